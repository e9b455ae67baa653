/*
 * Downloads one thumbnail image from url off the main thread and, when done, shows it in the row's
 * video_thumbnail view. The adapter sets view and url before execute. A failed download is logged
 * and leaves bitmap null, so the thumbnail is then made visible with no image.
 */
package com.mirivan.CCFuturama;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class VideoThumbnailTask extends AsyncTask<Void, Void, Void> {
    private VideoActivity activity;
    private Bitmap bitmap;
    public VideoListAdapter adapter;
    public View view;
    public String url;

    VideoThumbnailTask(VideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens an HTTP connection for input, decodes the response stream into a bitmap, then closes
     * the stream and disconnects. decodeStream gives null for data it cannot decode.
     */
    private Void loadThumbnail() {
        try {
            URL address = new URL(this.url);
            HttpURLConnection connection = (HttpURLConnection)address.openConnection();

            connection.setDoInput(true);
            connection.connect();

            InputStream stream = connection.getInputStream();
            this.bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            connection.disconnect();
        } catch (Exception exc) {
            Log.e("OtherAppsActivity", exc.toString());
        }
        return null;
    }

    protected final Void doInBackground(Void[] params) {
        return this.loadThumbnail();
    }

    /**
     * Runs on the main thread after the download. A task cancelled before it completes does not
     * reach this method, so a cancelled row keeps its thumbnail hidden.
     */
    protected final void onPostExecute(Void result) {
        ImageView thumbnail = (ImageView)this.view.findViewById(R.id.video_thumbnail);

        Drawable drawable = thumbnail.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
            bitmapDrawable.getBitmap().recycle();
        }

        // The adapter hides the thumbnail while the download runs.
        thumbnail.setVisibility(View.VISIBLE);
        thumbnail.setImageBitmap(this.bitmap);
        super.onPostExecute(result);
    }
}
