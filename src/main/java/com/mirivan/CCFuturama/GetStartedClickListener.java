package com.mirivan.CCFuturama;

import android.view.View;

import com.flurry.android.FlurryAgent;

final class GetStartedClickListener implements View.OnClickListener {
	private MainActivity activity;

	GetStartedClickListener(MainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		FuturamaApplication.mainManager.playSound(SoundEffect.Click4);
		// The step must be set before showBuilderView so the builder opens at EditJar.
		this.activity.builderStep = ActivityStartState.EditJar;
		this.activity.showBuilderView(true);
		FlurryAgent.logEvent("MainButtonGetStarted");
	}
}
