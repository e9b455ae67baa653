package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

import com.mirivan.CCFuturama.Widgets.FuturamaViewPager;
import com.mirivan.CCFuturama.assets.CharacterState;
import com.mirivan.CCFuturama.data.HeadData;
import com.mirivan.CCFuturama.data.JarGroup;
import com.mirivan.CCFuturama.data.JarRepository;
import com.mirivan.CCFuturama.images.BuildJarBitmapTask;

import java.util.ArrayList;

/**
 * Handles the main tab buttons by view identity. An OutOfMemoryError from any branch leads to the
 * restart error.
 */
final class MainTabClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainTabClickListener(MainActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		FuturamaApplication.tracker.track(AnalyticsEvent.Click4);
		try {
			if (v == this.activity.shareButton) {
				BuildJarBitmapTask shareTask = BuildJarBitmapTask.create(CharacterState.getCharacter(), RenderMode.Sharing, new ShareImageCallback(this));
				// The progress dialog is shown before the task starts.
				this.activity.progressDialog = ProgressDialog.show(this.activity, null, FuturamaApplication.getAppContext().getString(R.string.LOADING_MESSAGE), false);
				shareTask.execute(new Void[0]);
			}
			else if (v == this.activity.sendToPhotosButton) {
				HeadData character = CharacterState.getCharacter();
				BuildJarBitmapTask.create(character, RenderMode.Sharing, new SaveImageCallback(this, character)).execute(new Void[0]);
			}
			else if (v == this.activity.addToContactsButton) {
				com.flurry.android.t.a("JarAddToContact");
				Intent contactPickerIntent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
				this.activity.startActivityForResult(contactPickerIntent, 501);
			}
			else if (v == this.activity.addToExhibitButton) {
				ArrayList<JarGroup> exhibits = JarRepository.getInstance().getExhibits();
				// With more than one exhibit, the user picks one in MyExhibitsActivity and the jar
				// id is passed as a string. Otherwise the jar goes to exhibit 1 and the message
				// names the first exhibit.
				if (exhibits.size() > 1) {
					Intent intent = new Intent(this.activity, MyExhibitsActivity.class);
					intent.putExtra("JarId", new StringBuilder().append(CharacterState.getCharacter().id).toString());
					intent.putExtra("ExhibitsViewAction", ExhibitsViewAction.ExhibitsViewActionAddJar.getValue());
					this.activity.startActivityForResult(intent, 502);
				} else {
					JarRepository.getInstance().addHeadToExhibit(CharacterState.getCharacter(), 1);
					AlertDialog alertDialog = new AlertDialog.Builder(this.activity).setPositiveButton("Okay", new SavedToUntitledOkListener(this)).create();
					alertDialog.setMessage(String.format(FuturamaApplication.getAppContext().getString(R.string.TEXT_SAVED_TO_UNTITLED), ((JarGroup) exhibits.get(0)).name));
					alertDialog.show();
				}
			}
			else if (v == this.activity.editHeadButton) {
				// Editing stops the scene animation, starts scene editing and disables pager
				// swiping until editing ends.
				this.activity.resetIdleState();
				FuturamaApplication.trace("edit start");
				if (this.activity.sceneView != null) {
					this.activity.sceneView.stopAnimation();
					this.activity.sceneView.startEditing();
					this.activity.builderStep = BuilderStep.EditJar;
				}
				this.activity.refreshBuilderTabs();
				((FuturamaViewPager) this.activity.findViewById(R.id.scene_pager)).setSwipeEnabled(false);
				// The flag is true only for species types F0 and M0.
				this.activity.setupBuildTabs(this.activity.assetFactory.getSpeciesType() == SpeciesType.SpeciesTypeF0 || this.activity.assetFactory.getSpeciesType() == SpeciesType.SpeciesTypeM0);
				if (this.activity.sceneButton != null) {
					this.activity.sceneButton.setChecked(true);
				}
				FuturamaApplication.trace("edit end");
			}
			else if (v == this.activity.goToMuseumButton) {
				Intent museumIntent = new Intent(this.activity, HeadMuseumActivity.class);
				this.activity.startActivity(museumIntent);
			}
		} catch (OutOfMemoryError e) {
			Log.w("MainActivity", "MemoryError", e);
			this.activity.showRestartError();
		}
		FuturamaApplication.trace("DoneTab onClick");
	}
}
