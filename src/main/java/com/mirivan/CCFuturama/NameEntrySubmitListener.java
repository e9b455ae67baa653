/*
 * Turns the keyboard's Done action into a call to the prompt dialog's submitName, reporting only
 * that action as handled.
 */
package com.mirivan.CCFuturama;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Submits the name when the keyboard's Done action is used.
 */
final class NameEntrySubmitListener implements TextView.OnEditorActionListener {
	private NamePromptDialog dialog;

	NameEntrySubmitListener(NamePromptDialog dialog) {
		this.dialog = dialog;
	}

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean consumed = false;
        
        switch(actionId) {
        case EditorInfo.IME_ACTION_DONE:
        	dialog.submitName();
        	consumed = true;
        	break;
        }

        // Any other action returns false, so the text view applies its own default handling.
        return consumed;
    }
}
