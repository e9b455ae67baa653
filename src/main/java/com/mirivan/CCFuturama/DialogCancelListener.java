/*
 * Closes the clicked alert by cancelling it rather than dismissing it, so any cancel listener
 * registered on that alert also runs.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

/**
 * Cancels the alert when its button is pressed.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
	private NamePromptDialog dialog;

	DialogCancelListener(NamePromptDialog dialog) {
		this.dialog = dialog;
    }

    public final void onClick(DialogInterface alert, int which) {
        alert.cancel();
    }
}
