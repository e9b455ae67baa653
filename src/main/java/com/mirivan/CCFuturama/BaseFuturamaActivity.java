/*
 * Base activity that opens a Flurry analytics session in onStart and ends it in onStop, for every
 * subclass.
 */
package com.mirivan.CCFuturama;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public abstract class BaseFuturamaActivity extends Activity {
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
