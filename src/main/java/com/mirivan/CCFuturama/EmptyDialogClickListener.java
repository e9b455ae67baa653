/*
 * Click listener built with a MainButtonClickListener whose handler has an empty body, so pressing
 * the button has no effect beyond the alert's own default handling.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

/**
 * Does nothing when the alert's button is pressed; the alert just closes.
 */
final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
	private MainButtonClickListener host;
    
    EmptyDialogClickListener(MainButtonClickListener host) {
        this.host = host;
    }

    public final void onClick(DialogInterface dialog, int which) { }
}
