/*
 * Empty dialog button handler bound to a MainTabClickListener; pressing the button just lets the
 * alert close by default.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    private MainTabClickListener owner;
    
    NoOpDialogListener(MainTabClickListener mainTabClickListener) {
        owner = mainTabClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) { }
}
