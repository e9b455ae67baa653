/*
 * Opens the tapped video's contentUrl with an ACTION_VIEW intent after logging a VideoPlay event.
 * It shows a toast when offline or when the intent cannot be started.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.data.ShowInfo;

final class VideoItemClickListener
	implements AdapterView.OnItemClickListener
{

    private VideoActivity activity;

    VideoItemClickListener(VideoActivity videoActivity)
    {
        super();
        activity = videoActivity;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
    	// The event is logged even when there is no network.
    	FlurryAgent.logEvent("VideoPlay");

    	// Open the video's URL
    	if(FuturamaApplication.isNetworkAvailable())
    	{
    		try 
    		{
	            // The position is used directly as the adapter index, which works because this
	            // list has no header view.
	            ShowInfo showInfo = (ShowInfo) activity.videoAdapter.getItem(position);
	            
	            // A null URL, or no app able to view it, throws an exception. The catch below
	            // turns that into a toast.
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(showInfo.contentUrl));
	            activity.startActivity(intent);
    		} 
    		catch(Exception e) 
    		{
    			e.printStackTrace();
	    		// Could not open the URL, display error
	    		Toast toast = Toast.makeText(activity.getApplicationContext(), FuturamaApplication.getAppContext().getString(R.string.ERROR_LOADING_APP_STORE_URL), Toast.LENGTH_SHORT);
	    		toast.show();
    		}
    	}
    	else
    	{
    		// No network, display error
    		Toast toast = Toast.makeText(activity.getApplicationContext(), FuturamaApplication.getAppContext().getString(R.string.ERROR_NO_INTERNET), Toast.LENGTH_SHORT);
    		toast.show();
    	}
    }
}
