/*
 * Receives a finished jar bitmap and starts an ImageSaveTask that stores it under the id string
 * the image builder reported.
 */
package com.mirivan.CCFuturama.data;

import android.graphics.Bitmap;

import com.mirivan.CCFuturama.images.ImageReadyListener;
import com.mirivan.CCFuturama.images.ImageSaveTask;

final class ImageSaveCallback implements ImageReadyListener
{

    //////////////////////////////////////////////////////////////////////////
    // Fields

    private DataStore database;



    //////////////////////////////////////////////////////////////////////////
    // Constructor

    ImageSaveCallback(DataStore db)
    {
        database = db;
    }



    //////////////////////////////////////////////////////////////////////////
    // Overrides

    @Override
    public final void onImageReady(Bitmap image, String jarId)
    {
        // Starts a new asynchronous save for each ready image and uses the passed jar id unchanged
        // as the save key.
        ImageSaveTask save = ImageSaveTask.create(image, jarId);
        save.execute();
    }
}
