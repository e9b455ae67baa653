/*
 * ViewPager adapter over the scene names from SpeciesLayers.sceneList. It creates each page's
 * ImageView lazily with drawableImage and caches it by position. The constructor builds page 0 at
 * once and starts the grow_scene animation on it, while every other page gets shrink_scene when
 * first created. getImage exposes the cache, giving null for pages not yet built.
 */
package com.mirivan.CCFuturama.jar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.images.SpeciesLayers;

public class SceneAnimPagerAdapter extends PagerAdapter {

    // Parameters >> Type: Inputs, Outputs, Fields (set by constructor)

    private final Context context;

    private String[] names;

    private ImageView[] images;

    private SpeciesLayers partSource;

    // Behavior >> Type: Tasks

    @Override
    public final Object instantiateItem(View container, int position) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        ImageView image = images[position];

        // Only the first creation starts the shrink animation. Cached images come back without a
        // new animation being started.
        if (image == null) {
            images[position] = partSource.drawableImage(names[position]);
            Animation shrinkanim = AnimationUtils.loadAnimation(context, R.anim.shrink_scene);
            images[position].startAnimation(shrinkanim);
            image = images[position];
        }
        // The cached image may still belong to an earlier wrapper and must be detached before it
        // is added to the new one.
        RelativeLayout parent = (RelativeLayout)image.getParent();
        if (parent != null) {
            parent.removeView(image);
        }
        relativeLayout.addView(images[position]);
        ((ViewPager)container).addView(relativeLayout, 0);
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

    public final ImageView getImage(int position) {
        // Returns null for a position that has never been instantiated, except position 0, which
        // the constructor fills.
        return images[position];
    }
    
    public final String getName(int position) {
        assert position >= 0;
        // Unlike the hat adapter, position 0 returns its real name.
        return names[position];
     }
    
    // Behavior >> Type: Commands

    @Override
    public final void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    
    // Lifecycle >> Type: Constructors

    public SceneAnimPagerAdapter(Context context, SpeciesLayers partSource) {
        this.context = context;
        // sceneList must hold at least one name, or filling images[0] below throws an index error.
        this.names = partSource.sceneList();
        this.images = new ImageView[names.length];
        this.partSource = partSource;

        images[0] = this.partSource.drawableImage(names[0]);
        Animation growanim = AnimationUtils.loadAnimation(context, R.anim.grow_scene);
        images[0].startAnimation(growanim);
    }
}
