/*
 * onCreate attaches an empty VideoListAdapter and a VideoItemClickListener. Each onResume starts a
 * VideoFeedTask when the network is up and shows a toast otherwise. setVideos swaps in a list of
 * ShowInfo.
 */
package com.mirivan.CCFuturama;

import android.os.Bundle;
import android.widget.Toast;

import com.mirivan.CCFuturama.data.ShowInfo;

import java.util.ArrayList;

/**
 * The activity to display the list of videos
 *
 */
public class VideoActivity extends BaseFuturamaListActivity 
{
	VideoListAdapter videoAdapter;

	// Replaces the list contents with the loaded videos
	static void setVideos(VideoActivity activity, ArrayList list)
	{
		// Clearing first means a null list leaves the screen empty rather than keeping old videos.
		activity.videoAdapter.clear();
		if(list != null)
		{
			for(ShowInfo showInfo : (ArrayList<ShowInfo>) list)
			{
				activity.videoAdapter.add(showInfo);
			}
		}
		activity.videoAdapter.notifyDataSetChanged();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        videoAdapter = new VideoListAdapter(this, getApplicationContext(), new ArrayList<ShowInfo>());
        setListAdapter(videoAdapter);
        // The listener reads items through videoAdapter, so the adapter must be set before any
        // tap.
        getListView().setOnItemClickListener(new VideoItemClickListener(this));
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();

    	if(FuturamaApplication.isNetworkAvailable())
    	{
    		VideoFeedTask videoTask = new VideoFeedTask(this);
    		videoTask.videoActivity = this;
    		videoTask.execute();
    	}
    	else
    	{
    		// No network, display error
    		Toast toast = Toast.makeText(getApplicationContext(), FuturamaApplication.getAppContext().getString(R.string.ERROR_NO_INTERNET), Toast.LENGTH_SHORT);
    		toast.show();
    	}
    }
}
