/*
 * Supplies a ViewPager with one page per hat name. Each page is a RelativeLayout wrapping an
 * ImageView that bottomImage builds at the current size, cached by position. After the image is
 * attached, its top margin is set from the source's placement value for that position, using
 * bottomOffset or bottomAnchor depending on upperTop. update replaces the source or size and
 * clears the cache, and setUpperTop switches the placement mode and clears the cache so images are
 * rebuilt.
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

/**
 * Pages hats drawn with bottomImage. Each image is placed by bottomOffset when upperTop is set and
 * by bottomAnchor otherwise.
 */
public final class ExtrasUpperBottomPagerAdapter extends PagerAdapter {

    // Parameters >> Type: Inputs, Outputs, Fields (set by constructor)

    private SpeciesLayers partSource;

    private final Context context;

    /**
     * Hat names. images always has the same length, so position i pairs names[i] with images[i].
     */
    private String[] names;

    private ImageView[] images;

    /**
     * Size handed to bottomImage. Changing it through update clears the cache, so new pages use
     * it.
     */
    private int size;

    /**
     * Chooses which SpeciesLayers value sets each image's top margin.
     */
    private boolean upperTop;

    // Behavior >> Type: Tasks

    @Override
    public final Object instantiateItem(View container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ImageView image = images[position];
        if (image == null) {
            // Built at scale 1 and cached, so revisiting the position reuses this view.
            images[position] = partSource.bottomImage(names[position], size, 1.0f);
            image = images[position];
        }
        // A cached image may still be in an earlier page's wrapper. It must be detached, since a
        // view can have only one parent.
        RelativeLayout parent = (RelativeLayout)image.getParent();
        if (parent != null) {
            parent.removeView(image);
        }
        relativeLayout.addView(images[position]);
        ((ViewPager)container).addView(relativeLayout, 0);
        
        // This is read after addView, which gives the image RelativeLayout.LayoutParams. The cast
        // relies on that order.
        final RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        if (upperTop) {
            // The margin is the part's position less 35 dp. For example, if bottomOffset gives 90
            // and dpToPx(35) gives 70, the margin is 20.
            imageLayoutParams.topMargin = partSource.bottomOffset(position) - FuturamaApplication.dpToPx(35);
        } else {
             // Anchor placement subtracts the same 35 dp. For example, an anchor of 100 with
             // dpToPx(35) giving 70 yields a margin of 30.
             imageLayoutParams.topMargin = partSource.bottomAnchor(position) - FuturamaApplication.dpToPx(35);
        }
        // Setting the params again makes the new margin take effect in layout.
        image.setLayoutParams(imageLayoutParams);
        
        // The wrapper is returned as the page key that isViewFromObject and destroyItem receive.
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
        // Reference comparison: passing the same source keeps the names list, and only the size
        // changes.
        if (this.partSource != partSource) {
            this.partSource = partSource;
            // This is the same hatList the upper hat pager uses. Only the drawing and placement
            // differ.
            names = partSource.hatList();
        }
        this.size = size;
        // With an empty list the old array is kept. getCount is zero, so it is not read.
        if (names.length > 0) {
            images = new ImageView[names.length];
        }
        // The notification comes after the fields change, so the pager reads the new count.
        notifyDataSetChanged();
    }

    public final void setUpperTop(boolean upperTop) {
        // This affects only pages instantiated afterwards, because the pager is not told to
        // rebuild here.
        this.upperTop = upperTop;
        // Dispose of cached images, so they're reloaded
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
    }

    // Behavior >> Type: Queries

    @Override
    public final int getCount() {
        return names.length;
     }

    // Lifecycle >> Type: Constructors

    public ExtrasUpperBottomPagerAdapter(Context context, SpeciesLayers partSource, Integer size) {
        this.partSource = partSource;
        this.context = context;
        this.names = partSource.hatList();
        // Always allocated, even for an empty list, so setUpperTop can loop over it without a null
        // check.
        this.images = new ImageView[names.length];
        // The Integer size is unboxed into the int field, so a null size throws here.
        this.size = size;
        // New adapters start with offset placement.
        this.upperTop = true;
    }
}
