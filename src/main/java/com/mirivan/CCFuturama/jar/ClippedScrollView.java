package com.mirivan.CCFuturama.jar;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ScrollView;

final class ClippedScrollView extends ScrollView {
	private JarView jarView;
	
	ClippedScrollView(JarView jar, Context context) {
		super(context);
		jarView = jar;
	}

	protected final void onDraw(Canvas canvas) {
		// The clip is set before super draws, so content outside the jar outline is not painted.
		canvas.clipPath(jarView.clipPath);
		super.onDraw(canvas);
    }

}
