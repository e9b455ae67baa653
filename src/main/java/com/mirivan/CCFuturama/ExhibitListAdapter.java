/*
 * Lists every exhibit from the data store. reload replaces the adapter's contents with the store's
 * current list. getView reuses the recycled row or makes a new one, then binds it to the exhibit
 * at that position.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Exhibit;

import java.util.ArrayList;
import java.util.Iterator;

final class ExhibitListAdapter extends ArrayAdapter {
	private MyExhibitsActivity activity;

	public ExhibitListAdapter(MyExhibitsActivity activity, Context context) {
		// Resource 0, because getView builds its own ExhibitListItemView rows.
		super(context, 0);
		this.activity = activity;
		reload();
	}

	public final void reload() {
		// Clearing first keeps repeated reloads from duplicating entries. A null list from the
		// store leaves the adapter empty.
		clear();
		ArrayList<Exhibit> exhibits = DataStore.getInstance().getExhibits();
		if (exhibits != null) {
			Iterator it = exhibits.iterator();
			while (it.hasNext()) {
				add(it.next());
			}
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast directly, so any recycled view passed in must be a row made by this
		// adapter.
		ExhibitListItemView exhibitView = (ExhibitListItemView) convertView;
		if (exhibitView == null) {
			exhibitView = new ExhibitListItemView(this.activity, getContext());
		}
		exhibitView.bind((Exhibit) getItem(position), position);
		return exhibitView;
	}
}
