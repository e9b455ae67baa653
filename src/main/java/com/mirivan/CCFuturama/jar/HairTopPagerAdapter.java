/*
 * Supplies a ViewPager with one page per hair name from a SpeciesLayers. Each page is a
 * RelativeLayout wrapping an ImageView that plainTopImage builds at imageSize. Images are cached
 * in an array parallel to the names. setData swaps the loader or size, clears the cache and
 * notifies the pager. indexOfName and getName map names to positions and back.
 */
package com.mirivan.CCFuturama.jar;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.images.SpeciesLayers;

/**
 * Same paging scheme as the nose adapter, over the hair list with top hair images; nothing is
 * preloaded.
 */
public final class HairTopPagerAdapter extends android.support.v4.view.PagerAdapter {
    private final Context context;
    private Integer imageSize;
    private SpeciesLayers loader;
    private String[] names;
    private ImageView[] imageViews;

    public HairTopPagerAdapter(Context context, SpeciesLayers loader, Integer size) {
        this.context = context;
        this.loader = loader;
        imageSize = size;

        names = loader.hairList();

        // With no names, imageViews stays null. getCount is then zero, so it is never indexed.
        if (names.length > 0 )
            imageViews = new ImageView[names.length];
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
     * Null gives -1; an unmatched name gives names.length.
     */
    public int indexOfName(String name) {
        int i;
        if (name == null)
            i=-1;
        else
            for (i=0; i<names.length; i++)
                if (name.compareTo(names[i])==0)
                    break;

        // Example: names {p, q} give 1 for "q" and 2 for an unknown name, which is one past the
        // last page.
        return i;
    }

    @Override
    public Object instantiateItem(final View pagerView, final int index) {
        final RelativeLayout layout = new RelativeLayout(context);
        ImageView v = imageViews[index];

        if (v == null) {
            // Built at scale 1 and cached for later visits.
            imageViews[index] = loader.plainTopImage(names[index], imageSize, 1.0f);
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
     * A loader change is detected by reference; cached images are discarded on every call so they
     * are rebuilt at the new size.
     */
    public void setData(SpeciesLayers layers, int size) {
        if (loader != layers) {
            loader = layers;
            names = loader.hairList();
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
