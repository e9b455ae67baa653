/*
 * Dispatches clicks on the builder's finished-creature buttons by comparing the clicked view with
 * each of the activity's buttons. Share and save-to-photos build a sharing bitmap of the current
 * creature in the background and pass it to their callbacks. Picking a contact, and choosing among
 * several exhibits, launch activities whose results return under request codes 501 and 502. Edit
 * brings back the working menu, and the museum button opens the museum. A click sound plays first,
 * and an out-of-memory error shows the restart prompt.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.Widgets.FuturamaViewPager;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.data.Exhibit;
import com.mirivan.CCFuturama.images.JarBitmapBuildTask;
import com.mirivan.CCFuturama.jar.CreatureEditor;

import java.util.ArrayList;

final class MainTabClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FuturamaApplication.mainManager.playSound(SoundEffect.Click4);
		try {
			if (v == this.activity.shareButton) {
				JarBitmapBuildTask shareTask = JarBitmapBuildTask.create(CreatureEditor.getCreature(), MenuItemType.Sharing, new ShareImageCallback(this));
				// The progress dialog is shown before the task starts and is stored on the
				// activity.
				this.activity.progressDialog = ProgressDialog.show(this.activity, null, FuturamaApplication.getAppContext().getString(R.string.LOADING_MESSAGE), false);
				shareTask.execute(new Void[0]);
			}
			else if (v == this.activity.sendToPhotosButton) {
				Jar character = CreatureEditor.getCreature();
				JarBitmapBuildTask.create(character, MenuItemType.Sharing, new SaveImageCallback(this, character)).execute(new Void[0]);
			}
			else if (v == this.activity.addToContactsButton) {
				FlurryAgent.logEvent("JarAddToContact");
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// The picked contact comes back to the activity under request code 501.
				this.activity.startActivityForResult(contactPickerIntent, 501);
			}
			else if (v == this.activity.addToExhibitButton) {
				ArrayList<Exhibit> exhibits = DataStore.getInstance().getExhibits();
				// With more than one exhibit, the user picks one in MyExhibitsActivity, which
				// receives the jar id as text and the add-jar action. Otherwise the creature is
				// inserted into exhibit 1, and a dialog confirms it using the name of the first
				// exhibit in the list.
				if (exhibits.size() > 1) {
					Intent intent = new Intent(this.activity, MyExhibitsActivity.class);
					intent.putExtra("JarId", new StringBuilder().append(CreatureEditor.getCreature().jarId).toString());
					intent.putExtra("ExhibitsViewAction", ExhibitsViewAction.ExhibitsViewActionAddJar.getCode());
					this.activity.startActivityForResult(intent, 502);
				} else {
					DataStore.getInstance().insertJarIntoExhibit(CreatureEditor.getCreature(), 1);
					AlertDialog alertDialog = new AlertDialog.Builder(this.activity).setPositiveButton("Okay", new NoOpDialogListener(this)).create();
					alertDialog.setMessage(String.format(FuturamaApplication.getAppContext().getString(R.string.TEXT_SAVED_TO_UNTITLED), ((Exhibit) exhibits.get(0)).name));
					alertDialog.show();
				}
			}
			else if (v == this.activity.editHeadButton) {
				// Editing stops the scene animation, plays the fill again and unlocks the scene
				// pager that Done locked.
				FuturamaApplication.logEvent("edit start");
				if (this.activity.sceneView != null) {
					this.activity.sceneView.hideWater();
					this.activity.sceneView.playFillAnimation();
					// builderStep is reset to EditJar only when a scene view exists.
					this.activity.builderStep = ActivityStartState.EditJar;
				}
				this.activity.hideSceneView();
				this.activity.showWorkingMenu();
				this.activity.showSceneView();
				((FuturamaViewPager) this.activity.findViewById(R.id.scene_pager)).setTouchLocked(false);
				// The nose and hair tabs are enabled only for species F0 and M0.
				this.activity.setNoseAndHairEnabled(this.activity.assetFactory.getSpecies() == SpeciesType.SpeciesTypeF0 || this.activity.assetFactory.getSpecies() == SpeciesType.SpeciesTypeM0);
				if (this.activity.sceneButton != null) {
					// The scene tab is checked only if its button exists.
					this.activity.sceneButton.setChecked(true);
				}
				FuturamaApplication.logEvent("edit end");
			}
			else if (v == this.activity.goToMuseumButton) {
				Intent museumIntent = new Intent(this.activity, HeadMuseumActivity.class);
				this.activity.startActivity(museumIntent);
			}
		} catch (OutOfMemoryError e) {
			Log.w("MainActivity", "MemoryError", e);
			this.activity.showRestartError();
		}
		// This is logged after every click, including one that ended in a caught error.
		FuturamaApplication.logEvent("DoneTab onClick");
	}
}
