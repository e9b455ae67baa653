/*
 * Runs ShareManager.containsPhoto for the first Uri on a background thread, then calls
 * ShareManager.updateContact with the stored bitmap on the UI thread once that step has finished.
 */
package com.mirivan.CCFuturama;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

@SuppressWarnings("unchecked")
final class BitmapSaveTask extends AsyncTask {
	private ShareManager sharer;
	private Bitmap bitmap;
	
	BitmapSaveTask(ShareManager sharer, Bitmap bitmap) {
		this.sharer = sharer;
		this.bitmap = bitmap;
    }

    protected final Object doInBackground(Object params[]) {
        // This cast needs the argument array itself to be a Uri[], so execute must be handed one.
        Uri uris[] = (Uri[])params;
        return ShareManager.containsPhoto(sharer, uris[0]);
    }

    protected final void onPostExecute(Object result) {
    	ShareManager.updateContact(sharer, bitmap);
    }
}
