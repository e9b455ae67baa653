/*
 * Supplies a ViewPager with one page per nose name. Each page is a RelativeLayout wrapping an
 * ImageView that plainImageAlt builds at imageSize. The constructor builds position 0, and the
 * others are built on first instantiation, all kept in an array parallel to the names. setData
 * swaps the loader or size, clears the cache and notifies the pager. indexOfName and getName
 * convert between names and positions.
 */
package com.mirivan.CCFuturama.jar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.images.SpeciesLayers;

/**
 * Pages show the loader's nose list; each image is built on first request and cached by index.
 */
public final class NosePagerAdapter extends android.support.v4.view.PagerAdapter {
    private final Context context;
    private Integer imageSize;
    private SpeciesLayers loader;
    private String[] names;
    private ImageView[] imageViews;

    public NosePagerAdapter(Context context, SpeciesLayers loader, Integer size) {
        this.context = context;
        this.loader = loader;
        imageSize = size;

        names = loader.noseList();
        // With no names, imageViews stays null. getCount is zero, so no page reads it.
        if (names.length > 0 ) {
            imageViews = new ImageView[names.length];

            // preload first image
            imageViews[0] = loader.plainImageAlt(names[0], imageSize, 1.0f);
        }
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View)object;
    }

    /**
     * Returns names.length when nothing matches.
     */
    public int indexOfName(String name) {
        int i;
        // The name must not be null, since compareTo is called on it. Matching is exact and
        // case-sensitive.
        for (i=0; i<names.length; i++)
            if (name.compareTo(names[i])==0)
                break;

        return i;
    }

    @Override
    public Object instantiateItem(final View pagerView, final int index) {
        final RelativeLayout layout = new RelativeLayout(context);
        ImageView v = imageViews[index];

        if (v == null) {
            // Built at scale 1 and cached for later visits.
            imageViews[index] = loader.plainImageAlt(names[index], imageSize, 1.0f);
            v = imageViews[index];
        }

        // A view may have only one parent, so a cached image is detached from its earlier page
        // first.
        RelativeLayout owner = (RelativeLayout)v.getParent();
        if (owner != null) {
            owner.removeView(v);
        }

        layout.addView(v);

        ((ViewPager) pagerView).addView(layout, 0);
        // The wrapper is the page key that isViewFromObject compares by identity.
        return layout;
    }

    public String getName(int idx) {
        // Index 0 always yields an empty string.
        if (idx == 0) return "";
        return names[idx];
    }

    @Override
    public void destroyItem(View pagerView, int position, Object object) {
        ((ViewPager)pagerView).removeView((View)object);
    }

    /**
     * A loader change is detected by reference; the image cache is rebuilt on every call, since
     * images depend on size.
     */
    public void setData(SpeciesLayers layers, int size) {
        if (loader != layers) {
            loader = layers;
            names = loader.noseList();
        }

        imageSize = size;

        // With an empty list the old array is kept. getCount is zero, so it is not read.
        if (names.length > 0) {
            imageViews = new ImageView[names.length];
        }

        // The notification comes after the fields change, so the pager reads the new count.
        notifyDataSetChanged();
    }
}
