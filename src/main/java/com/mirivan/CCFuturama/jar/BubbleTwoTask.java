/*
 * Releases the second bubble at a fresh random column without sound, then posts the third bubble
 * after another random pause of 30 to 179 ms.
 */
package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

public final class BubbleTwoTask implements Runnable {
	private JarView jarView;
	private com.mirivan.CCFuturama.assets.JarView builderView;
	
	BubbleTwoTask(JarView jar) {
		jarView = jar;
	}
	
	public BubbleTwoTask(com.mirivan.CCFuturama.assets.JarView jar) {
		builderView = jar;
	}
	
	public final void run() {
		if (builderView != null) {
			builderView.releaseBubble1();
			return;
		}
		int width = jarView.bubbleMaxX - jarView.bubbleMinX;
		jarView.bubble1View.setVisibility(View.VISIBLE);
		int bubbleX = (int)(jarView.bubbleMinX + Math.random() * width);
		// The animation is stored on the jar view so that onAnimationEnd can tell, by identity,
		// which bubble finished.
		jarView.bubble1Animation = new TranslateAnimation(bubbleX, bubbleX, jarView.bubbleStartY, jarView.bubbleEndY);
		jarView.bubble1Animation.setDuration(400);
		jarView.bubble1Animation.setInterpolator(new AccelerateInterpolator());
		jarView.bubble1Animation.setAnimationListener(jarView);
		jarView.bubble1View.setAnimation(jarView.bubble1Animation);
    	// This uses the same range as the first gap; separate random draws stagger the three
    	// bubbles.
    	int waitTime = (int)(150 * Math.random()) + 30;
		new Handler().postDelayed(new BubbleThreeTask(jarView), waitTime);
	}
}
