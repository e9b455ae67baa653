package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.mirivan.CCFuturama.data.HeadData;
import com.mirivan.CCFuturama.imaging.BitmapListener;

final class SaveImageCallback implements BitmapListener {
    private MainTabClickListener owner;
    private HeadData head;
    
    SaveImageCallback(MainTabClickListener mainTabClickListener, HeadData headData) {
        owner = mainTabClickListener;
        head = headData;
    }
    
    @Override
    public final void onBitmapReady(Bitmap bitmap, String str) {
        if (bitmap == null) {
            AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).setPositiveButton("Okay", new SaveErrorOkListener(this)).create();
            alertDialog.setMessage("There was an error generating the image to save");
            alertDialog.show();
        }
        else {
            new ShareHelper(owner.activity).saveToGallery(head.name, bitmap);
            Toast.makeText(owner.activity.getApplicationContext(), "The head has been added to your gallery", 0).show();
            com.flurry.android.t.a("JarSendToPhotos");
            bitmap.recycle();
        }
    }
}
