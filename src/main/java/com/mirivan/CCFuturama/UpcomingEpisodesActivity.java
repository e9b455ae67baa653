/*
 * Lists upcoming episodes. onCreate builds the list with a fixed header, an empty view and an
 * empty adapter. Each onResume starts an UpcomingEpisodesTask if the network is up and shows a
 * toast otherwise. showEpisodes replaces the adapter's contents with a list of FeedItem.
 */
package com.mirivan.CCFuturama;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirivan.CCFuturama.data.FeedItem;

import java.util.ArrayList;

public class UpcomingEpisodesActivity extends BaseFuturamaListActivity 
{
	UpcomingEpisodesAdapter episodeAdapter;

	// Replaces the list contents with the loaded episodes
	static void showEpisodes(UpcomingEpisodesActivity activity, ArrayList list)
	{
		// The list is cleared before the null check, so a null list empties the screen and shows
		// the empty view.
		activity.episodeAdapter.clear();
		if(list != null)
		{
			for(FeedItem episode : (ArrayList<FeedItem>) list)
			{
				activity.episodeAdapter.add(episode);
			}
		}
		activity.episodeAdapter.notifyDataSetChanged();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.upcoming);
        ListView listView = getListView();

        View header = getLayoutInflater().inflate(R.layout.more_header, null);
        TextView listHeaderText = (TextView) header.findViewById(R.id.listHeaderText);
        listHeaderText.setText(FuturamaApplication.getAppContext().getString(R.string.EPISODE_HEADER));
        // The header cannot be selected. It takes list position 0, so list positions are one ahead
        // of adapter positions.
        listView.addHeaderView(header, null, false);
        // The empty view appears whenever the adapter has no episodes; the header does not count.
        listView.setEmptyView(findViewById(android.R.id.empty));	                

        episodeAdapter = new UpcomingEpisodesAdapter(this, getApplicationContext(), new ArrayList<FeedItem>());
        setListAdapter(episodeAdapter);
    }
    
    @Override
    public void onResume() 
    {
        super.onResume();

    	// The check runs on every resume, so coming back to the screen reloads the episodes.
    	if(FuturamaApplication.isNetworkAvailable())
    	{
    		UpcomingEpisodesTask episodeTask = new UpcomingEpisodesTask(this);
    		episodeTask.activity = this;
    		episodeTask.execute();
    	}
    	else
    	{
    		// No network, display error
    		Toast toast = Toast.makeText(getApplicationContext(), FuturamaApplication.getAppContext().getString(R.string.ERROR_NO_INTERNET), Toast.LENGTH_SHORT);
    		toast.show();
    	}
    }
}
