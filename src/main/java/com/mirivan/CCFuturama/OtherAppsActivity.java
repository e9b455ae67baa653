/*
 * Lists other apps under a header. An OtherAppsLoadTask loads them on every resume when a network
 * is available; otherwise a short toast is shown. showApps receives the loaded list, replaces the
 * adapter's contents and notifies the list.
 */
package com.mirivan.CCFuturama;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirivan.CCFuturama.data.AppInfo;

import java.util.ArrayList;

public class OtherAppsActivity extends BaseFuturamaListActivity {

	OtherAppsAdapter adapter;

	/**
	 * Replaces the listed apps with the loaded ones
	 */
	static void showApps(OtherAppsActivity activity, ArrayList list) {
		activity.adapter.clear();
		// A null list leaves the adapter empty, which brings up the empty view.
		if (list != null) {
			for (AppInfo app : (ArrayList<AppInfo>) list) {
				activity.adapter.add(app);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upcoming);

		ListView lv = getListView();
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.more_header, null);		
		TextView textView = ((TextView) view.findViewById(R.id.listHeaderText));
		textView.setText(FuturamaApplication.getAppContext().getString(R.string.OTHER_APPS_HEADER));
		lv.addHeaderView(view, null, false);
		// The empty view comes from this layout and shows while the adapter has no rows, for
		// example before the first load.
		lv.setEmptyView(findViewById(android.R.id.empty));

		lv.setOnItemClickListener(new OtherAppItemClickListener(this));

		// build the list
		adapter = new OtherAppsAdapter(this, getApplicationContext(), new ArrayList<AppInfo>());
		setListAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Loading on each resume refreshes the list every time the screen returns.
		if (FuturamaApplication.isNetworkAvailable()) {
			OtherAppsLoadTask task = new OtherAppsLoadTask(this);
			task.activity = this;
			task.execute();
		}
		else {
			Toast.makeText(getApplicationContext(), 
					FuturamaApplication.getAppContext().getString(R.string.ERROR_NO_INTERNET), 
					Toast.LENGTH_SHORT).show();
		}
	}
}
