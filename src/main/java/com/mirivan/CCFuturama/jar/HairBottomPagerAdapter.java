/*
 * Supplies a ViewPager with one page per hair name from a SpeciesLayers. Each page is a
 * RelativeLayout wrapping an ImageView that plainBottomImage builds with the current tint. The
 * constructor builds the first image, and the rest are built when their page is first instantiated
 * and kept in an array parallel to the names. update swaps the source or tint, discards the cache
 * and notifies the pager, and recycleViews frees the cached bitmaps.
 */
package com.mirivan.CCFuturama.jar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.images.SpeciesLayers;

/**
 * Pages one plain-bottom hair image per name from the factory's hairList. Each image is built on
 * first request, cached in images and reused later.
 */
public final class HairBottomPagerAdapter extends PagerAdapter {

    private final Context context;
    private SpeciesLayers partSource;
    private String[] names;
    private ImageView[] images;
    /**
     * Tint given to plainBottomImage. Cached images keep the tint they were built with until
     * update clears them.
     */
    private Integer tintColor;
    
    // Constructor
    public HairBottomPagerAdapter(Context context, SpeciesLayers partSource, Integer tintColor) {
    	this.context = context;
    	this.names = partSource.hairList();
    	this.partSource = partSource;
    	this.tintColor = tintColor;
    	// With an empty list, images stays null and getCount returns 0, so the pager never
    	// requests a page.
    	if(names.length > 0) {
        	this.images = new ImageView[names.length];
    		// Position 0 is built now, so the first page is ready before the pager asks for it.
    		this.images[0] = partSource.plainBottomImage(this.names[0], tintColor, 1f);
    	}
    }
    
    // Get total number of items
    @Override
    public final int getCount() {
        return names.length;
    }
    
    // Get item at position
    // - position: position index requested 
    @Override
    public final Object instantiateItem(View collection, int position) {
    	RelativeLayout layout = new RelativeLayout(this.context);
    	
    	ImageView view = images[position];    	
		if(view == null) {
			// Built at scale 1 and cached, so later visits reuse it.
			images[position] = this.partSource.plainBottomImage(this.names[position], tintColor, 1f);
			view = images[position];
		}

    	// A cached image may still sit in an earlier page layout. A View can have only one parent,
    	// so it is detached before being added to the new layout.
    	RelativeLayout localParent = (RelativeLayout)view.getParent();
    	if(localParent != null) {
    		localParent.removeView(view);
    	}
    	
    	layout.addView(view);
    	
        ((ViewPager) collection).addView(layout, 0);

        // The wrapper is the page key that isViewFromObject compares by identity.
        return layout;
    }

    // Destroy the given page view
    @Override
    public final void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }
    
    // Indicates whether a page contains a view based on the key object
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }
    
    // Refresh the image set with new object
    public final void update(SpeciesLayers partSource, int tintColor) {
    	// Reference comparison: the same instance keeps the current names and only the tint
    	// changes.
    	if(this.partSource != partSource) {
	    	this.partSource = partSource;
	    	this.names = partSource.hairList();
    	}
    	
    	this.tintColor = tintColor;
    	if(this.names.length > 0) {
    		// A fresh array drops every cached image, so each page is rebuilt with the new tint
    		// when it is next instantiated.
    		this.images = new ImageView[this.names.length];
    	}
    	
    	// The notification comes after the fields change, so the pager reads the new count.
    	this.notifyDataSetChanged();
    }

    // Release all the Bitmaps
    public final void recycleViews() {
    	try {
    		// Returns early when the constructor left images null because the list was empty.
    		if (images == null || images.length == 0) {
    			return;
    		}
    		// Each cached image that has a drawable gets its bitmap recycled and its slot cleared,
    		// so instantiateItem would rebuild it. A drawable that is not a BitmapDrawable throws,
    		// the catch logs it, and the rest of the loop is skipped.
    		for (int i = 0; i < images.length; i++) {
    			if (images[i] != null && images[i].getDrawable() != null) {
    				((BitmapDrawable) images[i].getDrawable()).getBitmap().recycle();
    				images[i].setImageBitmap(null);
    				images[i] = null;
    			}
    		}
    	} catch (Exception e) {
    		Log.w("HeadPagerAdapter", "recycleViews", e);
    	}
    }
}
