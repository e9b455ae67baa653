/*
 * Handles a press on the species control. On ACTION_DOWN, if the creature editor reports changes,
 * it shows an Okay and Cancel dialog whose listeners handle changing or keeping the species. Every
 * other action passes through unconsumed.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.mirivan.CCFuturama.jar.CreatureEditor;

final class SpeciesTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	SpeciesTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN) {
			return false;
		}
		if (CreatureEditor.isDirty()) {
			AlertDialog alertDialog = new AlertDialog.Builder(activity).setPositiveButton("Okay", new ChangeSpeciesConfirmListener(activity)).setNegativeButton("Cancel", new ChangeSpeciesCancelListener(activity)).create();
			alertDialog.setMessage(FuturamaApplication.getAppContext().getString(R.string.PROMPT_CHANGE_SPECIES));
			alertDialog.show();
		}
		// Every ACTION_DOWN is consumed, even when nothing has changed, so the press never reaches
		// the view's own handling.
		return true;
	}
}
