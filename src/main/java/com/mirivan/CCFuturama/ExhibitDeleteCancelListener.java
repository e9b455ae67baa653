/*
 * Dialog click listener with an empty onClick, so its button runs no action of its own.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class ExhibitDeleteCancelListener implements DialogInterface.OnClickListener { 
	private MyExhibitsActivity activity;
	
	ExhibitDeleteCancelListener(MyExhibitsActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
