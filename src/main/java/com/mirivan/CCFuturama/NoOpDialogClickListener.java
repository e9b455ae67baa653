/*
 * Dialog button handler that does nothing, so pressing the button only closes its alert through
 * the dialog's default dismissal.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    private Object owner;
    
    NoOpDialogClickListener(Object owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
