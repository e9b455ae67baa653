/*
 * Supplies a ViewPager with one page per hair style from the factory's hairList, each page being a
 * RelativeLayout that wraps a full-scale front hair image in the current color. Images are built
 * the first time a position is requested and then kept by position in imageViews. A page rebuilt
 * after destroyItem therefore reuses its image. updateSource switches the factory or color,
 * recycles the cached bitmaps and makes the pager rebuild its pages.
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

public final class HairTopPagerAdapter extends PagerAdapter {
	private ImageView[] imageViews;
    private final Context context;
    private SpeciesLayers imageFactory;
    private String[] names;
    private Integer color;
    
    public HairTopPagerAdapter(Context c, SpeciesLayers assetFactory, Integer color){
    	context = c;
    	this.imageFactory = assetFactory;
    	this.color = color;
    	this.names = assetFactory.hairList();
    	// With an empty list imageViews stays null; getCount then returns 0, so no page is
    	// requested.
    	if ( names.length > 0) {
    		imageViews = new ImageView[names.length];
    	}
    	
    }

    @Override public int getCount() {
    	return names.length;
    }
    
    public int findIndex(String currentStyle){
    	
    	if (currentStyle == null){
    		return -1;	
    	}
    	int c = names.length;
    	int idx = 0;
    	
    	// This is a linear exact-match search. It returns names.length when nothing matches, e.g.
    	// 3 for an unknown name in a three-name list, and -1 only for null.
    	while (idx < c && currentStyle.compareTo(names[idx]) != 0)
    		idx++;
    	
    	return idx;
    }

    @Override public Object instantiateItem(View pager, int position) {
    	
        RelativeLayout layout = new RelativeLayout(context);
        ImageView imageView = imageViews[position];
        if (imageView == null) {
        	imageViews[position] = imageFactory.plainTopImage(names[position],color,1.0f);
        	imageView = imageViews[position];
        }
        
        // A cached image may still sit in the layout of an earlier page, and a view can have only
        // one parent, so it is detached first.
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

    @Override public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    
    public void updateSource(SpeciesLayers assetFactory, int newColor) {
    	if (imageFactory != assetFactory) {
    		imageFactory = assetFactory;
    		names = imageFactory.hairList();
    	}
    	color = newColor;
    	
    	// With an empty list the old array and its bitmaps are kept.
    	if (names.length > 0 ) {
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
			Log.w("HairTopAdapter", "recycleViews", e);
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
