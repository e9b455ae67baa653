/*
 * Receives a finished bitmap and passes it to ShareManager.saveContactPhoto, together with the
 * data URI of the intent given at construction. The jar id argument plays no part.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.graphics.Bitmap;

import com.mirivan.CCFuturama.images.ImageReadyListener;

final class ImportBitmapCallback implements ImageReadyListener { 
	private MainActivity activity;
	private Intent intent;

	ImportBitmapCallback(MainActivity activity, Intent intent){
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onImageReady(Bitmap bitmap, String jarId) {
		ShareManager smh = new ShareManager(activity);
		// intent.getData() is read only when the image arrives.
		smh.saveContactPhoto(intent.getData(), bitmap);
	}
}
