/*
 * Supplies a ViewPager with one page per accessory name from a SpeciesLayers. Each page is a
 * RelativeLayout wrapping an ImageView that topImage builds with the current tint. An image is
 * built the first time its page is instantiated and kept in an array parallel to the names, so
 * revisiting a page reuses the same ImageView. update swaps the source or tint, drops the cache
 * and tells the pager to refresh, while recycleViews frees the bitmaps once the pages are done
 * with. indexOf and getName map between accessory names and page positions.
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
 * Pages one top image per name in the factory's accessoryList. Images are built lazily and cached
 * by position.
 */
public class ExtrasLowerTopPagerAdapter extends PagerAdapter {
    /**
     * Source of both the name list and the images. update replaces it only when a different
     * instance is passed.
     */
    private SpeciesLayers partSource;
    private String[] names;
    /**
     * Tint passed to topImage for each image built. Cached images keep the tint they were built
     * with until update clears them.
     */
    private int tintColor;
    private ImageView[] images;
    private final Context context;

    /**
     * The Integer tint is unboxed when it is assigned to the int field, so a null tint throws
     * here.
     */
    public ExtrasLowerTopPagerAdapter(Context context, SpeciesLayers partSource, Integer tintColor) {
    	this.context = context;
    	this.names = partSource.accessoryList();
    	this.partSource = partSource;
    	// Sized to the name count so that images[position] always pairs with names[position].
    	// An empty list gives a zero-length array.
    	this.images = new ImageView[this.names.length];
    	this.tintColor = tintColor;
    }
    
    @Override 
    public final Object instantiateItem(View collection, int position) {
    	RelativeLayout layout = new RelativeLayout(this.context);

    	ImageView view = images[position];    	
		if(view == null) {
			// Built at scale 1 and stored before use, so later visits to this position skip the
			// build.
			images[position] = this.partSource.topImage(this.names[position], tintColor, 1f);
			view = images[position];
		}
    	
    	// A reused image may still belong to an old page layout, so it is detached before being
    	// added again.
    	RelativeLayout localParent = (RelativeLayout)view.getParent();
    	if(localParent != null) {
    		localParent.removeView(view);
    	}

    	layout.addView(images[position]);
    	
    	((ViewPager) collection).addView(layout, 0);
    	
    	// The wrapper, not the image, is the page key that destroyItem and isViewFromObject
    	// receive back.
    	return layout;
    }

    @Override 
    public final void destroyItem(View collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }
    
	@Override 
    public final boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }
	
    @Override 
    public final int getCount() {
        // Counts names, not cached images, so pages whose image is not yet built still count.
        return this.names.length;
    }
    
    // Returns -1 for null and the name count when the name is not found
    public final int indexOf(String name) {
    	if(name == null)
    		return -1;
    	
    	int i = 0;
    	while(i < this.names.length) {
    		// compareTo returning zero means an exact, case-sensitive match, and the first match
    		// wins.
    		if(name.compareTo(this.names[i]) == 0)
    			 return i;
    		++i;
    	}
    	
    	// A result equal to getCount() is one past the last page, so callers must range-check it
    	// before using it as a position.
    	return i;
    }

    public final String getName(int index) {
    	assert(index >= 0);
    	// Index 0 always yields the empty string, whatever name is stored there. The assert only
    	// runs when assertions are enabled.
    	return index == 0 ? "" : names[index];
    }
    
    public final void update(SpeciesLayers partSource, int tintColor) {
    	// The source is compared by reference. Passing the same instance keeps the current names
    	// and only changes the tint.
    	if(this.partSource != partSource) {
	    	this.partSource = partSource;
	    	this.names = partSource.accessoryList();
    	}
    	
    	this.tintColor = tintColor;
    	// With an empty list the old array is kept. getCount is zero then, so it is never indexed.
    	if(this.names.length > 0) {
    		// Clearing the cache makes every page rebuild with the new tint and factory.
    		this.images = new ImageView[this.names.length];
    	}
    	// The notification comes after the fields change, so the pager reads the new count.
    	this.notifyDataSetChanged();
    }

    // Release all the Bitmaps
    public final void recycleViews() {
    	try {
    		// Each cached image that has a drawable gets its bitmap recycled and its slot cleared,
    		// so a later instantiateItem rebuilds it. The cast expects a BitmapDrawable. Any other
    		// drawable throws, the catch logs it, and the remaining slots are left as they are.
    		for (int i = 0; i < images.length; i++) {
    			if (images[i] != null && images[i].getDrawable() != null) {
    				((BitmapDrawable) images[i].getDrawable()).getBitmap().recycle();
    				images[i].setImageBitmap(null);
    				images[i] = null;
    			}
    		}
    	} catch (Exception e) {
    		Log.w("CharacterPagerAdapter", "recycleViews", e);
    	}
    }
}
