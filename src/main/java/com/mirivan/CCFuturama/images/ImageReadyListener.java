/*
 * Callback receiving a produced bitmap together with its associated name.
 */
package com.mirivan.CCFuturama.images;

import android.graphics.Bitmap;

public interface ImageReadyListener {
	void onImageReady(Bitmap image, String name);
}
