/*
 * On touch-down, if CreatureEditor.isDirty() is true, shows a dialog built with
 * ChangeSpeciesConfirmListener for Okay and ChangeSpeciesCancelListener for Cancel. Every
 * touch-down is consumed, even when the creature is not dirty and no dialog appears. Other touch
 * actions return false.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.mirivan.CCFuturama.jar.CreatureEditor;

final class SpeciesChangeTouchListener implements View.OnTouchListener { 
	final MainActivity activity;
	
	SpeciesChangeTouchListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	if (CreatureEditor.isDirty()){
        		AlertDialog dialog = new AlertDialog.Builder(activity)
        		.setPositiveButton("Okay", new ChangeSpeciesConfirmListener(activity))
        		.setNegativeButton("Cancel", new ChangeSpeciesCancelListener(activity)).create();
        	
        		dialog.setMessage(FuturamaApplication.getAppContext().getString(R.string.PROMPT_CHANGE_SPECIES));
        		dialog.show();
        	}
            return true;
        }
        return false;
	}
}
