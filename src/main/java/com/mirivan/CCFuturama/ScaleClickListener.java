/*
 * Grows the tapped view to 130% about its centre over 1000 ms and holds that size. It then posts
 * MainActivityLauncher on a new Handler 900 ms later, which is 100 ms before the animation ends.
 */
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

	public final void onClick(View view) {
		ScaleAnimation anim = new ScaleAnimation(1.0F, 1.3F, 1.0F, 1.3F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		// Without fill-after, the view would snap back to its normal size when the animation ends.
		anim.setFillAfter(true);           
		anim.setDuration(1000L);
		view.startAnimation(anim);

		Handler handler = new Handler();
		handler.postDelayed(new MainActivityLauncher(this, view),
				900L);
	}
}
