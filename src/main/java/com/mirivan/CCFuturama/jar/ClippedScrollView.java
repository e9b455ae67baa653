/*
 * A ScrollView that clips what it draws in onDraw to a path given at construction, used here with
 * the jar glass outline.
 */
package com.mirivan.CCFuturama.jar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ScrollView;

public final class ClippedScrollView extends ScrollView {
	private Path clipPath;
	
	public ClippedScrollView(Path jarOutline, Context context) {
		super(context);
		clipPath = jarOutline;
	}

	protected final void onDraw(Canvas canvas) {
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
    }

}
