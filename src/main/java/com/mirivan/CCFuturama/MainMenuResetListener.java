/*
 * Dialog click handler that resets MainActivity from a null jar and sets the step to MainMenu. It
 * then returns to the main menu and hides the scene's water if a scene view exists.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class MainMenuResetListener implements DialogInterface.OnClickListener { 
	private MainActivity activity;
	
	MainMenuResetListener(MainActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        activity.initFromJar(null);
        activity.builderStep = ActivityStartState.MainMenu;
        activity.returnToMainMenu();
        if (activity.sceneView != null)
        	activity.sceneView.hideWater();
	}
}
