/*
 * Dialog button handler that cancels the dialog it is attached to, such as the error alert raised
 * by NameEntryDialog.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    private NameEntryDialog dialog;
    
    CancelDialogClickListener(NameEntryDialog nameEntryDialog) {
        dialog = nameEntryDialog;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
