package com.mirivan.CCFuturama;

import android.view.View;
import android.view.animation.Animation;

final class SpeciesPagerAnimationListener implements Animation.AnimationListener {
	private MainActivity activity;

	SpeciesPagerAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The pager appears and is unlocked for swiping once the animation ends.
		this.activity.findViewById(R.id.species_pager).setVisibility(View.VISIBLE);
		this.activity.setTabsInteractive(true);
		this.activity.speciesPager.setTouchLocked(false);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		// The pager stays hidden while it animates.
		this.activity.findViewById(R.id.species_pager).setVisibility(View.GONE);
	}
}
