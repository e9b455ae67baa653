/*
 * Supplies a ViewPager with one page per nose style from the factory's noseList, each page a
 * RelativeLayout wrapping a full-scale nose image in the current color. The constructor builds the
 * first image up front. The others are built the first time their position is requested and then
 * kept by position in imageViews, so pages rebuilt after destroyItem reuse them. updateSource
 * switches the factory or color, recycles the cached bitmaps and makes the pager rebuild its
 * pages.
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

public final class NosePagerAdapter extends PagerAdapter {
	private ImageView[] imageViews;
    private final Context context;
    private SpeciesLayers imageFactory;
    private String[] names;
    private Integer color;
    
    
    public NosePagerAdapter(Context c, SpeciesLayers assetFactory, Integer color){
    	context = c;
    	this.imageFactory = assetFactory;
    	this.color = color;
    	this.names = assetFactory.noseList();
    	// With an empty list imageViews stays null and getCount returns 0, so no page is
    	// requested.
    	if ( names.length > 0 ) {
    		imageViews = new ImageView[names.length];
        	imageViews[0] = assetFactory.plainImageAlt(names[0], color, 1.0f);
    	}
    }

    @Override public int getCount() {
    	return names.length;
    }
    
    public int findIndex(String currentStyle){
    	
    	// currentStyle must not be null, since compareTo is called on it. When no name matches,
    	// the result is names.length, e.g. 4 in a four-name list.
    	int c = names.length;
    	int idx = 0;
    	
    	while (idx < c && currentStyle.compareTo(names[idx]) != 0)
    		idx++;
    	
    	return idx;
    }

    @Override public Object instantiateItem(View pager, int position) {
    	
        RelativeLayout layout = new RelativeLayout(context);
        ImageView imageView = imageViews[position];
        if (imageView == null) {
        	imageViews[position] = imageFactory.plainImageAlt(names[position], color, 1.0f);
        	imageView = imageViews[position];
        }
        
        // A cached image may still belong to an earlier page's layout, and a view can have only
        // one parent, so it is detached before being reused.
        RelativeLayout parent = (RelativeLayout) imageView.getParent();
        if (parent != null ) {
        	parent.removeView(imageView);
        }
        layout.addView(imageView);
        ((ViewPager) pager).addView(layout, 0);
        return layout;
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    /**
     * Only the wrapper layout leaves the pager; its image stays cached in imageViews for the next
     * instantiateItem.
     */
    @Override public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    
    public void updateSource(SpeciesLayers assetFactory, int newColor) {
    	if (imageFactory != assetFactory) {
    		imageFactory = assetFactory;
    		names = imageFactory.noseList();
    	}
    	
    	color = newColor;
    	
    	// With an empty list the old array and its bitmaps are kept.
    	if ( names.length > 0 ) {
    		recycleViews();
    		imageViews = new ImageView[names.length];
    	}
    	
    	notifyDataSetChanged();
    }

	
	public void recycleViews(){
    	
    	try {

    		if (imageViews != null && imageViews.length != 0){
    			int l = imageViews.length ;
    			for (int i = 0 ; i < l ; i++){
    				// Only views with a drawable are recycled and cleared. Any exception, e.g. a
    				// drawable that is not a BitmapDrawable, ends the loop and is logged.
    				if (imageViews[i] != null && imageViews[i].getDrawable()  != null) {
    					((BitmapDrawable) imageViews[i].getDrawable()).getBitmap().recycle();
    					imageViews[i].setImageBitmap(null);
    					imageViews[i] = null;
    				}
    				
    			}
    		}
    	} catch (Exception e) {
			Log.w("NoseAdapter", "recycleViews", e);
		}
    }
	public String getNameAt(int i){
		
		String returnName = "";
		
		// Index 0 always yields the empty string, not names[0].
		if( i != 0){
			returnName = names[i];
		}
		
		return returnName;
	}
}
