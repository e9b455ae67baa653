package com.mirivan.CCFuturama;

import android.os.Handler;
import android.view.View;
import android.view.animation.ScaleAnimation;

/**
* Scales up the clicked view, then runs MainActivityLauncher shortly before the animation ends
*/
@SuppressWarnings("rawtypes")
final class ScaleClickListener implements View.OnClickListener {
	final MyHeadsPagerAdapter owner;
	
	ScaleClickListener(MyHeadsPagerAdapter owner) {
		this.owner = owner;
	}

	public final void onClick(View v1) {
		ScaleAnimation anim1 = new ScaleAnimation(1.0F, 1.3F, 1.0F, 1.3F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		anim1.setFillAfter(true);           
		anim1.setDuration(1000L);
		v1.startAnimation(anim1);

		Handler handler = new Handler();
		handler.postDelayed(new MainActivityLauncher(this, v1),
				900L);
	}
}
