/*
 * Routes taps on the More menu list by row position. Each handled row logs an analytics event and
 * then does one of three things: shares the app, opens a fixed web page in the browser, or starts
 * another activity. Upcoming Episodes and Other Apps first check for a network and show a
 * no-internet toast instead when none is available.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

final class MoreMenuItemClickListener implements AdapterView.OnItemClickListener {
    private MoreActivity activity;
    
    MoreMenuItemClickListener(MoreActivity moreActivity) {
        activity = moreActivity;
    }
    
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Case numbers are tied to the order of the menu's items, so reordering that list means
        // renumbering these cases.
        switch(position) {
        	case 1:  // Recommend
                FlurryAgent.logEvent("Recommend");
                new ShareManager(activity).shareApp();
                return;
                
        	case 2:  // Facebook
                FlurryAgent.logEvent("MoreFacebook");
                // An implicit VIEW intent lets the system pick the app that opens the page.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.facebook.com/ExampleShow")));
                return;
                
        	case 3:  // Mobile web
                FlurryAgent.logEvent("MoreWAP");
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://m.tvnetwork.example/shows/series.rbml?id=futurama")));
                return;
                
        	case 4:  // Upcoming Episodes
                FlurryAgent.logEvent("MoreSchedule");
                // The schedule screen is started only with a network; otherwise the toast is shown
                // and the method returns without starting anything.
                if (FuturamaApplication.isNetworkAvailable()) {
                    Intent intent = new Intent(activity, UpcomingEpisodesActivity.class);
                    activity.startActivity(intent);
                    return;
                }
                
                Toast.makeText(activity.getApplicationContext(), FuturamaApplication.getAppContext().getString(R.string.ERROR_NO_INTERNET), Toast.LENGTH_SHORT).show();
                return;
                      
        	case 5:  // Settings
                FlurryAgent.logEvent("MoreAlerts");
                Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(settingsIntent);
                return;
                
        	case 6:  // Other Apps
                FlurryAgent.logEvent("MoreOtherApps");
                if (FuturamaApplication.isNetworkAvailable()) {
                    Intent otherAppsIntent = new Intent(activity, OtherAppsActivity.class);
                    activity.startActivity(otherAppsIntent);
                    return;
                }
                
                Toast.makeText(activity.getApplicationContext(), FuturamaApplication.getAppContext().getString(R.string.ERROR_NO_INTERNET), Toast.LENGTH_SHORT).show();
                return;

            case 7:  // Legal
                FlurryAgent.logEvent("MoreLegal");
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://m.tvnetwork.example/futurama_terms.rbml")));
                return;
                
            // Position 0 and any position above 7 land here, so tapping them does nothing.
            default:
                break;
        }
    }
}
