package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private MainActivity host;

    ConfirmDialogListener(MainActivity host) {
        this.host = host;
    }

    /**
     * The button has no action; the head stays as it is and the dialog closes itself.
     */
    public final void onClick(DialogInterface dialog, int which) {
    }
}
