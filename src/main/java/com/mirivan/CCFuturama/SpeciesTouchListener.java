package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.mirivan.CCFuturama.assets.CharacterState;

final class SpeciesTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	SpeciesTouchListener(MainActivity a) {
		this.activity = a;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN is handled and it is always consumed. A confirmation is shown only when
		// the character has unsaved changes.
		if (event.getAction() != 0) {
			return false;
		}
		if (CharacterState.isDirty()) {
			AlertDialog alertDialog = new AlertDialog.Builder(activity).setPositiveButton("Okay", new ChangeSpeciesConfirmListener(this)).setNegativeButton("Cancel", new ChangeSpeciesCancelListener(this)).create();
			alertDialog.setMessage(FuturamaApplication.getAppContext().getString(R.string.PROMPT_CHANGE_SPECIES));
			alertDialog.show();
		}
		return true;
	}
}
