/*
 * Writes one bitmap to the app's private files directory as three PNGs: full size, scaled to 40%,
 * and a 280x280 crop. They are named with the _large, _small and _thumb suffixes that
 * RetrieveSavedImageTask reads. It runs in the background and reports nothing back; errors are
 * only logged.
 */
package com.mirivan.CCFuturama.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.mirivan.CCFuturama.FuturamaApplication;

import java.io.FileOutputStream;

public final class SaveImageTask extends AsyncTask<Void, Void, Void> {
    private Bitmap bitmap;
    private String baseName;

    public static SaveImageTask create(Bitmap bitmap, String baseName) {
        SaveImageTask saveImageTask = new SaveImageTask();
        saveImageTask.bitmap = bitmap;
        saveImageTask.baseName = baseName;

        return saveImageTask;
    }

    private Void saveImages() {
        try {
            final String largeImagePath = baseName + "_large.png";
            FileOutputStream os = FuturamaApplication.getAppContext().openFileOutput(largeImagePath, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();

            // For example, a 427x640 bitmap becomes 171x256: 170.8 rounds to 171 and 256 is exact.
            Bitmap sizeAdjustedBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.4f), Math.round(bitmap.getHeight() * 0.4f), true);

            final String smallImagePath = baseName + "_small.png";
            os = FuturamaApplication.getAppContext().openFileOutput(smallImagePath, Context.MODE_PRIVATE);
            sizeAdjustedBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            sizeAdjustedBitmap.recycle();
            os.close();

            // The crop starts at (80,100), so the source must be at least 360 wide and 380 tall or
            // createBitmap throws and the thumb is not written; a 427x640 render fits.
            Bitmap cropBitmap = Bitmap.createBitmap(bitmap, 80, 100, 280, 280);
            final String thumbImagePath = baseName + "_thumb.png";
            os = FuturamaApplication.getAppContext().openFileOutput(thumbImagePath, Context.MODE_PRIVATE);
            cropBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            cropBitmap.recycle();
            os.close();
            // The source is recycled only after all three files are written, so callers must not
            // draw it once this task starts; if an earlier step throws, it is left unrecycled.
            bitmap.recycle();
            bitmap = null;
        } catch (Exception ee) {
            Log.w("SaveJarImageTask", "doInBackground", ee);
        }

        return null;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return saveImages();
    }
}
