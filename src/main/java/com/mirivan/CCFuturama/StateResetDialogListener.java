package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class StateResetDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	StateResetDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Returns the builder to the main menu. If a scene view exists it is stopped and reset.
		activity.initFromJar(null);
		activity.builderStep = ActivityStartState.MainMenu;
		activity.returnToMainMenu();
		if (activity.sceneView != null) {
			activity.sceneView.hideWater();
			activity.sceneView.pauseAnimation();
		}
	}
}
