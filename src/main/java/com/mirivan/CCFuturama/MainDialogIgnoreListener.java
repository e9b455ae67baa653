/*
 * Dialog click listener with no action; its onClick body is empty, so the button does nothing
 * itself.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class MainDialogIgnoreListener implements DialogInterface.OnClickListener { 
	private MainActivity activity;
	
	MainDialogIgnoreListener(MainActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
