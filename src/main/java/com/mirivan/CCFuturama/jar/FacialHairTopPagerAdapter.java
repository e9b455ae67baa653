/*
 * Supplies a ViewPager with one facial-hair page per name from a SpeciesLayers. Each page is a
 * RelativeLayout wrapping an ImageView that topPlainImage builds at the configured size. Images
 * are cached in an array parallel to the names and reused when pages are rebuilt. update swaps the
 * source or size, discards the cache and notifies the pager. indexOf and getName convert between
 * names and positions.
 */
package com.mirivan.CCFuturama.jar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.images.SpeciesLayers;

/**
 * Pages facial-hair icons drawn with topPlainImage. It caches one ImageView per name and reuses it
 * when a page is rebuilt.
 */
public final class FacialHairTopPagerAdapter extends PagerAdapter {

    // Parameters >> Type: Inputs, Outputs, Fields (set by constructor)

    private final Context context;

    private SpeciesLayers partSource;

    private String[] names;

    private ImageView[] images;

    /**
     * Size for topPlainImage. A change made through update shows as pages are rebuilt.
     */
    private Integer size;

    // Behavior >> Type: Tasks

    @Override
    public final Object instantiateItem(View container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ImageView image = images[position];

        if (image == null) {
            // Built at scale 1 and cached for later visits.
            images[position] = partSource.topPlainImage(names[position], size, 1.0f);
            image = images[position];
        }

        // A cached image may still be attached to an earlier page's wrapper. A view can have only
        // one parent, so it is detached before it is added again.
        RelativeLayout parent = (RelativeLayout)image.getParent();
        if (parent != null) {
            parent.removeView(image);
        }

        relativeLayout.addView(image);
        ((ViewPager) container).addView(relativeLayout, 0);
        // The wrapper is the page key that isViewFromObject compares by identity.
        return relativeLayout;
    }

    @Override
    public final boolean isViewFromObject(View container, Object object) {
        return (container == ((View) object));
    }

    // Operations >> Type: Queries
    
    // Returns names.length when the name is not in the list
    public final int indexOf(String name) {
        // A null name gives -1, which differs from the not-found value. Matching uses compareTo,
        // so it is exact and case-sensitive.
        int result;
        if (name == null) {
            result = -1;
        } else {
            for (result = 0 ; result < names.length && name.compareTo(names[result]) != 0 ; ++result) {
            }
        }
        // Example: names {x, y} give 0 for "x", 2 for "z" and -1 for null. Callers check the
        // result against getCount before using it as a position.
        return result;
    }

    public final String getName(int position) {
        // Position 0 always gives the empty name, whatever names[0] holds.
        return (position == 0) ? "" : names[position];
    }
    
    // Behavior >> Type: Commands

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    
    // Operations >> Type: Commands

    public final void update(SpeciesLayers partSource, int size) {
        // Compared by reference. Passing the same instance keeps the current names.
        if (this.partSource != partSource) {
            this.partSource = partSource;
            names = partSource.facialHairList();
        }
        this.size = size;
        // With an empty list the old array stays. getCount is then zero, so it is never indexed.
        if (names.length > 0) {
            images = new ImageView[names.length];
        }
        // The notification comes after the fields change, so the pager reads the new count.
        notifyDataSetChanged();
    }
    
    // Behavior >> Type: Queries

    @Override
    public final int getCount() {
        // Counts names, so pages exist before their images are built.
        return names.length;
     }

    // Lifecycle >> Type: Constructors

    public FacialHairTopPagerAdapter(Context context, SpeciesLayers partSource, Integer size) {
        this.partSource = partSource;
        this.size = size;
        this.context = context;
        this.names = partSource.facialHairList();

        // With no names, images stays null. getCount is zero, so no page reads it.
        if (names.length > 0) {
            this.images = new ImageView[names.length];
            // Only the first icon is loaded here. The others load when their page is first
            // instantiated.
            images[0] = partSource.topPlainImage(names[0], size, 1.0f);
        }
    }
}
