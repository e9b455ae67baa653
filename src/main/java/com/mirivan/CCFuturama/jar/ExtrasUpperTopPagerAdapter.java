/*
 * ViewPager adapter that pages through the hat names of a SpeciesLayers source. It builds each
 * page's ImageView lazily with topImage and caches it by position. Each page wraps the cached
 * image in a fresh RelativeLayout and sets its top margin from topOffset or topAnchor, depending
 * on upperTop, minus 35dp. update swaps the source or size and replaces the cache, and setUpperTop
 * empties the cache so images are rebuilt on their next instantiateItem.
 */
package com.mirivan.CCFuturama.jar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.images.SpeciesLayers;

public class ExtrasUpperTopPagerAdapter extends PagerAdapter {

    // Constants >> Type: Types, Identifiers
    
    private static String TAG = "ExtrasUpperTopAdapter";

    // Parameters >> Type: Inputs, Outputs, Fields (set by constructor)

    private SpeciesLayers partSource;

    private final Context context;

    private String[] names;

    private ImageView[] images;

    private int size;

    private boolean upperTop;

    // Behavior >> Type: Tasks

    @Override
    public final Object instantiateItem(View container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ImageView image = images[position];
        if (image == null) {
            // Built at scale 1.0 with the current size; later visits to this position reuse it.
            images[position] = partSource.topImage(names[position], size, 1.0f);
            image = images[position];
        }
        // A cached image may still sit inside the wrapper from an earlier instantiation. A View
        // can have only one parent, so it must be detached before addView.
        RelativeLayout parent = (RelativeLayout)image.getParent();
        if (parent != null) {
            parent.removeView(image);
        }
        relativeLayout.addView(images[position]);
        ((ViewPager)container).addView(relativeLayout, 0);
        
        // Reading the params after addView ensures they are RelativeLayout params, since adding a
        // view to a RelativeLayout converts other param types.
        final RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        if (upperTop) {
            // With topOffset(position) at 120 px and dpToPx(35) at 70 px, the image sits 50 px
            // below the page top.
            imageLayoutParams.topMargin = partSource.topOffset(position) - FuturamaApplication.dpToPx(35);
        } else {
             imageLayoutParams.topMargin = partSource.topAnchor(position) - FuturamaApplication.dpToPx(35);
        }
        image.setLayoutParams(imageLayoutParams);
        
        return relativeLayout;
    }

    @Override
    public final boolean isViewFromObject(View container, Object object) {
        return (container == ((View) object));
    }

    // Behavior >> Type: Queries

    @Override
    public final int getCount() {
        return names.length;
     }
    
    // Operations >> Type: Queries
    
    // Returns names.length when the name is not in the list
    public final int indexOf(String name) {
        // Matching uses compareTo, so only exact, case-sensitive names match. A null name gives
        // -1, which callers must also check for.
        int result;
        if (name == null) {
            result = -1;
        } else {
            for (result = 0 ; result < names.length && name.compareTo(names[result]) != 0 ; ++result) {
            }
        }
        return result;
    }

    public final String getName(int position) {
        assert position >= 0;
        // Position 0 always yields an empty string, whatever names[0] holds.
        return (position == 0) ? "" : names[position];
    }

    // Behavior >> Type: Commands

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    
    // Operations >> Type: Commands

    public final void update(SpeciesLayers partSource, int size) {
        // Only a different source reloads the name list. Passing the same source with a new size
        // keeps the names.
        if (this.partSource != partSource) {
            this.partSource = partSource;
            names = partSource.hatList();
        }
        this.size = size;
        if (names.length > 0) {
            // The cache is replaced even when only the size changed, so every page is rebuilt at
            // the new size. With an empty list the old array stays, but getCount is 0, so it is
            // never read.
            images = new ImageView[names.length];
        }
        // getItemPosition is not overridden, so ViewPager keeps pages already created. Only pages
        // instantiated later pick up the new images.
        notifyDataSetChanged();
    }

    public final void setUpperTop(boolean upperTop) {
        // notifyDataSetChanged is not called here, so pages already on screen keep their old
        // margin until they are instantiated again.
        this.upperTop = upperTop;
        // Dispose of cached images, so they're reloaded
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
    }
    
    // Lifecycle >> Type: Constructors

    public ExtrasUpperTopPagerAdapter(Context context, SpeciesLayers partSource, Integer size) {
        this.partSource = partSource;
        this.context = context;
        this.names = partSource.hatList();
        this.images = new ImageView[names.length];
        this.size = size;
        // New adapters take margins from topOffset until setUpperTop(false) is called.
        this.upperTop = true;
    }
}
