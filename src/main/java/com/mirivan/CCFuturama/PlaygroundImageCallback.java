package com.mirivan.CCFuturama;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mirivan.CCFuturama.images.ImageReadyListener;

/**
 * Callback class for image creation. By encapsulating it here, the HeadViewPlayground data doesn't
 * have to be exposed.
 */
final class PlaygroundImageCallback implements ImageReadyListener {
	
	private HeadViewPlayground playground;
	
	PlaygroundImageCallback(HeadViewPlayground playground) {
		this.playground = playground;
	}

	@Override
	public void onImageReady(final Bitmap image, final String unusedUrl) {
		// The root must be a LinearLayout. Each ready image appends another ImageView, so repeated
		// calls stack images rather than replace them.
		LinearLayout root = (LinearLayout)playground.findViewById(R.id.playground_root);
		
		ImageView imageView = new ImageView(playground.getApplicationContext());
		imageView.setImageBitmap(image);
		root.addView(imageView);
    }
}
