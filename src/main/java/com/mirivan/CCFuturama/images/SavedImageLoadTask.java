/*
 * Loads a saved PNG on a background thread, building its file name from a base name plus the
 * _small, _large or _thumb suffix that ImageSaveTask writes, and waits briefly for the file to
 * appear. The decoded bitmap, or null on any failure, goes to the listener on the UI thread
 * together with the base name.
 */
package com.mirivan.CCFuturama.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.ImageSize;

import java.io.File;

public final class SavedImageLoadTask extends AsyncTask {
	
	private String baseName;
	private ImageSize size;
	private ImageReadyListener listener;
	private Bitmap bitmap;
	
	public static SavedImageLoadTask create(String baseName, ImageReadyListener listener, ImageSize size) {
		SavedImageLoadTask task = new SavedImageLoadTask();
		task.baseName = baseName;
		task.listener = listener;
		task.size = size;
		return task;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return loadImage();
	}

    private Void loadImage() {		         
        String name = "N/A";
        try {
        	String fileName = baseName;
        	
        	// Add the suffix for the requested size
        	if(size == ImageSize.Small) {
    	        fileName += "_small.png";
        	}
        	else if(size == ImageSize.Large) {
        		fileName += "_large.png";
        	}
        	else if(size == ImageSize.Thumb) {
        		fileName += "_thumb.png";
        	}

        	File f = new File(FuturamaApplication.getAppContext().getFilesDir(), fileName);

        	// Wait for the file to be written, sleeping a second between checks
        	int tries = 0;
        	// If the file never appears, five one-second sleeps run and the failed sixth check
        	// leaves tries at 6, which skips the decode.
        	while(!f.exists() && tries++ < 5) {
        		Thread.sleep(1000);
        	}
	        
        	// A file that appears only after the fifth sleep leaves tries at 5 and is still decoded.
        	if(tries <= 5) {
	        	name = f.getAbsolutePath();
	        	
	        	// decodeFile returns null instead of throwing for an unreadable image, so bitmap
	        	// can stay null without the log below.
	        	bitmap = BitmapFactory.decodeFile(name);
        	}
        }
        catch(Exception e) {
        	e.printStackTrace();
        	Log.e("RetrieveSavedJarImageTask", "Image file did not exist or could not be read: " + name);
        }
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result) {
    	// The bitmap may be null here, and the listener receives it as is.
    	listener.onImageReady(bitmap, baseName);
    }
}
