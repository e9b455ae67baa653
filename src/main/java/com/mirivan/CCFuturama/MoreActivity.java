/*
 * Shows a fixed menu of seven entries below a header. MoreAdapter renders the entries and
 * MoreItemClickListener handles taps.
 */
package com.mirivan.CCFuturama;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

public class MoreActivity extends BaseFuturamaListActivity {

	private static String[] menuItems = new String []{

		"Recommend this App",
		"Futurama Facebook",
		"More Futurama",
		"Upcoming Episodes on Example Network",
		"Alerts & Reminders",
		"Other Apps",
		"Legal"};

	/**
	 * Initializes the activity
	 * @param savedInstanceState	The saved state of the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ListView lv = getListView();
		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(R.layout.more_header, null);
		// The header is added as not selectable, so it takes no clicks but still counts as list
		// position 0 in the positions passed to the click listener.
		lv.addHeaderView(header, null, false);		
		
		MoreAdapter moreAdapter = new MoreAdapter(this, this, menuItems);
		setListAdapter(moreAdapter);
		lv.setOnItemClickListener(new MoreItemClickListener(this));
	}
}
