/*
 * Receives the built head bitmap for the share option chosen in the dialog and first dismisses the
 * activity's loading dialog. Option 0 shares the image. Option 1 saves it to the gallery under the
 * head's name and confirms with a toast. Each of the two logs its own analytics event; any other
 * option only dismisses the dialog.
 */
package com.mirivan.CCFuturama;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.images.ImageReadyListener;

final class ShareResultCallback implements ImageReadyListener
{
    private int option;
    private HeadShareDialogListener listener;
    private String headName;

    ShareResultCallback(HeadShareDialogListener listener, int option, String headName) {
        this.listener = listener;
        this.option = option;
        this.headName = headName;
    }

    public final void onImageReady(Bitmap bitmap, String jarId) {
        this.listener.activity.progressDialog.dismiss();

        ShareManager shareManager = new ShareManager(this.listener.activity);

        if (this.option == 0) {
            shareManager.shareHeadImage(bitmap);

            FlurryAgent.logEvent("ShareJarImage");
        } else if (this.option == 1) {
            shareManager.saveToGallery(this.headName, bitmap);

            FlurryAgent.logEvent("JarSendToPhotos");

            Toast.makeText(this.listener.activity.getApplicationContext(), "The head has been added to your gallery", Toast.LENGTH_SHORT).show();
        }
    }
}
