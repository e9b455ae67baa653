/*
 * Supplies ViewPager pages for the species accessory images, each drawn in the current color at
 * scale 1. Image views are built lazily on first display and kept in a per-position cache. The
 * pager only ever holds a fresh RelativeLayout that wraps the cached view. refresh swaps the
 * species source or color and drops the cache so pages are rebuilt, and recycleViews frees the
 * cached bitmaps.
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

public final class ExtraLowerBottomAdapter extends PagerAdapter {

  private final Context context;
  private SpeciesLayers source;
  private int color;
  private String[] names;
  private ImageView views[];

  public ExtraLowerBottomAdapter(final Context context, final SpeciesLayers factory, final Integer color) {
    this.context = context;
    this.source = factory;
    this.names = factory.accessoryList();
    this.views = new ImageView[names.length];
    // Unboxed here, so a null color throws.
    this.color = color.intValue();
  }

  @Override
  public int getCount() {
    return this.names.length;
  }

  @Override
  public Object instantiateItem(View pager, int position) {
    RelativeLayout rl = new RelativeLayout(context);
    ImageView view = views[position];
    if(view == null) {
      views[position] = source.bottomImage(names[position], Integer.valueOf(color), 1.0f);
      view = views[position];
    }
    // A view can have only one parent. A cached view still attached to an earlier wrapper is
    // detached before it is added to the new one.
    final RelativeLayout parentRL = (RelativeLayout) view.getParent();
    if(parentRL != null) {
      parentRL.removeView(view);
    }
    rl.addView(views[position]);
    ((ViewPager) pager).addView(rl, 0);
    return rl;
  }

  /**
   * Removes only the wrapper; the cached ImageView and its bitmap stay for reuse.
   */
  @Override
  public void destroyItem(View pager, int position, Object view) {
    ((ViewPager) pager).removeView((View) view);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == ((View) object);
  }

  public void refresh(final SpeciesLayers factory, final int color) {
 if (this.source != factory) {
      this.source = factory;
      this.names = factory.accessoryList();
    }
    this.color = color;
    // With an empty name list, the old cache is neither recycled nor replaced.
    if (names.length > 0) {
      recycleViews();
      views = new ImageView[names.length];
    }
    this.notifyDataSetChanged();
  }

  /**
   * Release all the Bitmaps
   */
  public void recycleViews() {
    try {
      if (this.views == null || this.views.length == 0) {
        return;
      }
      final int max = this.views.length;
      for (int i = 0; i < max; i++) {
        if (this.views[i] != null) {
          // Entries without a drawable are left in place. A drawable that is not a BitmapDrawable
          // throws, which ends the loop and is logged.
          if (this.views[i].getDrawable() != null) {
            ((BitmapDrawable) this.views[i].getDrawable()).getBitmap().recycle();
            this.views[i].setImageBitmap(null);
            this.views[i] = null;
          }
        }
      }
    } catch (final Exception e) {
      Log.w("ExtraLowerBottomAdapter", "recycleViews", e);
    }
  }

  
}
