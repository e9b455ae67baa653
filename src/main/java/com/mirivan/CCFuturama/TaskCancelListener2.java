package com.mirivan.CCFuturama;

import android.content.DialogInterface;

/**
 * Handles cancelling of the progress dialog. It cancels the task and closes
 * the activity entirely when the progress dialog is moved away from.
 */
final class TaskCancelListener2 implements DialogInterface.OnCancelListener{
	private OtherAppsLoadTask task;
	
	TaskCancelListener2(OtherAppsLoadTask t) {
		task = t;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling first makes AsyncTask skip onPostExecute, so no result reaches the activity
		// being finished.
		task.cancel(true);
		task.hostActivity.finish();
	}
}
