/*
 * When a TV screen's animation ends, picks its next move from the screen's current index and hands
 * it to the museum activity; index 0 moves down, 1 to the bottom, 2 to the top, 3 up.
 */
package com.mirivan.CCFuturama;

import android.view.animation.Animation;

import com.mirivan.CCFuturama.Museum.MuseumTVScreen;

/**
 * Listens for the end of a TV screen animation, and moves the TV according
 * to its index.
 */
final class MuseumAnimationListener implements Animation.AnimationListener {

	private HeadMuseumActivity activity;
	private HeadMuseumActivity museum;
	private MuseumTVScreen tvScreen;
	
	public MuseumAnimationListener(
			HeadMuseumActivity activity, 
			HeadMuseumActivity museum,
			MuseumTVScreen tvScreen) {
		
		this.activity = activity;
		this.museum = museum;
		this.tvScreen = tvScreen;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The index is read when the animation finishes, not at construction; indexes outside 0 to
		// 3 leave the screen where it is.
		switch (tvScreen.getIndex()) {
			case 0:
				museum.moveScreenDown(tvScreen);
				break;
			case 1:
				museum.moveScreenToBottom(tvScreen);
				break;
			case 2:
				museum.moveScreenToTop(tvScreen);
				break;
			case 3:
				museum.moveScreenUp(tvScreen);
				break;
			default:
				break;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Ignore
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Ignore
	}	
}
