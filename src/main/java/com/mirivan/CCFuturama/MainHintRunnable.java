/*
 * Replays the scene view's fill animation, and does nothing when MainActivity has no scene view.
 */
package com.mirivan.CCFuturama;

final class MainHintRunnable implements Runnable { 
	private MainActivity activity;
	
	MainHintRunnable(MainActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void run() {
        if (activity.sceneView != null)
        	activity.sceneView.playFillAnimation();
    }
}
