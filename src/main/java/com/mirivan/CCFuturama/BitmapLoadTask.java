package com.mirivan.CCFuturama;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

final class BitmapLoadTask extends AsyncTask {
    private ShareManager loader;
    private Bitmap bitmap;

    BitmapLoadTask(ShareManager shareHelper, Bitmap bitmap2) {
        loader = shareHelper;
        bitmap = bitmap2;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return ShareManager.containsPhoto(loader, ((Uri[]) objArr)[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        ShareManager.updateContact(loader, bitmap);
    }
}
