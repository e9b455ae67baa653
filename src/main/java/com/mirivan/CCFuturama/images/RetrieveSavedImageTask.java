/*
 * Loads one saved head image from the app's private files directory on a background thread and
 * passes it to a listener on the main thread. The file name is the base name plus a size suffix
 * matching those SaveImageTask writes. Because that save may still be running, loadBitmap polls
 * for the file before decoding it.
 */
package com.mirivan.CCFuturama.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.ImageSize;

import java.io.File;

public final class RetrieveSavedImageTask extends AsyncTask<Void, Void, Void> {
    private Bitmap bitmap;
    private ImageReadyListener listener;
    private ImageSize size;

    private String baseName;

    public static RetrieveSavedImageTask create(String baseName, ImageReadyListener listener,
                                                ImageSize size) {
        RetrieveSavedImageTask retrieveSavedImageTask = new RetrieveSavedImageTask();
        retrieveSavedImageTask.baseName = baseName;
        retrieveSavedImageTask.listener = listener;
        retrieveSavedImageTask.size = size;

        return retrieveSavedImageTask;
    }

    private Void loadBitmap() {
        String path = "N/A";
        try {
            String imagePath = baseName;
            // An ImageSize other than these three leaves the name with no suffix.
            if (size == ImageSize.Small) {
                imagePath = imagePath + "_small.png";
            } else if (size == ImageSize.Large) {
                imagePath = imagePath + "_large.png";
            } else if (size == ImageSize.Thumb) {
                imagePath = imagePath + "_thumb.png";
            }

            File imageFile =
                    new File(FuturamaApplication.getAppContext().getFilesDir(), imagePath);
            // The file may still be being written by SaveImageTask; wait for it a few seconds
            int maxRetries = 5;
            int retryCount = 0;
            // Polls at most five times, one second apart. If the file exists at the start,
            // retryCount stays 0. If it never appears, the fifth sleep leaves 5, and the failing
            // check 5<5 still increments it to 6, so the decode below is skipped.
            while (!imageFile.exists() && retryCount++ < maxRetries) {
                Thread.sleep(1000);
            }

            // When skipped, bitmap stays null; decodeFile also returns null for unreadable data,
            // so the listener can receive null either way.
            if (retryCount <= maxRetries) {
                path = imageFile.getAbsolutePath();
                bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            // path still reads N/A if the failure came before the decode step.
            Log.e("RetrieveSavedJarImageTask", "Image file did not exist or could not be read: " + path);
        }

        return null;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        return loadBitmap();
    }

    @Override
    protected final void onPostExecute(Void aVoid) {
        listener.onImageReady(bitmap, baseName);
    }
}
