/*
 * When the loading dialog is cancelled, cancels the episodes task, allowing it to be interrupted
 * if running, and finishes the task's screen.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener
{
    private UpcomingEpisodesTask task;

    ProgressCancelListener(UpcomingEpisodesTask task)
    {
        this.task = task;
    }

    public final void onCancel(DialogInterface dialog)
    {
        task.cancel(true);

        task.screen.finish();
    }
}
