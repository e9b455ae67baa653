/*
 * Shows the half-closed eye frame of a jar view and, 40 ms later, posts the task that reopens the
 * eyes; when built with the assets view, it only delegates to that view.
 */
package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;

public final class BlinkHalfTask implements Runnable {
	private JarView jarView;
	private com.mirivan.CCFuturama.assets.JarView builderView;
	
	BlinkHalfTask(JarView jar) {
		jarView = jar;
	}
	
	public BlinkHalfTask(com.mirivan.CCFuturama.assets.JarView jar) {
		builderView = jar;
	}
	
	public final void run() {
		if (builderView != null) {
			builderView.showEyesHalf();
			return;
		}
		jarView.eyesOpenView.setVisibility(View.INVISIBLE);
		jarView.eyesHalfView.setVisibility(View.VISIBLE);
		jarView.eyesClosedView.setVisibility(View.INVISIBLE);
		// A Handler made with no argument posts to the calling thread's looper, so the reopen step
		// runs on this same thread.
		new Handler().postDelayed(new BlinkOpenTask(jarView), 40);
	}
}
