/*
 * Shows one exhibit: background shelves (ShelfStackLayout) with a JarGridLayout of its jars on
 * top. onCreate loads the Exhibit named by the "ExhibitId" extra and builds the views. onStart
 * picks the shelf row count from the number of jars. onResume leaves edit mode and applies that
 * count. The options button either opens the options list or, in edit mode, acts as Done. Renaming
 * goes through dialog id 1, whose result arrives in onResult.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirivan.CCFuturama.Museum.ShelfStackLayout;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Exhibit;

import java.util.ArrayList;

public class ViewExhibitDetailsActivity extends BaseFuturamaActivity 
				implements View.OnClickListener, StringCallback
{	
	Exhibit exhibit;
	JarGridLayout headsView;
	
	/**
	 * Set to 16% of the shelf image's intrinsic height; a 300 px image gives 48.
	 */
	int shelfHeight;
	private Button optionsButton;
	private ShelfStackLayout shelfView;
	/**
	 * Starts at 0, so the first refreshShelf always differs from it and sets the row count.
	 */
	private int shelfStyle;
	private Drawable shelfDrawable;	

	public ViewExhibitDetailsActivity()
	{
		super();
        shelfDrawable = null;		
	}

	final void refreshShelf()
    {
        ArrayList jarsForExhibit = DataStore.getInstance().getJarsForExhibit(exhibit.exhibitId);
        if(jarsForExhibit == null)
        {
            jarsForExhibit = new ArrayList();
        }

        int totalItems = jarsForExhibit.size();
        // 0–2 jars give 1 row, 3–10 give 2 and 11 or more give 3. For example, 5 jars give style
        // 2.
        int newStyle = 3;
        if(totalItems < 3)
        {
            newStyle = 1;
        }
        else if(totalItems < 11)
        {
            newStyle = 2;
        }
        
        // The row count is pushed to the shelves only when it changes, but the grid is filled
        // again every time.
        if(newStyle != shelfStyle)
        {
        	shelfStyle = newStyle;
            shelfView.setRowCount(shelfStyle);        	
        }
        
        headsView.populate(jarsForExhibit, shelfStyle);
    }
    
	@Override
	public final void onResult(String name)
	{
	    // The new name is saved to DataStore and then shown on both the title and the plaque.
	    exhibit.name = name;
	    DataStore.getInstance().updateExhibit(exhibit);
	    ((TextView)findViewById(R.id.exhibit_title)).setText(exhibit.name);
	    ((TextView)findViewById(R.id.exhibit_name_plaque_text)).setText(exhibit.name);
	}
	
	boolean editing = false;
	public final void setEditing(boolean editing)
	{
		this.editing = editing;	
		// The field is assigned before the icons are refreshed, so the refresh happens with the
		// new state in place.
		headsView.updateRemoveIcons();
		optionsButton.setText(this.editing ? "Done" : "Options");
	}

	public void onClick(View v) 
	{
		if(v == optionsButton)
		{
			if(editing)
			{
				setEditing(false);
        		// Leaving edit mode with Done is the only place where the jar order is saved.
        		headsView.saveOrder();

			}
			else
			{
				// ExhibitOptionsListener gets the index of the tapped option, so reordering this
				// array changes what each option does.
				String[] optionsList = {"Share", "Add Heads to Exhibit", "Rename Exhibit", "Send to Photos"};
		        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setTitle("Options");
		        builder.setItems(optionsList, new ExhibitOptionsListener(this));	
		        
		        AlertDialog dialog = builder.create();
		        dialog.show();
			}
		}
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        if(exhibit == null)
        {
			// The intent must carry extras with "ExhibitId". Without extras, getExtras() returns
			// null and this line throws.
			int exhibitId = getIntent().getExtras().getInt("ExhibitId");
			exhibit = DataStore.getInstance().getExhibit(exhibitId);
	                
	        setContentView(R.layout.exhibit_details_layout);

	        shelfDrawable = getResources().getDrawable(R.drawable.museum_shelf);
	        shelfHeight = (int)(shelfDrawable.getIntrinsicHeight() * .16);
	        
	        // Add the shelves behind the exhibit
	        RelativeLayout shelvesRow = (RelativeLayout)findViewById(R.id.exhibit_background);
	        	        
	        shelfView = new ShelfStackLayout(getBaseContext());
	        shelfView.setLayoutParams(new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	        shelvesRow.addView(shelfView);

	        // Hack the exhibit content to adjust for the plaque and shelf
	        RelativeLayout exhibitContent = (RelativeLayout)findViewById(R.id.exhibit_content);
	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)exhibitContent.getLayoutParams();
	        Drawable plaqueDrawable = getResources().getDrawable(R.drawable.museum_exhibit_nameplate);	        
	        Drawable overlayDrawable = getResources().getDrawable(R.drawable.museum_exhibit_overlay);
	        // The negative margins stretch the content up by the plaque's height and down by the
	        // overlay's height, so it overlaps both.
	        params.setMargins(0, -plaqueDrawable.getIntrinsicHeight(), 0, -overlayDrawable.getIntrinsicHeight());
	        exhibitContent.setLayoutParams(params);

	        
	        // Add the jar layout
	        headsView = new JarGridLayout(this, getBaseContext());
	        headsView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 
	        													   RelativeLayout.LayoutParams.FILL_PARENT));
	        
	        // Added after shelfView, so the jars are drawn above the shelves.
	        shelvesRow.addView(headsView);	        

	        // Options button
	        optionsButton = (Button) findViewById(R.id.exhibit_options_button);
	        // Tints the button's background by multiplying it with a fixed colour.
	        optionsButton.getBackground().setColorFilter(0xFF335262, PorterDuff.Mode.MULTIPLY);
	        optionsButton.setOnClickListener(this);

	        ((TextView)findViewById(R.id.exhibit_title)).setText(exhibit.name);
	        ((TextView)findViewById(R.id.exhibit_name_plaque_text)).setText(exhibit.name);	        
        }
    } 

	@Override
    protected Dialog onCreateDialog(int id) 
    {
    	NamePromptDialog nameDialog = null;
    	
        // Only id 1 creates a dialog; any other id returns null.
        switch (id) 
        {
        	case 1:
        	{	     
        		// This activity is both the context and the StringCallback, so a confirmed name
        		// reaches onResult.
        		nameDialog = new NamePromptDialog(this, this);
        		nameDialog.setName(exhibit.name);
        	}
        	break;
        }
    
        return nameDialog;
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        
        // Every resume leaves edit mode, without saving the jar order.
        setEditing(false);
        shelfView.setRowCount(shelfStyle);
    }
    
	@Override
	public void onStart()
	{
		super.onStart();
		
	    // onStart runs before onResume, so shelfStyle is up to date when onResume applies it.
	    refreshShelf();
	}
}
