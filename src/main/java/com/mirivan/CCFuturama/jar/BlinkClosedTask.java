package com.mirivan.CCFuturama.jar;

import android.os.Handler;
import android.view.View;

/**
 * First blink step despite its name: shows the half-closed frame, then BlinkResetTask after 40 ms.
 */
public final class BlinkClosedTask implements Runnable {
	private JarView jarView;
	private com.mirivan.CCFuturama.assets.JarView builderView;
	
	BlinkClosedTask(JarView jar) {
		jarView = jar;
	}
	
	public BlinkClosedTask(com.mirivan.CCFuturama.assets.JarView jar) {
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
		new Handler().postDelayed(new BlinkResetTask(jarView), 40);
	}
}
