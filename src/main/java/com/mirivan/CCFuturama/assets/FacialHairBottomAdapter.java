/*
 * Supplies a ViewPager with facial hair images drawn in one color. Views are built lazily by
 * instantiateItem and kept in imageViews, so a revisited page reuses the same view. updateSource
 * swaps the factory or color, frees the cached bitmaps through recycleViews and starts a fresh
 * cache before telling the pager to redraw. Change the source only through updateSource, since
 * that is what keeps names, color and the cache in step.
 */
package com.mirivan.CCFuturama.assets;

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
 * Pager over the factory's facial hair names. Each page wraps a cached ImageView in a new
 * RelativeLayout.
 */
public final class FacialHairBottomAdapter extends PagerAdapter {
	/**
	 * One slot per entry in names; null means the view has not been built yet or was recycled.
	 */
	private ImageView[] imageViews;
    private final Context context;
    private SpeciesLayers imageFactory;
    private String[] names;
    /**
     * Passed to bottomPlainImage for every view. A new value reaches only views built afterwards,
     * which is why updateSource clears the cache.
     */
    private Integer color;

    public FacialHairBottomAdapter(Context c, SpeciesLayers assetFactory, Integer color) {
    	context = c;
    	this.names = assetFactory.facialHairList();
    	this.color = color;
    	this.imageFactory = assetFactory;
    	// With no names the array stays null, but getCount() then returns 0, so no page is
    	// requested. Only page 0 is built here; the rest are built on first request.
    	if (names.length > 0 ){
    		imageViews = new ImageView[names.length];
    		imageViews[0] = assetFactory.bottomPlainImage(names[0],color,1.0f);
    	}
    }

    @Override public Object instantiateItem(View pager, int position) {
        RelativeLayout layout = new RelativeLayout(context);
        // Indexes imageViews directly, so position must be below names.length; getCount keeps the
        // pager within that range.
        ImageView imageView = imageViews[position];
        if (imageView == null) {
        	imageViews[position] = imageFactory.bottomPlainImage(names[position],color,1.0f);
        	imageView = imageViews[position];
        }
        
        // A cached view can still sit in the layout of an earlier page. A view may have only one
        // parent, so it is detached before being added again.
        RelativeLayout parent = (RelativeLayout) imageView.getParent();
        if (parent != null ) {
        	parent.removeView(imageView);
        }
        layout.addView(imageViews[position]);
        ((ViewPager) pager).addView(layout, 0);
        // The wrapper, not the ImageView, is the page key that isViewFromObject compares against.
        return layout;
    }

    @Override public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override public int getCount() {
    	return names.length;
    }
    
    public void updateSource(SpeciesLayers assetFactory, int newColor) {
    	// Factories are compared by reference, so names reload only for a different instance. The
    	// color is always replaced.
    	if (imageFactory != assetFactory) {
    		imageFactory = assetFactory;
    		names = imageFactory.facialHairList();
    	}
    	color = newColor;
    	// With an empty new list, the old array and its views are kept, but getCount is 0, so none
    	// of them is shown.
    	if (names.length > 0) {
    		// Old views are recycled before the array is swapped, because views dropped from the
    		// array can no longer be reached.
    		recycleViews();    	
    		imageViews = new ImageView[names.length];
    	}
    	notifyDataSetChanged();
    	
    }

    
    /**
     * Public so the owner can free the bitmaps itself; every slot cleared here is rebuilt on
     * demand by instantiateItem.
     */
    public void recycleViews(){
    	
    	try {

    		if (imageViews != null && imageViews.length != 0){
    			int l = imageViews.length ;
    			for (int i = 0 ; i < l ; i++){
    				// The bitmap is freed, then cleared from the view, and the slot is emptied so
    				// instantiateItem rebuilds it. A drawable that is not a BitmapDrawable throws,
    				// which ends the loop and leaves later slots as they are.
    				if (imageViews[i] != null && imageViews[i].getDrawable()  != null) {
    					((BitmapDrawable) imageViews[i].getDrawable()).getBitmap().recycle();
    					imageViews[i].setImageBitmap(null);
    					imageViews[i] = null;
    				}
    				
    			}
    		}
    	} catch (Exception e) {
			// Failures are logged and swallowed, so an error here is not passed on to the caller.
			Log.w("FacialHairBottomAdapter", "recycleViews", e);
		}
    }
    
}
