package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;

/**
 * Third blink step: shows the half-closed frame, then BlinkOpenTask after 40 ms.
 */
final class BlinkHalfTask implements Runnable {
	private JarView jarView;
	
	BlinkHalfTask(JarView jar) {
		jarView = jar;
	}
	
	public final void run() {
		jarView.eyesOpenView.setVisibility(View.INVISIBLE);
		jarView.eyesHalfView.setVisibility(View.VISIBLE);
		jarView.eyesClosedView.setVisibility(View.INVISIBLE);
		new Handler().postDelayed(new BlinkOpenTask(jarView), 40);
	}
}
