/*
 * When its dialog is cancelled, cancels the VideoFeedTask with interruption allowed and finishes
 * the task's host activity.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
	private VideoFeedTask task;
	
	TaskCancelListener(VideoFeedTask task) {
		this.task = task;
	}

	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
		task.hostActivity.finish();
	}
}
