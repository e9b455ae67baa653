package com.mirivan.CCFuturama;

import android.view.MotionEvent;
import android.view.View;

final class ShowDialogTouchListener implements View.OnTouchListener {
	private MainActivity activity;

	ShowDialogTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Reacts only to ACTION_DOWN and consumes it. A shown scene is hidden before
		// the dialog opens.
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		if (this.activity.sceneShown) {
			this.activity.hideSceneView();
		}
		this.activity.showDialog(1);
		return true;
	}
}
