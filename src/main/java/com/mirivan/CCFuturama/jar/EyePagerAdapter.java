/*
 * Supplies a ViewPager with one page per eye name from a SpeciesLayers. Each page is a
 * RelativeLayout holding an ImageView that mainImage builds at the configured size. An image is
 * built on the first instantiateItem for its position and kept in an array parallel to the names.
 * update swaps the source or size, discards the cache and notifies the pager. indexOf and getName
 * translate between eye names and page positions.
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
 * Pages eye images drawn with mainImage. It caches one ImageView per name and reuses it when a
 * page is rebuilt.
 */
public final class EyePagerAdapter extends PagerAdapter {

    // Parameters >> Type: Inputs, Outputs, Fields (set by constructor)

    private final Context context;

    private SpeciesLayers partSource;

    private String[] names;

    private ImageView[] images;

    /**
     * Size passed to mainImage for every image built after the last update.
     */
    private Integer size;

    // Behavior >> Type: Tasks

    @Override
    public final Object instantiateItem(View container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ImageView image = images[position];

        if (image == null) {
            // Built at scale 1 and cached, so later visits reuse it.
            images[position] = partSource.mainImage(names[position], size, 1.0f);
            image = images[position];
        }
        // A cached image may still be attached to an earlier page's wrapper. A view can have only
        // one parent, so it is detached before reuse.
        RelativeLayout parent = (RelativeLayout)image.getParent();
        if (parent != null) {
            parent.removeView(image);
        }
        relativeLayout.addView(image);
        ((ViewPager)container).addView(relativeLayout, 0);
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
        int result;
        // The name must not be null, because compareTo is called on it. Matching is exact and
        // case-sensitive.
        for (result = 0; result < names.length && name.compareTo(names[result]) != 0; ++result) {
        }
        // Example: with names {a, b}, indexOf("b") gives 1 and indexOf("c") gives 2, one past the
        // last page, so callers check the result against getCount.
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
        // Compared by reference. The same instance keeps the current names and only the size
        // changes.
        if (this.partSource != partSource) {
            this.partSource = partSource;
            names = partSource.eyeList();
        }
        this.size = size;
        // With an empty list the old array is kept. getCount is zero, so it is not read.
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

    public EyePagerAdapter(Context context, SpeciesLayers partSource, Integer size) {
        this.partSource = partSource;
        this.size = size;
        this.context = context;
        names = partSource.eyeList();
        // With no eyes, images stays null and getCount is zero. No image is loaded eagerly here.
        if (names.length > 0) {
            images = new ImageView[names.length];
        }
    }
}
