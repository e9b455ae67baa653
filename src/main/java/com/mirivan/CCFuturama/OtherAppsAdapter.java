/*
 * List adapter that shows each AppInfo as a row with its name, description and icon. The
 * other_apps layout is inflated only when no view is offered for reuse. Rows alternate between the
 * primary and dark palette colours by position. Every field, the icon included, is set again on
 * each bind, so a reused row keeps nothing from the app it showed before.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirivan.CCFuturama.data.AppInfo;

import java.util.ArrayList;

final class OtherAppsAdapter extends ArrayAdapter<AppInfo> {
    private OtherAppsActivity ownerActivity;

    public OtherAppsAdapter(OtherAppsActivity owner, Context context, ArrayList<AppInfo> appInfos) {
        super(context, R.layout.other_apps, appInfos);
        this.ownerActivity = owner;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view is reused as it is; only a fresh one is inflated, with no parent
        // attached.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) this.ownerActivity.getBaseContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.other_apps, null);
        }

        // Even positions get the primary colour and odd ones the dark colour: position 0 is
        // primary, 1 dark, 2 primary again.
        if(position % 2 == 0)
        {
            view.setBackgroundColor(ColorPalette.colorPrimary);
        }
        else
        {
            view.setBackgroundColor(ColorPalette.colorDark);
        }

        AppInfo info = this.getItem(position);
        ((TextView)view.findViewById(R.id.otherApps_name)).setText(info.name);
        ((TextView)view.findViewById(R.id.otherApps_description)).setText(info.description);

        // A null icon is allowed; the thumbnail is then cleared, as a recycled row may still hold
        // another app's icon.
        if (info.icon != null)
        {
            ((ImageView)view.findViewById(R.id.otherApps_thumbnail)).setImageBitmap(info.icon);
        }
        else
        {
            ((ImageView)view.findViewById(R.id.otherApps_thumbnail)).setImageDrawable(null);
        }

        return view;
    }
}
