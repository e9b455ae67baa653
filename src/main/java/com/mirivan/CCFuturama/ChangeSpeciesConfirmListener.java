/*
 * Dialog button listener whose only effect is to call MainActivity.resetBuilderView, using the
 * activity given at construction.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class ChangeSpeciesConfirmListener implements DialogInterface.OnClickListener {
    private MainActivity host;

    ChangeSpeciesConfirmListener(MainActivity host) {
        this.host = host;
    }

    /**
     * The button index is ignored; any click resets the builder to the species pager.
     */
    public final void onClick(DialogInterface dialog, int which) {
        this.host.resetBuilderView();
    }
}
