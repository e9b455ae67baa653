/*
 * Supplies a ViewPager with one page per facial-hair name. Each page is a RelativeLayout wrapping
 * an ImageView that bottomPlainImage builds at the configured size. Images are cached in an array
 * parallel to the names and built on first instantiation, except the first, which the constructor
 * builds. update swaps the source or size, discards the cache and notifies the pager.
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
 * Pages facial hair drawn with bottomPlainImage. It uses the same list as
 * FacialHairTopPagerAdapter but the bottom layer.
 */
public final class FacialHairBottomPagerAdapter extends PagerAdapter {

    // Parameters >> Type: Inputs, Outputs, Fields (set by constructor)

    private final Context context;

    private String[] names;

    /**
     * Size handed to bottomPlainImage for images built after the last update.
     */
    private Integer size;

    private ImageView[] images;

    private SpeciesLayers partSource;

    // Behavior >> Type: Tasks

    @Override
    public final Object instantiateItem(View container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ImageView image = images[position];
        if (image == null) {
            // Built at scale 1 and stored, so the next visit to this position reuses it.
            images[position] = partSource.bottomPlainImage(names[position], size, 1.0f);
            image = images[position];
        }
        // A cached image may still sit in an earlier page's wrapper. A view can have only one
        // parent, so it is detached before reuse.
        RelativeLayout parent = (RelativeLayout)image.getParent();
        if (parent != null) {
            parent.removeView(image);
        }
        relativeLayout.addView(images[position]);
        ((ViewPager)container).addView(relativeLayout, 0);

        // The wrapper is the page key, and isViewFromObject compares it by identity.
        return relativeLayout;
    }

    @Override
    public final boolean isViewFromObject(View container, Object object) {
        return (container == ((View) object));
    }

    // Behavior >> Type: Commands

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    // Operations >> Type: Commands

    public final void update(SpeciesLayers partSource, int size) {
        // Reference comparison: the same instance keeps the current names and only the size
        // changes.
        if (this.partSource != partSource) {
            this.partSource = partSource;
            names = partSource.facialHairList();
        }
        this.size = size;
        // With no names the old array is kept. getCount is zero, so it is not read.
        if (names.length > 0) {
            // A new array drops all cached images, so every page reloads at the new size.
            images = new ImageView[names.length];
        }
        // The notification comes after the fields change, so the pager reads the new count.
        notifyDataSetChanged();
    }
    
    // Behavior >> Type: Queries

    @Override
    public final int getCount() {
        // Counts names, not built images, so pages that are not yet loaded still count.
        return names.length;
     }

    // Lifecycle >> Type: Constructors

    public FacialHairBottomPagerAdapter(Context context, SpeciesLayers partSource, Integer size) {
        this.context = context;
        this.names = partSource.facialHairList();
        this.size = size;
        this.partSource = partSource;
        // With no names, images stays null and getCount is zero. Otherwise only the first image is
        // loaded eagerly.
        if (names.length > 0) {
            this.images = new ImageView[names.length];
            // Position 0 is built now, so the first page does not have to build it when the pager
            // asks.
            images[0] = this.partSource.bottomPlainImage(names[0], size, 1.0f);
        }
    }
}
