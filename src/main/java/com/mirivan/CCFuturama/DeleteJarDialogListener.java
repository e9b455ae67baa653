package com.mirivan.CCFuturama;

import android.content.DialogInterface;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.Museum.ExhibitSlot;
import com.mirivan.CCFuturama.data.DataStore;

/**
 * A listener that handles a delete click on a dialog and deletes the jar.
 * Also logs the deletion to Flurry.
 * 
 */
final class DeleteJarDialogListener implements DialogInterface.OnClickListener{
	private MyHeadsAdapter owner;
	private ExhibitSlot headView;

	DeleteJarDialogListener(MyHeadsAdapter owner, ExhibitSlot headView) {
		this.owner  = owner;
		this.headView = headView;
	}
	
	/**
	 * The button id is ignored, so any button using this listener deletes. The store is updated
	 * first, so the activity callback and the reload both see the jar gone.
	 */
	@Override
	public void onClick(DialogInterface dialog, int id) {
        //Delete the jar from the data store.
        DataStore.getInstance().deleteJar(headView.getJar().jarId);
        
        FlurryAgent.logEvent("JarDeleteFromMyHeads");

        owner.activity.resetCreateButton();
        
        //Reload the list of items
        owner.reloadItems();	
	}    
}
