package com.mirivan.CCFuturama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public final class MoreMenuAdapter extends ArrayAdapter {
    private MoreActivity activity;
    
    public MoreMenuAdapter(MoreActivity moreActivity, Context context, Object[] objArr) {
        super(context, R.layout.more_layout, objArr);
        activity = moreActivity;
    }
    
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = view;
        if (view == null) {
            view2 = ((LayoutInflater)activity.getBaseContext().getSystemService("layout_inflater")).inflate(R.layout.more_layout, null);
        }
        if (i % 2 == 0) {
            view2.setBackgroundColor(ColorPalette.colorPrimary);
        }
        else {
            view2.setBackgroundColor(ColorPalette.colorDark);
        }
        return super.getView(i, view2, viewGroup);
    }
}
