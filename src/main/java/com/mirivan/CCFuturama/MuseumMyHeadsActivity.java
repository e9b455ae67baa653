/*
 * Lists the user's heads under a header with one create/done button, whose meaning depends on an
 * int MyHeadsViewAction extra. In the add-to-exhibit mode the button reads Done, and it inserts
 * every jar in selectedJars into the ExhibitId exhibit before finishing. In other modes it toggles
 * the adapter's checked mode or opens MainActivity to edit a new jar.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;

import java.util.ArrayList;

public class MuseumMyHeadsActivity extends BaseFuturamaListActivity implements View.OnClickListener {

	MyHeadsAdapter adapter;

	/** The create/done button */
	Button createButton = null;

	/** The heads grid mode */
	boolean doneMode = false;
	
	MyHeadsViewAction viewAction = MyHeadsViewAction.MyHeadsViewActionViewHeads;
	
	private int exhibitId;
	
	/**
	 * Read by onClick in the add-to-exhibit mode, where each jar is inserted into exhibitId.
	 */
	ArrayList<Jar> selectedJars = new ArrayList<Jar>();

	/**
	 * Resets the text of the create/done button
	 */
	final void resetCreateButton() {
		// This method and enableDoneMode set the button label, doneMode and the adapter's checked
		// state together, so the three stay in agreement.
		createButton.setText("Create New");
		doneMode = false;
		adapter.setHeadsChecked(doneMode);
	}

	/**
	 * Switches the create/done button to done mode
	 */
	static void enableDoneMode(MuseumMyHeadsActivity activity) {
		activity.createButton.setText("Done");
		activity.doneMode = true;
		activity.adapter.setHeadsChecked(activity.doneMode);
	}

	/**
	 * Handles clicks from the create/done button
	 * @param v The clicked view
	 */
	@Override
	public void onClick(View v) {
		if (v == createButton) {
			
			// The add-to-exhibit mode is checked first, so it wins even while doneMode is set.
			if (viewAction == MyHeadsViewAction.MyHeadsViewActionAddJarsToExhibit) {
				for (Jar j : selectedJars) {
					DataStore.getInstance().insertJarIntoExhibit(j, exhibitId);
				}
				
				finish();
			}
			else if (doneMode) {
				resetCreateButton();
			}
			else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("StartState", ActivityStartState.EditJar.toString());
				// CLEAR_TOP finishes any activities above an existing MainActivity in the task
				// instead of stacking a new copy over them.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	/**
	 * Initializes the activity
	 * @param savedInstanceState	The saved state of the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv = getListView();
		lv.setDividerHeight(0);
		
		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(R.layout.my_heads_header, null);
		// The header is added as not selectable, so it takes no clicks but still occupies list
		// position 0.
		lv.addHeaderView(header, null, false);
		
		Bundle intentExtras = getIntent().getExtras();
		if (intentExtras != null) {

			if (intentExtras.containsKey("MyHeadsViewAction")) {
				final int headViewStartState = intentExtras.getInt("MyHeadsViewAction");
				viewAction = MyHeadsViewAction.fromValue(headViewStartState);
			}
			
			if (intentExtras.containsKey("ExhibitId")) {
				// Without this extra, exhibitId stays 0.
				exhibitId = intentExtras.getInt("ExhibitId");
			}
		}
		
		// create/done button
		createButton = (Button) lv.findViewById(R.id.buttonCreate);
		// Multiplies the button's background by a fixed colour, keeping its shape.
		createButton.getBackground().setColorFilter(0xFF335262, PorterDuff.Mode.MULTIPLY);
		createButton.setOnClickListener(this);
		
		if (viewAction == MyHeadsViewAction.MyHeadsViewActionAddJarsToExhibit) {
			createButton.setText("Done");
		}
		
		this.adapter = new MyHeadsAdapter(this, this);
		setListAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//refresh adapter when coming back to activity
		adapter.reloadItems();	
	}
}
