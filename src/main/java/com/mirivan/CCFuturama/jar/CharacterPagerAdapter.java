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
public class CharacterPagerAdapter extends PagerAdapter {
    private SpeciesLayers headFactory;
    private String[] headNames;
    private int tintColor;
    private ImageView[] images;
    private final Context context;

    public CharacterPagerAdapter(Context context, SpeciesLayers headFactory, Integer tintColor) {
    	this.context = context;
    	this.headNames = headFactory.accessoryList();
    	this.headFactory = headFactory;
    	// Sized to the name count so that images[position] always pairs with headNames[position].
    	// An empty list gives a zero-length array.
    	this.images = new ImageView[this.headNames.length];
    	this.tintColor = tintColor;
    }
    
    @Override 
    public final Object instantiateItem(View collection, int position) {
    	RelativeLayout layout = new RelativeLayout(this.context);

    	ImageView view = images[position];    	
		if(view == null) {
			images[position] = this.headFactory.topImage(this.headNames[position], tintColor, 1f);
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
        return this.headNames.length;
    }
    
    // Returns -1 for null and the name count when the name is not found
    public final int indexOf(String s) {
    	if(s == null)
    		return -1;
    	
    	int i = 0;
    	while(i < this.headNames.length) {
    		if(s.compareTo(this.headNames[i]) == 0)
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
    	return index == 0 ? "" : headNames[index];
    }
    
    public final void update(SpeciesLayers headFactory, int tintColor) {
    	if(this.headFactory != headFactory) {
	    	this.headFactory = headFactory;
	    	this.headNames = headFactory.accessoryList();
    	}
    	
    	this.tintColor = tintColor;
    	if(this.headNames.length > 0) {
    		// Clearing the cache makes every page rebuild with the new tint and factory.
    		this.images = new ImageView[this.headNames.length];
    	}
    	this.notifyDataSetChanged();
    }

    // Release all the Bitmaps
    public final void recycleViews() {
    	try {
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
