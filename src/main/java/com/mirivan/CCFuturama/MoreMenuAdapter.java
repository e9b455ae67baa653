/*
 * List adapter for the More menu that inflates more_layout rows and alternates their background
 * between two palette colors, then lets ArrayAdapter bind the item text.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public final class MoreMenuAdapter extends ArrayAdapter {
    private MoreActivity activity;
    
    public MoreMenuAdapter(MoreActivity moreActivity, Context context, Object[] objects) {
        super(context, R.layout.more_layout, objects);
        activity = moreActivity;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = ((LayoutInflater)activity.getBaseContext().getSystemService("layout_inflater")).inflate(R.layout.more_layout, null);
        }
        // Even positions get colorPrimary and odd ones colorDark, so rows 0, 1, 2 read primary,
        // dark, primary.
        if (position % 2 == 0) {
            view.setBackgroundColor(ColorPalette.colorPrimary);
        }
        else {
            view.setBackgroundColor(ColorPalette.colorDark);
        }
        // The colored view is passed on as convertView so the base adapter fills it instead of
        // inflating a new row.
        return super.getView(position, view, parent);
    }
}
