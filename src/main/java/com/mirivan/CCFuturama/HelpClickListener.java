/*
 * Plays a beep and starts the museum help activity, using slide_in_top as the enter animation and
 * animation_nothing as the exit animation.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.view.View;

final class HelpClickListener implements View.OnClickListener {
	private HeadMuseumActivity activity;

	HelpClickListener(HeadMuseumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FuturamaApplication.mainManager.playSound(SoundEffect.Beep);
		Intent intent = new Intent(this.activity, MuseumHelpActivity.class);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.slide_in_top, R.anim.animation_nothing);
	}
}
