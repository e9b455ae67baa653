/*
 * Releases the last bubble of a burst the same way as the first two, then asks the jar view to
 * schedule the next burst, which closes the three-bubble cycle.
 */
package com.mirivan.CCFuturama.jar;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

public final class BubbleThreeTask implements Runnable {
	private JarView jarView;
	private com.mirivan.CCFuturama.assets.JarView builderView;
	
	BubbleThreeTask(JarView jar) {
		jarView = jar;
	}
	
	public BubbleThreeTask(com.mirivan.CCFuturama.assets.JarView jar) {
		builderView = jar;
	}
	
	public final void run() {
		if (builderView != null) {
			builderView.releaseBubble2();
			return;
		}
		int width = jarView.bubbleMaxX - jarView.bubbleMinX;
		jarView.bubble2View.setVisibility(View.VISIBLE);
		int bubbleX = (int)(jarView.bubbleMinX + Math.random() * width);
		// Equal from and to X keeps the bubble in its column, while Y runs from bubbleStartY up to
		// bubbleEndY in absolute pixels.
		jarView.bubble2Animation = new TranslateAnimation(bubbleX, bubbleX, jarView.bubbleStartY, jarView.bubbleEndY);
		jarView.bubble2Animation.setDuration(400);
		jarView.bubble2Animation.setInterpolator(new AccelerateInterpolator());
		jarView.bubble2Animation.setAnimationListener(jarView);
		jarView.bubble2View.setAnimation(jarView.bubble2Animation);
		// scheduleBubble checks the animating flag, so after stop or halt no further burst is
		// queued.
		jarView.scheduleBubble();
	}
}
