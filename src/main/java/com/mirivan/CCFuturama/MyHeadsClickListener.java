/*
 * Plays a beep, marks the activity's my-heads screen view as selected, and starts the my-heads
 * activity with alpha_in as the enter animation and fade_in_scene as the exit animation.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.view.View;

final class MyHeadsClickListener implements View.OnClickListener {
	private HeadMuseumActivity activity;

	MyHeadsClickListener(HeadMuseumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FuturamaApplication.mainManager.playSound(SoundEffect.Beep);
		this.activity.myHeadsScreen.setSelected(true);
		Intent intent = new Intent(this.activity, MuseumMyHeadsActivity.class);
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(R.anim.alpha_in, R.anim.fade_in_scene);
	}
}
