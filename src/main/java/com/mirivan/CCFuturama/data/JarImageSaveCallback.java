/*
 * Receives a jar bitmap loaded from storage and saves it again under the jar id fixed at
 * construction, ignoring the id the loader reports. DataStore uses it to move an image from a
 * jar's earlier local id to its new row id.
 */
package com.mirivan.CCFuturama.data;

import android.graphics.Bitmap;

import com.mirivan.CCFuturama.images.ImageReadyListener;
import com.mirivan.CCFuturama.images.ImageSaveTask;

final class JarImageSaveCallback implements ImageReadyListener
{

    //////////////////////////////////////////////////////////////////////////
    // Fields

    private DataStore database;
    private int jarId;



    //////////////////////////////////////////////////////////////////////////
    // Constructor

    JarImageSaveCallback(DataStore db, int jarId)
    {
        database = db;
        this.jarId = jarId;
    }



    //////////////////////////////////////////////////////////////////////////
    // Overrides

    @Override
    public final void onImageReady(Bitmap image, String jarId)
    {
        ImageSaveTask save = ImageSaveTask.create(image, this.jarId + "");
        save.execute();
    }
}
