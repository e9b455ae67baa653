/*
 * Once the head image is ready, dismisses the host activity's progress dialog and hands the bitmap
 * to a new ShareManager for sharing; the jarId argument is not read.
 */
package com.mirivan.CCFuturama;

import android.graphics.Bitmap;

import com.mirivan.CCFuturama.images.ImageReadyListener;

final class ExhibitImageCallback implements ImageReadyListener {
	private MainButtonClickListener host;
    ExhibitImageCallback(MainButtonClickListener host) {
        this.host = host;
    }

    public final void onImageReady(Bitmap bitmap, String jarId) {
        host.activity.progressDialog.dismiss();
        ShareManager share = new ShareManager(host.activity);
        share.shareHeadImage(bitmap);
    }
}
