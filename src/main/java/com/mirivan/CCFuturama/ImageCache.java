/*
 * Downloads bitmaps by URL over HTTP and decodes them at reduced size. Each result is kept in a
 * map keyed by the URL string, so repeat requests skip the network. clear recycles every cached
 * bitmap and empties the map. After disableCaching, fetchBitmap neither reads the map nor fetches,
 * and always returns null.
 */
package com.mirivan.CCFuturama;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageCache {
    private BitmapFactory.Options options = new BitmapFactory.Options();
    private Map cache = new HashMap();
    private boolean enabled = true;

    public ImageCache() {
        // A sample size of 4 keeps every fourth pixel on each axis, so a 1024x768 image decodes to
        // 256x192, about a sixteenth of the memory.
        options.inSampleSize = 4;
    }

    public final Bitmap fetchBitmap(String imageUrl) {
        Bitmap bitmap = null;

        if (enabled) {
            // Uses containsKey rather than a null check because a URL whose decode returned null
            // is cached as null and is not requested again.
            if (cache.containsKey(imageUrl)) {
                bitmap = (Bitmap)cache.get(imageUrl);
            }
            else {
                try {
                    // If the download or decode throws, put is skipped, bitmap stays null and the
                    // URL is not cached, so a later call retries.
                    bitmap = BitmapFactory.decodeStream(new DefaultHttpClient().execute(new HttpGet(imageUrl)).getEntity().getContent(), null, options);
                    cache.put(imageUrl, bitmap);
                }
                catch (MalformedURLException e) {
                    Log.e(getClass().getSimpleName(), "fetchDrawable failed", e);
                }
                catch (Exception e) {
                    Log.e(getClass().getSimpleName(), "fetchDrawable failed", e);
                }
                catch (Error e) {
                    Log.w(getClass().getSimpleName(), "fetchDrawable failed", e);
                }
            }
        }

        return bitmap;
    }

    public final void clear() {
        Iterator entryIterator = cache.entrySet().iterator();

        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry)entryIterator.next();

            if (entry != null) {
                Bitmap bitmap = (Bitmap)entry.getValue();

                // Failed decodes are cached as null
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }

        cache.clear();
    }

    public final ImageCache disableCaching() {
        enabled = false;
        return this;
    }
}
