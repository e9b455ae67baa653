/*
 * Receives a rendered head image, closes the activity's progress dialog, and passes the image to
 * ShareManager for sharing. A null bitmap shows an error alert instead.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.mirivan.CCFuturama.images.ImageReadyListener;

final class ShareImageCallback implements ImageReadyListener {
    private MainTabClickListener owner;
    
    ShareImageCallback(MainTabClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onImageReady(Bitmap bitmap, String jarId) {
        // Dismissed before either branch so the progress dialog closes on success and failure
        // alike.
        owner.activity.progressDialog.dismiss();
        if (bitmap == null) {
            AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).setPositiveButton("Okay", new NoOpDialogClickListener(this)).create();
            alertDialog.setMessage("There was an error generating the image to share");
            alertDialog.show();
        }
        else {
            new ShareManager(owner.activity).shareHeadImage(bitmap);
            bitmap.recycle();
        }
    }
}
