/*
 * Dispatches a tap on the More list by row position. Each handled row first logs a Flurry event,
 * then shares the app, opens a web page through an ACTION_VIEW intent, or starts an in-app screen.
 * The schedule and other-apps screens check FuturamaApplication.isNetworkAvailable first and show
 * the no-internet string as a toast when offline.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

/**
 * Handles selection of an item from the "More" list
 */
final class MoreItemClickListener implements AdapterView.OnItemClickListener {
	private MoreActivity activity;

	MoreItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

    public final void onItemClick(AdapterView adapterview, View view, int pos,
            long id) {
        // Positions must match the row order in the adapter. Row 0 and any position above 7 fall
        // to default and do nothing.
        switch(pos) {
        case 1: {
        	FlurryAgent.logEvent("Recommend");
        	ShareManager share = new ShareManager(activity);
        	// Sharing the app is left to a ShareManager built on this activity.
        	share.shareApp();
        }
            break;

        case 2: {
        	FlurryAgent.logEvent("MoreFacebook");
        	// Web rows build an ACTION_VIEW intent from a fixed address, so the system chooses the
        	// app that opens it.
        	activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
        			Uri.parse("http://www.facebook.com/exampleshow")));
        }
        	break;

        case 3: {
        	FlurryAgent.logEvent("MoreWAP");
        	activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
        			Uri.parse("http://m.network-site.example/shows/series.rbml?id=exampleshow")));
        }
        	break;

        case 4: {
        	FlurryAgent.logEvent("MoreSchedule");
        	// The schedule is only opened when online
        	if (FuturamaApplication.isNetworkAvailable()) {
	        	Intent scheduleActivity = new Intent(activity, UpcomingEpisodesActivity.class);
	        	activity.startActivity(scheduleActivity);
        	}
        	else {
        		Toast.makeText(activity.getApplicationContext(), 
        				FuturamaApplication.getAppContext().getString(R.string.ERROR_NO_INTERNET), Toast.LENGTH_SHORT).show();
        	}
        }
            break;
        case 5: {
        	FlurryAgent.logEvent("MoreAlerts");
            // Unlike the schedule and app-list rows, the settings screen opens without a network
            // check.
            Intent preferenceActivity = new Intent(activity, SettingsActivity.class);
            activity.startActivity(preferenceActivity);
            break;
        }

        case 6: {
        	FlurryAgent.logEvent("MoreOtherApps");
        	// The app list is only opened when online
        	if (FuturamaApplication.isNetworkAvailable()) {
	        	Intent otherApps = new Intent(activity, OtherAppsActivity.class);
	        	activity.startActivity(otherApps);
        	}
        	else {
        		Toast.makeText(activity.getApplicationContext(), 
        				FuturamaApplication.getAppContext().getString(R.string.ERROR_NO_INTERNET), Toast.LENGTH_SHORT).show();
        	}
        }
            break;
            
        case 7: {
        	FlurryAgent.logEvent("MoreLegal");
        	// The legal page is opened the same way as the other web rows.
        	activity.startActivity(new Intent(android.content.Intent.ACTION_VIEW, 
        			Uri.parse("http://m.network-site.example/terms.rbml")));
        }
        	break;

        default:
            break;
        }
    }
}
