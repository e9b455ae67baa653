/*
 * Beeps and opens MuseumHelpActivity from HeadMuseumActivity. overridePendingTransition comes
 * right after startActivity so the slide_in_top and animation_nothing transitions apply to this
 * launch.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.view.View;

final class MuseumHelpClickListener implements View.OnClickListener { 
	private HeadMuseumActivity activity;
	
	MuseumHelpClickListener(HeadMuseumActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void onClick(View view) {
		FuturamaApplication.mainManager.playSound(SoundEffect.Beep);
		Intent myIntent = new Intent(activity, MuseumHelpActivity.class);
		activity.startActivity(myIntent);
        activity.overridePendingTransition(R.anim.slide_in_top, R.anim.animation_nothing);
	}
}
