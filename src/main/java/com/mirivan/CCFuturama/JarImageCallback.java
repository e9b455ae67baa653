/*
 * Names the gallery entry after the jar given at construction, not after the jarId passed to
 * onImageReady, and logs a Flurry event once the save call returns.
 */
package com.mirivan.CCFuturama;

import android.graphics.Bitmap;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.images.ImageReadyListener;

/**
 * Saves the rendered jar image to the gallery.
 */
final class JarImageCallback implements ImageReadyListener {

	private com.mirivan.CCFuturama.data.Jar jar;
    private MainButtonClickListener host;

    JarImageCallback(MainButtonClickListener host, com.mirivan.CCFuturama.data.Jar jar) {
        this.host = host;
        this.jar = jar;
    }

    public final void onImageReady(Bitmap bitmap, String jarId) {
        ShareManager shareManager = new ShareManager(host.activity);
        shareManager.saveToGallery(jar.name, bitmap);
        FlurryAgent.logEvent("JarSendToPhotos");
    }
}
