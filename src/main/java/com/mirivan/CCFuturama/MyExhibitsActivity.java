/*
 * Lists exhibits, highlights one row at a time through selectedItem, and works in one of two modes
 * chosen by an int ExhibitsViewAction extra. In view mode, a tap opens ViewExhibitDetailsActivity.
 * The header button asks for a name through a NamePromptDialog, whose onResult callback stores a
 * new exhibit and opens its details. In add-jar mode, the JarId jar is inserted into the tapped
 * exhibit and the exhibit's name is returned to the caller. A long press selects a row and asks
 * for delete confirmation through listeners bound to this activity.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.data.Exhibit;

public class MyExhibitsActivity extends BaseFuturamaListActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, StringCallback {

	private Button actionButton;

	ImageView thumbnailView;

    ExhibitListAdapter adapter;

    ExhibitListItemView selectedItem = null;

    private ExhibitsViewAction viewAction = ExhibitsViewAction.ExhibitsViewActionViewExhibits;
    
    private Jar jar;

    /**
     * Clears the selected exhibit
     */
    static ExhibitListItemView clearSelectedItem(MyExhibitsActivity activity) {
        // Clears the field and returns null in every case.
        activity.selectedItem = null;
        return null;
    }

    /**
     * Handles the NameEntry coming back
     */
	@Override
    public final void onResult(String name) {
        Exhibit exhibit = new Exhibit();
        exhibit.name = name;

        // insertExhibit hands back the new exhibit's id, which is the only value passed to the
        // details screen.
        int exhibitId = DataStore.getInstance().insertExhibit(exhibit);

        // Flurry
        FlurryAgent.logEvent("ExhibitCreate");

        final Intent intent = new Intent(this, ViewExhibitDetailsActivity.class);
        intent.putExtra("ExhibitId", exhibitId);
        startActivity(intent);
    }
    
	/**
	 * Handles clicks on the action button
	 */
	@Override
	public void onClick(View view) {
		if (view == actionButton) {
			// Id 1 is the id onCreateDialog maps to NamePromptDialog; as a managed dialog it is
			// built on first show and reused after that.
			showDialog(1);
		}
	}
	
	/**
	 * Initializes the activity
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle intentExtras = getIntent().getExtras();
		if (intentExtras != null && intentExtras.containsKey("ExhibitsViewAction")) {
			final int exhibitViewStartState = intentExtras.getInt("ExhibitsViewAction");
			viewAction = ExhibitsViewAction.fromCode(exhibitViewStartState);
		}
		
		// This branch implies the extras were present, because the mode leaves its default only
		// through them; the jar id is read as a string here.
		if (viewAction.equals(ExhibitsViewAction.ExhibitsViewActionAddJar)) {
			String jarId = intentExtras.getString("JarId");
			jar = DataStore.getInstance().getJar(jarId);
		}
		
		thumbnailView = new ImageView(getBaseContext());
        thumbnailView.setImageDrawable(getResources().getDrawable(R.drawable.museum_shelf_icon_thumbnail));
		
        final ListView lv = getListView();
        lv.setBackgroundColor(ColorPalette.colorDark);
        final LayoutInflater inflater = getLayoutInflater();
		final View header = inflater.inflate(R.layout.my_exhibits, null);
		lv.addHeaderView(header, null, false);

		actionButton = (Button) lv.findViewById(R.id.actionButton);
		actionButton.getBackground().setColorFilter(0xFF335262, PorterDuff.Mode.MULTIPLY);
		actionButton.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the header's layout the same in every mode.
		if (!viewAction.equals(ExhibitsViewAction.ExhibitsViewActionViewExhibits)) {
			actionButton.setVisibility(View.INVISIBLE);
		}
		
        // build list adapter
		adapter = new ExhibitListAdapter(this, getBaseContext());
		setListAdapter(adapter);

		lv.setOnItemClickListener(this);
		lv.setOnItemLongClickListener(this);
	    lv.setOnItemSelectedListener(this);
	}
	
	/**
	 * Creates the NameEntry dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
        case 1:
            dialog = new NamePromptDialog(this, this);
            break;
        default:
            dialog = null;
        }
        return dialog;
    }
	
    /**
     * Handles displaying exhibit details
     */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Moves the highlight by clearing the old row before marking the new one; a second tap on
		// the same row changes nothing.
		if(view != selectedItem) {
			if(selectedItem != null) {
				selectedItem.setSelected(false);
			}
			selectedItem = (ExhibitListItemView)view;
			selectedItem.setSelected(true);
		}

		// Any mode other than these two only updates the highlight.
		if (viewAction.equals(ExhibitsViewAction.ExhibitsViewActionViewExhibits)) {
			final Intent intent = new Intent(this, ViewExhibitDetailsActivity.class);
	        intent.putExtra("ExhibitId", selectedItem.getExhibit().exhibitId);
	        startActivity(intent);
		}
		
        else if (viewAction.equals(ExhibitsViewAction.ExhibitsViewActionAddJar)) {

        	DataStore.getInstance().insertJarIntoExhibit(jar, selectedItem.getExhibit().exhibitId);

        	Intent returnIntent = new Intent();
        	// Returns the chosen exhibit's name to the caller under NameplateKeys.exhibitNameKey
        	// with RESULT_OK, then closes.
        	returnIntent.putExtra(NameplateKeys.exhibitNameKey, selectedItem.getExhibit().name);
        	setResult(RESULT_OK,returnIntent);     
        	finish();
        } 
	}

	/**
	 * Handles presenting a delete confirmation dialog
	 */
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Unlike a tap, a long press always reselects, even the row that is already highlighted.
		if(selectedItem != null) {
			selectedItem.setSelected(false);
		}
		selectedItem = (ExhibitListItemView)view;
		selectedItem.setSelected(true);
		
		
		AlertDialog alert = new AlertDialog.Builder(this)
        .setPositiveButton("Okay", new ExhibitDeleteListener(this))
        .setNegativeButton("Cancel", new ExhibitDeleteCancelListener(this))
        .create();

		alert.setMessage(FuturamaApplication.getAppContext().getString(R.string.PROMPT_DELETE_EXHIBIT));
		
        alert.show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// Keeps the highlight in step with keyboard or trackball selection, using the same rule as
		// a tap.
		if(view != selectedItem) {
			if(selectedItem != null) {
				selectedItem.setSelected(false);
			}
			selectedItem = (ExhibitListItemView)view;
			selectedItem.setSelected(true);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		if(selectedItem != null) {
			selectedItem.setSelected(false);
		}
		selectedItem = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

	    // refresh the list
	    adapter.reload();
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Clears the highlight whenever the screen becomes visible again, so returning from
		// another activity shows no old selection.
		if(selectedItem != null) {
			selectedItem.setSelected(false);
			selectedItem = null;
		}
	}
}
