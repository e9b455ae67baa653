package com.mirivan.CCFuturama;

import android.view.View;

final class GetStartedClickListener implements View.OnClickListener {
	private MainActivity activity;

	GetStartedClickListener(MainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		FuturamaApplication.tracker.track(AnalyticsEvent.Click4);
		// The step must be set before showBuilder so the builder opens at EditJar.
		this.activity.builderStep = BuilderStep.EditJar;
		this.activity.showBuilder();
		com.flurry.android.t.a("MainButtonGetStarted");
	}
}
