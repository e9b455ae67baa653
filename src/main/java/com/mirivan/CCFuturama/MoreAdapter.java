/*
 * ArrayAdapter for the More list that inflates more_layout rows and stripes them with alternating
 * palette colors before the base adapter binds each item.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Adapter to handle list item layout for "More" section.
 */
public final class MoreAdapter extends ArrayAdapter {
	private MoreActivity activity;
	
    public MoreAdapter(MoreActivity activity, Context context, Object[] objArray) {
        super(context, R.layout.more_layout, objArray);
        this.activity = activity;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
            convertView = ((LayoutInflater)activity.getBaseContext()
                .getSystemService("layout_inflater"))
                .inflate(R.layout.more_layout, null);
        
        // Even positions get colorPrimary and odd ones get colorDark, so rows 0, 2 and 4 match.
        // The color is set on every call because a recycled view still has the previous row's
        // background.
        if((position % 2) == 0)
            convertView.setBackgroundColor(ColorPalette.colorPrimary);
        else
            convertView.setBackgroundColor(ColorPalette.colorDark);
        // With a non-null convertView, the base class reuses it and binds the item at this
        // position to it.
        return super.getView(position, convertView, parent);
    }
}
