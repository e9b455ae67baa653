package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class StateResetDialogListener implements DialogInterface.OnClickListener {
	private MainActivity activity;

	StateResetDialogListener(MainActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Returns the builder to the main menu. If a scene view exists it is stopped, reset and
		// restarted.
		activity.resetIdleState();
		activity.clearBuilder();
		activity.builderStep = BuilderStep.MainMenu;
		activity.updateForState();
		String str = "Current state = " + String.valueOf(activity.builderStep);
		if (activity.sceneView != null) {
			activity.sceneView.stopAnimation();
			activity.sceneView.reset();
			activity.restartScene();
		}
	}
}
