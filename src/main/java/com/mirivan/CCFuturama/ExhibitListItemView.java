/*
 * A list row for one exhibit: a thumbnail beside a label that shows the exhibit's name and its jar
 * count. bind fills the row with the activity's placeholder drawable and starts an asynchronous
 * thumbnail load for the exhibit's first jar. onImageReady applies the bitmap only if it belongs
 * to the jar the row last requested. The row background alternates by position and turns gray when
 * selected.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.data.Exhibit;
import com.mirivan.CCFuturama.images.ImageReadyListener;
import com.mirivan.CCFuturama.images.SavedImageLoadTask;

import java.util.ArrayList;

final class ExhibitListItemView extends LinearLayout implements ImageReadyListener { 
	private MyExhibitsActivity activity;
	private Exhibit exhibit;
	private ImageView thumbnail;
	private TextView label;
	private int position;
	/**
	 * The id of the jar whose thumbnail this row is waiting for. 0 means none, so every image is
	 * rejected until a jar is bound.
	 */
	private int loadedId = 0;

	
	public ExhibitListItemView(MyExhibitsActivity activity, Context context) {
        super(context);
        
        this.activity = activity;
        thumbnail = new ImageView(context);     
        
        // The thumbnail takes the intrinsic size of the activity's placeholder drawable, so
        // thumbnailView must hold a drawable before any row is built.
        LayoutParams newParams = new LayoutParams(activity.thumbnailView.getDrawable().getIntrinsicWidth(), activity.thumbnailView.getDrawable().getIntrinsicHeight());
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbnail.setLayoutParams(newParams); 
        
        label = (TextView)((LayoutInflater)activity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.more_layout, null);
        
        addView(thumbnail);
        addView(label);
	}
	
	public final Exhibit getExhibit(){
		return this.exhibit;
	}
	
	
	
	@Override
	public final void onImageReady(Bitmap bitmap, String jarIdString){
		int jarId = 0;
		// A jar id string that fails to parse leaves jarId at 0, and the check below rejects it.
		try {
			jarId = Integer.parseInt(jarIdString);
		}
		catch (Exception e){}
		
		// Ignore images that arrive for a jar this row no longer shows
		if (bitmap != null && jarId != 0 && jarId == loadedId)
			thumbnail.setImageBitmap(bitmap);
	}
	
	public final void bind(Exhibit exhibit, int pos) {
		// Rebinding the same exhibit object does nothing, so the thumbnail is not reloaded and the
		// stored position and selection stay as they were.
		if (exhibit != this.exhibit){
			this.exhibit = exhibit; 
			ArrayList jars = DataStore.getInstance().getJarsForExhibit(exhibit.exhibitId);
				
			// The placeholder is shown and loadedId is cleared first, so a late image for the
			// previous exhibit's jar gets dropped.
			thumbnail.setImageDrawable(activity.thumbnailView.getDrawable());
			loadedId = 0;
						
			Jar j = null;
			
			int count = 0;
			
			// An exhibit with no jars keeps the placeholder and a count of 0, so its label reads
			// "Name (0)".
			if (jars != null && jars.size() > 0) {
				j = (Jar)jars.get(0);
				loadedId = j.jarId;
				count = jars.size();
				SavedImageLoadTask.create(Integer.toString(j.jarId), this, ImageSize.Thumb).execute();
			}
			
			this.position = pos;
			// This comes after position is set because the row color depends on position.
			setSelected(false);

			label.setText(this.exhibit.name + " (" + count + ")");
		}
	}
	
	@Override
	public final void setSelected(boolean selected){
		int itemColor;
		
		if (selected){			
			itemColor = Color.GRAY;
		}
		else
			itemColor = (position % 2 == 1) ? ColorPalette.colorDark : ColorPalette.colorPrimary;
		
		this.setBackgroundColor(itemColor);
	}
}
