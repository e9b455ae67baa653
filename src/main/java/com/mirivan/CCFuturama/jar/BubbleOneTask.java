/*
 * Releases the first of three bubbles: shows it, plays the bubble sound if the view's sound flag
 * allows, animates it upward from a random column, then posts the second bubble 30 to 179 ms
 * later.
 */
package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.SoundEffect;

public final class BubbleOneTask implements Runnable {
	private JarView jarView;
	private com.mirivan.CCFuturama.assets.JarView builderView;
	
	BubbleOneTask(JarView jar) {
		jarView = jar;
	}
	
	public BubbleOneTask(com.mirivan.CCFuturama.assets.JarView jar) {
		builderView = jar;
	}
	
	public final void run() {
		if (builderView != null) {
			builderView.releaseBubble0();
			return;
		}
		int width = jarView.bubbleMaxX - jarView.bubbleMinX;
		jarView.bubble0View.setVisibility(View.VISIBLE);
		if (jarView.soundEnabled) FuturamaApplication.mainManager.playSound(SoundEffect.Bubbles);
		// bubbleX falls in [bubbleMinX, bubbleMaxX); with bounds of 100 and 140 px and a random
		// 0.25, it is 100 + 10 = 110.
		int bubbleX = (int)(jarView.bubbleMinX + Math.random() * width);
		jarView.bubble0Animation = new TranslateAnimation(bubbleX, bubbleX, jarView.bubbleStartY, jarView.bubbleEndY);
		jarView.bubble0Animation.setDuration(400);
		jarView.bubble0Animation.setInterpolator(new AccelerateInterpolator());
		// The jar view's onAnimationEnd hides this bubble once its 400 ms rise ends.
		jarView.bubble0Animation.setAnimationListener(jarView);
		jarView.bubble0View.setAnimation(jarView.bubble0Animation);
    	// A random 0.5 gives 75 + 30 = 105 ms.
    	int waitTime = (int)(150 * Math.random()) + 30;
		new Handler().postDelayed(new BubbleTwoTask(jarView), waitTime);
	}
}
