/*
 * Keyboard action handler for the name field that submits the NameEntryDialog when the Done action
 * fires.
 */
package com.mirivan.CCFuturama;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class DoneActionListener implements TextView.OnEditorActionListener {
    private NameEntryDialog dialog;
    
    DoneActionListener(NameEntryDialog nameEntryDialog) {
        dialog = nameEntryDialog;
    }
    
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returns true only for Done, marking it consumed; other actions fall through to default
        // handling.
        boolean resp = false;
        
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            resp = true;
            dialog.validateAndSubmit();
        }
        
        return resp;
    }
}
