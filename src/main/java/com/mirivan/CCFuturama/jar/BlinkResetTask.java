package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;

/**
 * Second blink step: shows the closed frame, then BlinkHalfTask after 40 ms.
 */
final class BlinkResetTask implements Runnable {
	private JarView jarView;
	
	BlinkResetTask(JarView jar) {
		jarView = jar;
	}
	
	public final void run() {
		jarView.eyesOpenView.setVisibility(View.INVISIBLE);
		jarView.eyesHalfView.setVisibility(View.INVISIBLE);
		jarView.eyesClosedView.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new BlinkHalfTask(jarView), 40);
	}
}
