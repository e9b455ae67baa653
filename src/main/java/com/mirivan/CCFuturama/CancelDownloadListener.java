/*
 * When its dialog is cancelled, stops the ScheduleLoadTask, interrupting it if it is running, and
 * finishes that task's activity.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnCancelListener {
    private ScheduleLoadTask task;
    
    CancelDownloadListener(ScheduleLoadTask downloadTask) {
        task = downloadTask;
    }
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);
        task.activity.finish();
    }
}
