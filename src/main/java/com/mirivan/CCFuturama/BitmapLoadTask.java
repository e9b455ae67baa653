/*
 * Runs ShareManager.containsPhoto for the first Uri argument off the main thread, then calls
 * ShareManager.updateContact with the stored bitmap back on the main thread.
 */
package com.mirivan.CCFuturama;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

final class BitmapLoadTask extends AsyncTask {
    private ShareManager sharer;
    private Bitmap bitmap;

    BitmapLoadTask(ShareManager sharer, Bitmap bitmap) {
        this.sharer = sharer;
        this.bitmap = bitmap;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return ShareManager.containsPhoto(sharer, ((Uri[]) params)[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The background result is not consulted; the update runs whenever the task completes.
        ShareManager.updateContact(sharer, bitmap);
    }
}
