package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.mirivan.CCFuturama.imaging.BitmapListener;

final class ShareImageCallback implements BitmapListener {
    private MainTabClickListener owner;
    
    ShareImageCallback(MainTabClickListener mainTabClickListener) {
        owner = mainTabClickListener;
    }
    
    @Override
    public final void onBitmapReady(Bitmap bitmap, String str) {
        owner.activity.progressDialog.dismiss();
        if (bitmap == null) {
            AlertDialog alertDialog = new AlertDialog.Builder(owner.activity).setPositiveButton("Okay", new ShareErrorOkListener(this)).create();
            alertDialog.setMessage("There was an error generating the image to share");
            alertDialog.show();
        }
        else {
            new ShareHelper(owner.activity).shareImage(bitmap);
            bitmap.recycle();
        }
    }
}
