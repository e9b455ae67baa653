/*
 * Runnable with two modes, chosen by the constructor used. Built with the assets JarView, it only
 * calls startBlink. Built with the jar JarView, it switches the three eye views and schedules the
 * next step on a new Handler.
 */
package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;

/**
 * First blink step: shows the half-closed frame, then BlinkShutTask after 40 ms.
 */
public final class BlinkClosingTask implements Runnable {
	private JarView jarView;
	private com.mirivan.CCFuturama.assets.JarView builderView;
	
	BlinkClosingTask(JarView jar) {
		jarView = jar;
	}
	
	public BlinkClosingTask(com.mirivan.CCFuturama.assets.JarView jar) {
		builderView = jar;
	}
	
	public final void run() {
		if (builderView != null) {
			builderView.startBlink();
			return;
		}
		jarView.eyesOpenView.setVisibility(View.INVISIBLE);
		jarView.eyesHalfView.setVisibility(View.VISIBLE);
		jarView.eyesClosedView.setVisibility(View.INVISIBLE);
		new Handler().postDelayed(new BlinkShutTask(jarView), 40);
	}
}
