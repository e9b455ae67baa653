package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private SpeciesChangeTouchListener host;

    CancelDialogListener(SpeciesChangeTouchListener host) {
        this.host = host;
    }

    /**
     * The button index is ignored; any click returns to the main menu.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.host.activity.showMainMenu();
    }
}
