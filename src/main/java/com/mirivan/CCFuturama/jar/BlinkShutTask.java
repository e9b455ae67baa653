/*
 * Works like BlinkClosingTask: with the assets JarView, run only calls showEyesClosed. With the
 * jar JarView, it shows the closed view and posts BlinkHalfTask 40 ms later. new Handler() posts
 * to the looper of the thread calling run, so run must be called on a looper thread.
 */
package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;

/**
 * Second blink step: shows the closed frame, then BlinkHalfTask after 40 ms.
 */
public final class BlinkShutTask implements Runnable {
	private JarView jarView;
	private com.mirivan.CCFuturama.assets.JarView builderView;
	
	BlinkShutTask(JarView jar) {
		jarView = jar;
	}
	
	public BlinkShutTask(com.mirivan.CCFuturama.assets.JarView jar) {
		builderView = jar;
	}
	
	public final void run() {
		if (builderView != null) {
			builderView.showEyesClosed();
			return;
		}
		jarView.eyesOpenView.setVisibility(View.INVISIBLE);
		jarView.eyesHalfView.setVisibility(View.INVISIBLE);
		jarView.eyesClosedView.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new BlinkHalfTask(jarView), 40);
	}
}
