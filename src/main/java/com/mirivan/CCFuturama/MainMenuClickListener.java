/*
 * Sends clicks on the main menu's more, videos and museum buttons to their activities; each click
 * first plays a sound, and each recognised button also logs a Flurry event before acting.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

/**
 * A listener that responds to clicks on the main menu.
 */
final class MainMenuClickListener implements View.OnClickListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a main menu click listener.
     * 
     * @param activity
     *            the activity for the jar maker
     */
    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FuturamaApplication.mainManager.playSound(SoundEffect.Click4);
        // Views are matched by reference against the activity's button fields, so a click from any
        // other view only plays the sound.
        if (v == activity.moreButton) {
            FlurryAgent.logEvent("MainButtonMore");
            final Intent i = new Intent(activity, MoreActivity.class);
            activity.startActivity(i);
        } else if (v == activity.videosButton) {
            FlurryAgent.logEvent("MainButtonVideos");
            // The video screen starts only when the network check passes; otherwise a short toast
            // shows the no-internet string and nothing opens.
            if (FuturamaApplication.isNetworkAvailable()) {
                final Intent i = new Intent(activity, VideoActivity.class);
                activity.startActivity(i);
            } else {
                CharSequence text = FuturamaApplication.getAppContext().
                        getString(R.string.ERROR_NO_INTERNET);
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(activity.getApplicationContext(),
                        text, duration);
                toast.show();
            }
        } else if (v == activity.museumButton) {
        	// The museum button opens the head museum without any network check.
        	FlurryAgent.logEvent("MainButtonMuseum");
        	final Intent i = new Intent(activity, HeadMuseumActivity.class);
        	activity.startActivity(i);
        }
    }
}
