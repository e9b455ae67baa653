package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private MainActivity host;

    CancelDialogListener(MainActivity host) {
        this.host = host;
    }

    /**
     * The button index is ignored; any click resets the builder to the species pager.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.host.resetBuilderView();
    }
}
