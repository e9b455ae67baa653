/*
 * Supplies a ViewPager with head images drawn from a whole species group, which is chosen by the
 * species of the SpeciesLayers passed in. The constructor creates a SpeciesLayers for each species
 * in the group, appends that species' head names and mapped images in order, and records which
 * SpeciesLayers built each image. Pages then reuse those prebuilt views. indexOf and getName
 * translate between head names and positions, and getSpeciesLayers tells which species a page
 * belongs to. recycleViews frees all the bitmaps once they are no longer shown.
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

import com.mirivan.CCFuturama.SpeciesType;
import com.mirivan.CCFuturama.images.SpeciesLayers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages every head of a species group: all type-A species, all type-R species, or only the given
 * one. All images are built in the constructor rather than on demand.
 */
public class SpeciesHeadPagerAdapter extends PagerAdapter {

	/**
	 * views and names are parallel lists indexed by page. viewToSpecies maps each view back to the
	 * SpeciesLayers that produced it.
	 */
	private List views;
	private ArrayList names;
	/**
	 * Keys are the ImageView instances themselves. The collections are raw, so each value is cast
	 * back to String, ImageView or SpeciesLayers where it is read.
	 */
	private Map viewToSpecies;
	private Context context;
	
	// Constructor
	public SpeciesHeadPagerAdapter(Context context, SpeciesLayers speciesLayers, int tintColor) {
		this.viewToSpecies = new HashMap();
		this.views = new ArrayList();
		this.names = new ArrayList();
		
		this.context = context;

		// Add all type-A
		if(SpeciesLayers.isTypeA(speciesLayers.getSpecies())) {			
			// The call order fixes the page order, A0's heads first, then A1, and so on. indexOf,
			// getName and getSpeciesLayers all rely on that order.
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeA0));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeA1));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeA2));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeA3));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeA4));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeA5));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeA6));
		}
		// Add all type-R
		else if(SpeciesLayers.isTypeR(speciesLayers.getSpecies())) {
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeR0));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeR1));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeR2));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeR3));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeR4));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeR5));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeR6));
			addHeads(tintColor, new SpeciesLayers(context, SpeciesType.SpeciesTypeR7));
		}
		else {
			// Add only the given species
			addHeads(tintColor, speciesLayers);
		}
	}
	
	/**
	 * Appends one species' names and views. Both lists grow by heads.length, so names and views
	 * stay aligned by position.
	 */
	private void addHeads(int tintColor, SpeciesLayers layers) {
		String[] heads = layers.headList();
		for(String h : heads) {
			names.add(h);
		}
		for(int i = 0; i < heads.length; ++i) {
			// Each image is built now, with the tint and at scale 1, so a whole group is loaded
			// before the constructor returns.
			ImageView view = layers.mappedImage(heads[i], tintColor, 1f);
			views.add(view);
			// The view is the key, so two heads get separate entries even when their names repeat.
			viewToSpecies.put(view, layers);
		}
	}
	
	// Get total number of items
	@Override
    public final int getCount() {
        // Counts views, which equals the name count because addHeads grows both lists together.
        return views.size();
    }	
    
    // Returns 0 for null and the name count when the name is not found
    public final int indexOf(String name) {
    	int i = 0;
    	if(name != null) {
    		while(i < names.size()) {
    			// When a name occurs in more than one species, the first match wins.
    			if(name.compareTo((String)names.get(i)) == 0)
    				 return i;    		
    			++i;
    		}
    	}
    	
    	// Example: names {h1, h2, h1} give 0 for "h1". An unknown name gives 3, and null gives 0,
    	// the same value as the first page.
    	return i;
    }
    
    public final SpeciesLayers getSpeciesLayers(int index) {
    	// Each view is its own map key, so this returns the species behind page index. An index
    	// outside 0..getCount()-1 throws.
    	return (SpeciesLayers)viewToSpecies.get(views.get(index));
    }
    
	
	// Get item at position
    // - position: position index requested 
    @Override
    public final Object instantiateItem(View collection, int position) {
    	RelativeLayout layout = new RelativeLayout(this.context);

		// Views are never rebuilt here. The same ImageView serves every visit to this position.
		ImageView view = (ImageView)views.get(position);    	
    	// The shared view may still sit in an earlier page layout, so it is detached before being
    	// re-added.
    	RelativeLayout localParent = (RelativeLayout)view.getParent();
    	if(localParent != null) {
    		localParent.removeView(view);
    	}

    	layout.addView((View)views.get(position));
    	
    	((ViewPager) collection).addView(layout, 0);
    	
    	// The wrapper is the page key that isViewFromObject compares by identity.
    	return layout;
    }
	
    // Destroy the given page view
    @Override
    public final void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    public final String getName(int index) {
    	assert(index >= 0);
    	// Unlike ExtrasLowerTopPagerAdapter, index 0 returns its stored name.
    	return (String)names.get(index);
    }
    
	@Override 
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    // Release all the Bitmaps; the views stay in the list, so the adapter is not used afterwards
    public final void recycleViews() {
    	try {
    		// Every view's bitmap is recycled and its image cleared, but the views stay in the
    		// list and the map. A drawable that is not a BitmapDrawable throws, the catch logs it,
    		// and the later views are skipped.
    		for (int i = 0; i < views.size(); i++) {
    			ImageView view = (ImageView) views.get(i);
    			if (view.getDrawable() != null) {
    				((BitmapDrawable) view.getDrawable()).getBitmap().recycle();
    				view.setImageBitmap(null);
    			}
    		}
    	} catch (Exception e) {
    		Log.w("SpeciesPagerAdapter2", "recycleViews", e);
    	}
    }
	
	
}
