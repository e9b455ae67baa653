/*
 * When run, replays the fill animation of the activity's scene view, and does nothing if no scene
 * view exists.
 */
package com.mirivan.CCFuturama;

final class DelayedRefreshRunnable implements Runnable {
	private MainActivity activity;

	DelayedRefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.sceneView != null) {
			this.activity.sceneView.playFillAnimation();
		}
	}
}
