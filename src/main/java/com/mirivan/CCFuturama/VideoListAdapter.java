/*
 * List adapter that binds each ShowInfo to a row showing title, description and episode text, plus
 * a thumbnail downloaded for that row. Rows alternate between the primary and dark colours by
 * position. Each bind hides the thumbnail and starts a VideoThumbnailTask holding this adapter,
 * the row view and the thumbnail URL. The task is kept as the row's tag.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivan.CCFuturama.data.ShowInfo;

import java.util.ArrayList;

final class VideoListAdapter extends ArrayAdapter<ShowInfo> {
    private VideoActivity activity;

    public VideoListAdapter(VideoActivity activity, Context context, ArrayList<ShowInfo> episodes) {
        super(context, R.layout.video_layout, episodes);
        this.activity = activity;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; only a fresh one is inflated, without attaching it to
        // the parent.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)this.activity.getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.video_layout, null);
        }

        // Even positions use the primary colour and odd ones the dark colour, so neighbouring rows
        // always differ.
        if(position % 2 == 0) {
            view.setBackgroundColor(ColorPalette.colorPrimary);
        } else {
            view.setBackgroundColor(ColorPalette.colorDark);
        }
        ShowInfo info = this.getItem(position);

        ((TextView)view.findViewById(R.id.video_title)).setText(info.title);
        ((TextView)view.findViewById(R.id.video_description)).setText(info.description);
        ((TextView)view.findViewById(R.id.video_episode)).setText(info.episode);
        ((ImageView)view.findViewById(R.id.video_thumbnail)).setVisibility(View.GONE);

        // A new download starts on every getView call, including when a recycled row is rebound;
        // the row's earlier download is cancelled so that it cannot show another episode's
        // thumbnail. The thumbnail stays hidden until the download completes.
        if (view.getTag() != null) {
            ((VideoThumbnailTask)view.getTag()).cancel(true);
        }
        // The fields are set before execute, because the task reads url in the background and view
        // once it finishes.
        VideoThumbnailTask task = new VideoThumbnailTask(this.activity);
        view.setTag(task);
        task.adapter = this;
        task.view = view;
        task.url = info.thumbnailUrl;
        task.execute(new Void[0]);

        return view;
    }
}
