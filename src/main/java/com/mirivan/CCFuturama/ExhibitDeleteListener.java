package com.mirivan.CCFuturama;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.data.DataStore;

final class ExhibitDeleteListener implements DialogInterface.OnClickListener { 
	private MyExhibitsActivity activity;
	
	ExhibitDeleteListener(MyExhibitsActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        // Needs a non-null selectedItem. The reload and clearSelectedItem afterwards keep the
        // selection off the deleted exhibit.
        DataStore.getInstance().deleteExhibit(activity.selectedItem.getExhibit().exhibitId);
        FlurryAgent.logEvent("ExhibitDelete");
        activity.adapter.reload();
        MyExhibitsActivity.clearSelectedItem(activity);
	}
}
