/*
 * Supplies ViewPager pages for facial hair choices, drawn with the source's plain top images in
 * the current color. The first page's view is built eagerly in the constructor and the rest on
 * demand. All views are kept in a per-position cache that each instantiation rewraps in a new
 * RelativeLayout. indexOf and getNameAt map between names and positions, with position 0 giving
 * the empty name.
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

public final class FacialHairTopAdapter extends PagerAdapter {

  private final Context context;
  private SpeciesLayers source;
  private Integer color;
  private String[] names;
  private ImageView views[];

  public FacialHairTopAdapter(final Context context, final SpeciesLayers factory, final Integer color) {
    this.source = factory;
    this.color = color;
    this.context = context;
    this.names = factory.facialHairList();
    // With an empty list, views stays null. getCount is then 0, so no page is instantiated, and
    // recycleViews checks for null.
    if(this.names.length > 0) {
      this.views = new ImageView[names.length];
      // Page 0 is ready before the pager first asks, built with the same image call that
      // instantiateItem uses.
      this.views[0] = factory.topPlainImage(this.names[0], color, 1f);
    }
  }

  @Override
  public int getCount() {
    return this.names.length;
  }

  /**
   * Null gives -1 and an unmatched name gives names.length, so a four-entry list returns 4.
   */
  public int indexOf(final String name) {
    if (name == null) {
      return -1;
    }
    int i = 0;
    while (i < names.length && !(name.compareTo(names[i]) == 0)) {
      i++;
    }
    return i;
  }

  @Override
  public Object instantiateItem(View pager, int position) {
    RelativeLayout rl = new RelativeLayout(context);
    ImageView view = views[position];
    if(view == null) {
      views[position] = source.topPlainImage(names[position], color, 1f);
      view = views[position];
    }
    // Detaches a cached view from an earlier wrapper, because a view may have only one parent.
    final RelativeLayout parentRL = (RelativeLayout) view.getParent();
    if(parentRL != null) {
      parentRL.removeView(view);
    }
    rl.addView(view);
    ((ViewPager) pager).addView(rl, 0);
    return rl;
  }

  /**
   * Index 0 reads as the empty string even if names[0] holds text.
   */
  public String getNameAt(final int index) {
    return index == 0 ? "" : names[index];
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
   * Changing only the color still rebuilds every page. Cached views are recycled and dropped, so
   * the next instantiation uses the new color.
   */
  public void refresh(final SpeciesLayers source, final int color) {
    if (this.source != source) {
      this.source = source;
      this.names = source.facialHairList();
    }
    this.color = color;
    // If the new list is empty, the old views array, sized for the previous list, is kept.
    if (names.length > 0) {
      recycleViews();
      this.views = new ImageView[names.length];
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
          if (this.views[i].getDrawable() != null) {
            ((BitmapDrawable) this.views[i].getDrawable()).getBitmap().recycle();
            this.views[i].setImageBitmap(null);
            this.views[i] = null;
          }
        }
      }
    } catch (final Exception e) {
      Log.w("FacialHairTopAdapter", "recycleViews", e);
    }
  }

}
