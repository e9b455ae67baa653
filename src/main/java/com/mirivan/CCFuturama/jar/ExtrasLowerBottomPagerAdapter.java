/*
 * Feeds a ViewPager with accessoryList images from partSource at the current size. instantiateItem
 * builds each view on first request and keeps it in images. update replaces the source and size
 * and empties that cache, so every page is rebuilt when the pager next asks for it.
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
 * Pages accessory thumbnails from partSource. It caches one ImageView per name so a revisited page
 * reuses its image instead of loading it again.
 */
public final class ExtrasLowerBottomPagerAdapter extends PagerAdapter {

    // Parameters >> Type: Inputs, Outputs, Fields (set by constructor)

    private final Context context;

    /**
     * Compared by reference in update; only a different object causes names to be reloaded.
     */
    private SpeciesLayers partSource;

    private String[] names;

    /**
     * Same length as names after construction or any update with names; null entries are built on
     * demand.
     */
    private ImageView[] images;

    /**
     * Passed as the second argument to bottomImage for every image built after it is set.
     */
    private int size;

    // Behavior >> Type: Tasks

    @Override
    public final Object instantiateItem(View container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        // position stays below getCount, which is names.length, and that matches the length of
        // images.
        ImageView image = images[position];
        if (image == null) {
            images[position] = partSource.bottomImage(names[position], size, 1.0f);
            image = images[position];
        }
        // A cached image can still sit in an earlier page's wrapper and must be detached first,
        // because a view can have only one parent. The only parent this class gives it is a
        // RelativeLayout.
        RelativeLayout parent = (RelativeLayout)image.getParent();
        if (parent != null) {
            parent.removeView(image);
        }

        relativeLayout.addView(images[position]);
        ((ViewPager)container).addView(relativeLayout, 0);
        // The pager gets the wrapper back as the page key. isViewFromObject matches it by
        // identity.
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
        if (this.partSource != partSource) {
            this.partSource = partSource;
            names = partSource.accessoryList();
        }
        this.size = size;
        // With no names the old array is kept. getCount is then zero, so no page reads it.
        if (names.length > 0) {
            // A new array drops every cached image, so all pages reload at the new size even when
            // partSource is unchanged.
            images = new ImageView[names.length];
        }
        notifyDataSetChanged();
    }

    // Behavior >> Type: Queries

    @Override
    public final int getCount() {
        return names.length;
     }

    // Lifecycle >> Type: Constructors

    public ExtrasLowerBottomPagerAdapter(Context context, SpeciesLayers partSource, Integer size) {
        this.context = context;
        this.partSource = partSource;
        this.names = partSource.accessoryList();
        // Sized to names up front, so instantiateItem can index it before update is ever called.
        this.images = new ImageView[names.length];
        // size arrives as an Integer and is unboxed here, so passing null throws a
        // NullPointerException.
        this.size = size;
    }
}
