package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;

/**
 * First blink step despite its name: shows the half-closed frame, then BlinkResetTask after 40 ms.
 */
final class BlinkClosedTask implements Runnable {
	private JarView jarView;
	
	BlinkClosedTask(JarView jar) {
		jarView = jar;
	}
	
	public final void run() {
		jarView.eyesOpenView.setVisibility(View.INVISIBLE);
		jarView.eyesHalfView.setVisibility(View.VISIBLE);
		jarView.eyesClosedView.setVisibility(View.INVISIBLE);
		new Handler().postDelayed(new BlinkResetTask(jarView), 40);
	}
}
