/*
 * Acts on the option picked in the exhibit options dialog of ViewExhibitDetailsActivity. Sharing
 * and saving draw the exhibit_content view into a bitmap for a ShareManager, but only when
 * DataStore returns at least one jar for the exhibit; the other options open MuseumMyHeadsActivity
 * or show another dialog.
 */
package com.mirivan.CCFuturama;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.data.DataStore;

import java.util.ArrayList;

/**
 * Behavior for Exhibit options dialog
 */
@SuppressWarnings("rawtypes")
final class ExhibitOptionsListener implements DialogInterface.OnClickListener {
	private ViewExhibitDetailsActivity activity;
	
	ExhibitOptionsListener(ViewExhibitDetailsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	    switch (which) {
	    // 0: share the exhibit image, 3: save it to the gallery
	    case 0:
	    case 3:
	    	View listRoot = activity.findViewById(R.id.exhibit_content);
	    	
	    	// The bitmap is sized to the view as currently laid out, and Bitmap.createBitmap
	    	// throws if either size is zero, for example before the view has been measured.
	    	Bitmap listSnapshot = Bitmap.createBitmap(listRoot.getWidth(), listRoot.getHeight(), Bitmap.Config.ARGB_8888);
	    	Canvas listCanvas = new Canvas(listSnapshot);
	    	listRoot.draw(listCanvas);
	    	
	    	ShareManager share = new ShareManager(activity);
	    	
	        if (which == 3) {
	        	// A null or empty jar list only shows a toast and neither saves nor shares, even
	        	// though the snapshot has already been drawn.
	        	ArrayList jars = DataStore.getInstance().getJarsForExhibit(activity.exhibit.exhibitId);
	        	if (jars != null && jars.size() > 0) {
		        	// The gallery title is the text currently shown on the name plaque.
		        	share.saveToGallery(((TextView)activity.findViewById(R.id.exhibit_name_plaque_text)).getText().toString(), 
		        			listSnapshot);
		        			
		        	Toast.makeText(activity.getApplicationContext(), "This exhibit has been added to your gallery", Toast.LENGTH_SHORT).show();
		        	FlurryAgent.logEvent("ExhibitSendToPhotos");
	        	}
	        	else {
	        		Toast.makeText(activity.getApplicationContext(), "You need to have at least one Jar in your exhibit", Toast.LENGTH_SHORT).show();
	        	}
	        }
	        else if (which == 0) {
	        	ArrayList jars = DataStore.getInstance().getJarsForExhibit(activity.exhibit.exhibitId);
	        	if (jars != null && jars.size() > 0) {
	        		FlurryAgent.logEvent("ShareExhibitImage");
	        		share.shareHeadImage(listSnapshot);
	        	}
	        	else {
	        		Toast.makeText(activity.getApplicationContext(), "You need to have at least one Jar in your exhibit", Toast.LENGTH_SHORT).show();
	        	}
	        }
	        
	        // The bitmap is recycled right after either branch, so saveToGallery and
	        // shareHeadImage must be done with its pixels when they return.
	        listSnapshot.recycle();
	        break;

	    case 1:
	    	Intent sendToMyHeads = new Intent(activity, MuseumMyHeadsActivity.class);
	    	sendToMyHeads.putExtra("ExhibitId", activity.exhibit.exhibitId);
	    	// The extras carry this exhibit's id and the add-jars-to-exhibit action value.
	    	sendToMyHeads.putExtra("MyHeadsViewAction", MyHeadsViewAction.MyHeadsViewActionAddJarsToExhibit.getValue());
	    	activity.startActivity(sendToMyHeads);
	    	break;
	    	
	    case 2:
	    	activity.showDialog(1);
	    	break;
	    }
	}
}
