/*
 * Counterpart of ChangeSpeciesConfirmListener: it takes the same MainActivity, but its click calls
 * nothing on it, so the builder is left as it was.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class ChangeSpeciesCancelListener implements DialogInterface.OnClickListener {
    private MainActivity host;

    ChangeSpeciesCancelListener(MainActivity host) {
        this.host = host;
    }

    /**
     * The button has no action; the head stays as it is and the dialog closes itself.
     */
    public final void onClick(DialogInterface dialog, int which) {
    }
}
