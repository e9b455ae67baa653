package com.mirivan.CCFuturama.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mirivan.CCFuturama.FuturamaApplication;

import java.io.FileOutputStream;

/**
 * Writes three PNGs into the app files directory: baseName plus _large, _small and _thumb. These
 * match the names SavedImageLoadTask looks for.
 */
public final class ImageSaveTask extends AsyncTask {
	private Bitmap bitmap;
	private String baseName;
	
	public static ImageSaveTask create(Bitmap bitmap, String baseName) {
		ImageSaveTask task = new ImageSaveTask();
		task.bitmap = bitmap;
		task.baseName = baseName;
		return task;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return saveImages();
	}

    private Void saveImages() {        
        try {
	        String name = baseName + "_large.png";
	        // Context.MODE_PRIVATE replaces any existing file of that name.
	        FileOutputStream fos = FuturamaApplication.getAppContext().openFileOutput(name, Context.MODE_PRIVATE);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        fos.close();
	        
	        // Scales to 40%, rounded. For example, 427x640 becomes 171x256.
	        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * .40f), Math.round(bitmap.getHeight() * .40f), true);	        
	        
	        name = baseName + "_small.png";
	        fos = FuturamaApplication.getAppContext().openFileOutput(name, Context.MODE_PRIVATE);
	        smallBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        smallBitmap.recycle();
	        fos.close();
	        
	        // The crop covers x 80..359 and y 100..379, so the source must be at least 360 wide
	        // and 380 high. Otherwise createBitmap throws and no thumbnail is written.
	        // Thumbnail is a 280x280 crop of the large image
	        Bitmap thumbBitmap = Bitmap.createBitmap(bitmap, 80, 100, 280, 280);
	        name = baseName + "_thumb.png";
	        fos = FuturamaApplication.getAppContext().openFileOutput(name, Context.MODE_PRIVATE);
	        thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        thumbBitmap.recycle();
	        fos.close();
        } 
        catch (Exception e) {
           // A failure stops the remaining steps, and files already written are kept.
           e.printStackTrace();
        }
        
        return null;
    }
}
