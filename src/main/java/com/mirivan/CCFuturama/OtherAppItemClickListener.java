/*
 * Looks up the tapped app in the activity's adapter and opens its store URL with ACTION_VIEW. Any
 * exception along the way is caught and shown as an error toast.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mirivan.CCFuturama.data.AppInfo;

/**
 * Opens the link of the app the user clicked; the list's first row
 * is not an app, so positions are shifted by one.
 */
final class OtherAppItemClickListener implements AdapterView.OnItemClickListener {
	private OtherAppsActivity activity;
	OtherAppItemClickListener(OtherAppsActivity activity) {
		this.activity = activity;
	}

    public final void onItemClick(AdapterView adapterview, View view, int pos, long l) {
    	try {	
    		// One is subtracted to skip the header row, so position 3 reads item 2. An index the
    		// adapter rejects, or no app able to view the URL, ends in the catch below.
    		AppInfo clickedApp = (AppInfo) activity.adapter.getItem(pos - 1);
    	    activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
    	    		Uri.parse(clickedApp.storeUrl)));
    	}
    	catch (Exception e) {
    		e.printStackTrace();
    		Toast.makeText(activity.getApplicationContext(), 
				FuturamaApplication.getAppContext().getString(R.string.ERROR_LOADING_APP_STORE_URL), Toast.LENGTH_SHORT).show();
    	}
    }
}
