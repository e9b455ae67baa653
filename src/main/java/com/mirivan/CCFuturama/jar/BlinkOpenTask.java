/*
 * Restores the open-eye frame by hiding the half and closed frames, then posts the task that
 * schedules the next blink 40 ms later; when built with the assets view, it only delegates.
 */
package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;

public final class BlinkOpenTask implements Runnable {
	private JarView jarView;
	private com.mirivan.CCFuturama.assets.JarView builderView;
	
	BlinkOpenTask(JarView jar) {
		jarView = jar;
	}
	
	public BlinkOpenTask(com.mirivan.CCFuturama.assets.JarView jar) {
		builderView = jar;
	}
	
	public final void run() {
		if (builderView != null) {
			builderView.showEyesOpen();
			return;
		}
		jarView.eyesOpenView.setVisibility(View.VISIBLE);
		jarView.eyesHalfView.setVisibility(View.INVISIBLE);
		jarView.eyesClosedView.setVisibility(View.INVISIBLE);
		// No animating check is made here; scheduleBlink decides whether another blink follows.
		new Handler().postDelayed(new BlinkScheduleTask(jarView), 40);
	}
}
