/*
 * Dispatches clicks on MainActivity's action buttons by comparing the clicked view with each
 * button field, after playing a click sound. Share and send-to-photos both build a jar bitmap
 * through JarBitmapBuildTask but use different callbacks. Add-to-contacts and add-to-exhibit start
 * activities for a result with request codes 501 and 502. Edit-head reopens the working menu and
 * the scene, and go-to-museum starts HeadMuseumActivity.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.Widgets.FuturamaViewPager;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.data.Exhibit;
import com.mirivan.CCFuturama.images.JarBitmapBuildTask;
import com.mirivan.CCFuturama.jar.CreatureEditor;

import java.util.ArrayList;

final class MainButtonClickListener implements View.OnClickListener { 
	final MainActivity activity;
	
	MainButtonClickListener(MainActivity activity){
		this.activity = activity;
	}
	

    @Override
    public final void onClick(View v) {
    	FuturamaApplication.mainManager.playSound(SoundEffect.Click4);
    	if (v == activity.shareButton) {
    		JarBitmapBuildTask task = JarBitmapBuildTask.create(CreatureEditor.getCreature(), MenuItemType.Sharing, new ExhibitImageCallback(this));

	        // The progress dialog is stored in activity.progressDialog, and the user cannot cancel
	        // it because the last argument is false.
	        activity.progressDialog = ProgressDialog.show(activity, null, FuturamaApplication.getAppContext().getString(R.string.LOADING_MESSAGE), false);
	        task.execute();
    	}
    	else if (v == activity.sendToPhotosButton) {
    		Jar jar = CreatureEditor.getCreature();
    		
    		JarBitmapBuildTask task = JarBitmapBuildTask.create(jar, MenuItemType.Sharing, new JarImageCallback(this, jar)); 
	        // The toast is shown when the task starts, not when the image has been saved.
	        Toast.makeText(activity.getApplicationContext(), "The head has been added to your gallery", Toast.LENGTH_SHORT).show();
	        task.execute();
    	}
    	else if (v == activity.addToContactsButton) {
    		FlurryAgent.logEvent("JarAddToContact");
            // Picks a contact. The chosen contact comes back to the activity's onActivityResult
            // with request code 501.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);                      
            activity.startActivityForResult(intent, 501);
    	}
    	else if (v == activity.addToExhibitButton) {
    		DataStore ds = DataStore.getInstance();
    		
    		ArrayList exhibits = ds.getExhibits();
    		
        		// With more than one exhibit, MyExhibitsActivity opens with the jar id as a string
        		// and AddJar code 1. Otherwise the jar is inserted directly, and the first
        		// exhibit's name goes into the message, so at least one exhibit must exist.
        		if (exhibits.size() > 1) {
            		Intent intent = new Intent(activity, MyExhibitsActivity.class);
	        		intent.putExtra("JarId", (new Integer(CreatureEditor.getCreature().jarId)).toString());
	        		intent.putExtra("ExhibitsViewAction", ExhibitsViewAction.ExhibitsViewActionAddJar.getCode());
	        		
	        		activity.startActivityForResult(intent, 502);
        		}
        		else {
        			ds.insertJarIntoExhibit(CreatureEditor.getCreature(), 1);
        			AlertDialog bd = new AlertDialog.Builder(activity)
        			.setPositiveButton("Okay", new EmptyDialogClickListener(this)).create();
        			bd.setMessage(String.format(FuturamaApplication.getAppContext().getString(R.string.TEXT_SAVED_TO_UNTITLED), ((Exhibit)exhibits.get(0)).name));
        			bd.show();
        		}    		
    	}
    	else if (v == activity.editHeadButton) {
    		// The fill animation and the EditJar step apply only when a scene view exists. Hiding
    		// the scene, showing the menu and showing the scene happen either way.
    		if (activity.sceneView != null){
    			activity.sceneView.hideWater();
    			activity.sceneView.playFillAnimation();
    			activity.builderStep = ActivityStartState.EditJar;
    		}
			activity.hideSceneView();
			activity.showWorkingMenu();
			activity.showSceneView();
			
			//Locking
			((FuturamaViewPager)activity.findViewById(R.id.scene_pager)).setTouchLocked(false);
			
			// Only species F0 and M0 pass true to setNoseAndHairEnabled.
			boolean specialSpecies =  activity.assetFactory.getSpecies() == SpeciesType.SpeciesTypeF0 ||  activity.assetFactory.getSpecies() == SpeciesType.SpeciesTypeM0;
			activity.setNoseAndHairEnabled(specialSpecies);
			
			activity.sceneButton.setChecked(true);
    	}
    	else if (v == activity.goToMuseumButton)
    	{
            Intent myIntent = new Intent(activity, HeadMuseumActivity.class);
            activity.startActivity(myIntent);			
    	}
    }
}
