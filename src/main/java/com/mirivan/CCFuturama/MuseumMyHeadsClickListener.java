/*
 * Beeps, marks the museum's my-heads screen as selected and opens MuseumMyHeadsActivity. The
 * transition override follows startActivity directly so that Android applies it to this launch.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.view.View;

final class MuseumMyHeadsClickListener implements View.OnClickListener { 
	private HeadMuseumActivity activity;
	
	MuseumMyHeadsClickListener(HeadMuseumActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void onClick(View view) {
		FuturamaApplication.mainManager.playSound(SoundEffect.Beep);
		activity.myHeadsScreen.setSelected(true);
		Intent myIntent = new Intent(activity, MuseumMyHeadsActivity.class);
		activity.startActivity(myIntent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.fade_in_scene);
	}
}
