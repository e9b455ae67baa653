/*
 * Receives the bitmap built for a contact photo. When the bitmap is null, it shows an error dialog
 * with a single Okay button and stops. Otherwise it saves the bitmap as the photo of the contact
 * whose URI is the data of the intent given at construction.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.mirivan.CCFuturama.images.ImageReadyListener;

final class ContactImageCallback implements ImageReadyListener {
	private MainActivity activity;
	private Intent intent;

	ContactImageCallback(MainActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onImageReady(Bitmap bitmap, String jarId) {
		if (bitmap == null) {
			AlertDialog alertDialog = new AlertDialog.Builder(activity).setPositiveButton("Okay", new NoOpDialogClickListener(this)).create();
			alertDialog.setMessage("There was an error generating the image for the contact");
			alertDialog.show();
			return;
		}
		new ShareManager(activity).saveContactPhoto(intent.getData(), bitmap);
	}
}
