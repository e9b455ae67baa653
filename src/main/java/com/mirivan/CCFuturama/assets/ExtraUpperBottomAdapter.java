/*
 * Supplies ViewPager pages for the hat list, drawn with the source's bottom images in the current
 * color. Views are cached per position and rewrapped in a new RelativeLayout on each
 * instantiation. Each view's top margin comes from the source's bottom offset or bottom anchor for
 * its position, chosen by topAligned, minus 35 dp. setTopAligned and refresh both clear the cache,
 * so pages shown afterwards are built again.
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

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.images.SpeciesLayers;

public final class ExtraUpperBottomAdapter extends PagerAdapter {

  private final Context context;
  private SpeciesLayers source;
  private int color;
  private String[] names;
  private ImageView views[];
  private boolean topAligned;

  public ExtraUpperBottomAdapter(final Context context, final SpeciesLayers factory, final Integer color) {
    this.source = factory;
    this.context = context;
    this.names = factory.hatList();
    this.views = new ImageView[names.length];
    this.color = color.intValue();
    // Pages start out positioned by offset rather than by anchor.
    this.topAligned = true;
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
    // Detaches a cached view from its previous wrapper, because a view may have only one parent.
    final RelativeLayout parentRL = (RelativeLayout) view.getParent();
    if(parentRL != null) {
      parentRL.removeView(view);
    }
    rl.addView(views[position]);
    ((ViewPager) pager).addView(rl, 0);

    // The cast holds because addView on a RelativeLayout gives the view RelativeLayout params when
    // it had none. That is why the margin is set only after the view is added.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
    if(topAligned) {
      // An offset of 120 px, with dpToPx(35) returning 70, gives a top margin of 50 px. A smaller
      // offset gives a negative margin that pulls the image upward.
      layoutParams.topMargin = source.bottomOffset(position).intValue() - FuturamaApplication.dpToPx(35);
    } else {
      layoutParams.topMargin = source.bottomAnchor(position).intValue() - FuturamaApplication.dpToPx(35);
    }
    view.setLayoutParams(layoutParams);
    return rl;
  }

  @Override
  public void destroyItem(View pager, int position, Object view) {
    ((ViewPager) pager).removeView((View) view);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == ((View) object);
  }

  /**
   * The color alone changing still recycles and rebuilds every cached view when ids exist.
   */
  public void refresh(final SpeciesLayers source, final int color) {
    if (this.source != source) {
      this.source = source;
      this.names = source.hatList();
    }
    this.color = color;
    if (names.length > 0) {
      recycleViews();
      views = new ImageView[names.length];
    }
    this.notifyDataSetChanged();
  }

  /**
   * Clears the cache without notifying the pager. The new alignment shows on pages instantiated
   * after this call.
   */
  public void setTopAligned(boolean topAligned) {
    this.topAligned = topAligned;
    for(int i = 0; i < this.views.length; i++) {
      views[i] = null;
    }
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
          if (this.views[i].getDrawable() != null) {
            ((BitmapDrawable) this.views[i].getDrawable()).getBitmap().recycle();
            this.views[i].setImageBitmap(null);
            this.views[i] = null;
          }
        }
      }
    } catch (final Exception e) {
      Log.w("ExtraUpperBottomAdapter", "recycleViews", e);
    }
  }

}
