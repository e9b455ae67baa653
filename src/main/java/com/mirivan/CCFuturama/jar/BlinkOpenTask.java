package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;

/**
 * Last blink step: eyes open again; after 40 ms the next blink is scheduled.
 */
final class BlinkOpenTask implements Runnable {
	private JarView jarView;
	
	BlinkOpenTask(JarView jar) {
		jarView = jar;
	}
	
	public final void run() {
		jarView.eyesOpenView.setVisibility(View.VISIBLE);
		jarView.eyesHalfView.setVisibility(View.INVISIBLE);
		jarView.eyesClosedView.setVisibility(View.INVISIBLE);
		new Handler().postDelayed(new BlinkScheduleTask(jarView), 40);
	}
}
