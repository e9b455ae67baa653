/*
 * Starts the main activity, applies the main_alpha_in transition for both enter and exit, and
 * finishes the splash activity.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;

final class SplashStartRunnable implements Runnable {
	private SplashActivity activity;

	SplashStartRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(this.activity, MainActivity.class);
		this.activity.startActivity(intent);
		// Any exception from setting the transition is swallowed, so the splash still finishes.
		try {
			this.activity.overridePendingTransition(R.anim.main_alpha_in, R.anim.main_alpha_in);
		} catch (Exception e) {
		}
		this.activity.finish();
	}
}
