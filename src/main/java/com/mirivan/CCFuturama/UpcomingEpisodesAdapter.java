/*
 * Binds schedule FeedItems to upcoming_episodes rows, filling in date, time, description and title
 * from each item and alternating row colors. It returns the row itself rather than the base
 * ArrayAdapter's view.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirivan.CCFuturama.data.FeedItem;

import java.text.DateFormat;
import java.util.ArrayList;

public final class UpcomingEpisodesAdapter extends ArrayAdapter {
    private UpcomingEpisodesActivity activity;
    
    public UpcomingEpisodesAdapter(UpcomingEpisodesActivity upcomingEpisodesActivity, Context context, ArrayList episodes) {
        super(context, R.layout.upcoming_episodes, episodes);
        activity = upcomingEpisodesActivity;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = ((LayoutInflater)activity.getBaseContext().getSystemService("layout_inflater")).inflate(R.layout.upcoming_episodes, null);
        }
        // Even rows get colorPrimary and odd rows colorDark, the same striping as the More menu.
        if (position % 2 == 0) {
            view.setBackgroundColor(ColorPalette.colorPrimary);
        }
        else {
            view.setBackgroundColor(ColorPalette.colorDark);
        }
        // The list must hold FeedItem objects whose date is not null, since every row casts its
        // item and formats the date. The date uses the default locale's medium style and the time
        // its short style, both in the device time zone.
        FeedItem scheduleItem = (FeedItem)getItem(position);
        ((TextView)view.findViewById(R.id.schedule_dateText)).setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(scheduleItem.date));
        ((TextView)view.findViewById(R.id.schedule_timeText)).setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(scheduleItem.date));
        ((TextView)view.findViewById(R.id.schedule_descriptionText)).setText(scheduleItem.description);
        ((TextView)view.findViewById(R.id.schedule_titleText)).setText(scheduleItem.episode);
        return view;
    }
}
