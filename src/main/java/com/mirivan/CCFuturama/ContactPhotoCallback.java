package com.mirivan.CCFuturama;

import android.content.Intent;
import android.graphics.Bitmap;

import com.mirivan.CCFuturama.images.ImageReadyListener;

final class ContactPhotoCallback implements ImageReadyListener{
    private MyHeadsBigViewActivity activity;
    private Intent intent;

    ContactPhotoCallback(MyHeadsBigViewActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * The intent's data URI is taken as the contact to update; jarId is unused.
     */
    public final void onImageReady(Bitmap bitmap, String jarId) {
        ShareManager manager = new ShareManager(this.activity);
        manager.saveContactPhoto(this.intent.getData(), bitmap);
    }
}
