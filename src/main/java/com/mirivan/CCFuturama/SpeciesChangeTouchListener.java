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
        // Every ACTION_DOWN is consumed. Only a dirty creature shows the species-change prompt.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	if (CreatureEditor.isDirty()){
        		AlertDialog jd = new AlertDialog.Builder(activity)
        		.setPositiveButton("Okay", new CancelDialogListener(activity))
        		.setNegativeButton("Cancel", new ConfirmDialogListener(activity)).create();
        	
        		jd.setMessage(FuturamaApplication.getAppContext().getString(R.string.PROMPT_CHANGE_SPECIES));
        		jd.show();
        	}
            return true;
        }
        return false;
	}
}
