/*
 * Links one OtherAppsLoadTask to its progress dialog. The dialog's cancel event is the only way
 * in, and it ends both the task and the task's hostActivity, which is read from the task rather
 * than held here.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

/**
 * Handles cancelling of the progress dialog. It cancels the task and closes
 * the activity entirely when the progress dialog is moved away from.
 */
final class OtherAppsCancelListener implements DialogInterface.OnCancelListener{
	private OtherAppsLoadTask task;
	
	OtherAppsCancelListener(OtherAppsLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling first makes AsyncTask skip onPostExecute, so no result reaches the activity
		// being finished.
		task.cancel(true);
		task.hostActivity.finish();
	}
}
