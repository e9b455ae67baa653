package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private SpeciesChangeTouchListener host;

    ConfirmDialogListener(SpeciesChangeTouchListener host) {
        this.host = host;
    }

    /**
     * The button index is ignored; any click confirms the reset.
     */
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.confirmReset(this.host.activity);
    }
}
