package com.mirivan.CCFuturama;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnCancelListener {
    private DownloadTask task;
    
    CancelDownloadListener(DownloadTask downloadTask) {
        task = downloadTask;
    }
    
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        task.cancel(true);
        task.activity.finish();
    }
}
