/*
 * Receives a rendered head image and saves it to the gallery under the head's name, then confirms
 * with a toast and logs an event. A null bitmap shows an error alert instead.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.images.ImageReadyListener;

final class SaveImageCallback implements ImageReadyListener {
    private MainTabClickListener owner;
    private Jar head;
    
    SaveImageCallback(MainTabClickListener owner, Jar head) {
        this.owner = owner;
        this.head = head;
    }
    
    @Override
    public final void onImageReady(Bitmap bitmap, String jarId) {
        if (bitmap == null) {
            AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).setPositiveButton("Okay", new NoOpDialogClickListener(this)).create();
            alertDialog.setMessage("There was an error generating the image to save");
            alertDialog.show();
        }
        else {
            new ShareManager(owner.activity).saveToGallery(head.name, bitmap);
            Toast.makeText(owner.activity.getApplicationContext(), "The head has been added to your gallery", Toast.LENGTH_SHORT).show();
            FlurryAgent.logEvent("JarSendToPhotos");
            // Recycled once saved, so this callback is the bitmap's last user and it must not be
            // touched afterwards.
            bitmap.recycle();
        }
    }
}
