/*
 * On touch-down, closes MainActivity's scene view if it is shown, opens the activity's managed
 * dialog with id 1 and consumes the touch. Any other touch action returns false.
 */
package com.mirivan.CCFuturama;

import android.view.MotionEvent;
import android.view.View;

final class MainDialogTouchListener implements View.OnTouchListener { 
	private MainActivity activity;
	
	MainDialogTouchListener(MainActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	if (activity.sceneShown)
        		activity.hideSceneView();
        	activity.showDialog(1);
            return true;
        }
        return false;
	}
}
