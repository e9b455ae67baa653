/*
 * Supplies ViewPager pages for the hat list using the source's top images in the current color,
 * positioned by top offset or top anchor. Views are cached per position and rewrapped in a new
 * RelativeLayout each time the pager asks. refresh or setTopAligned drops the cache. indexOf and
 * getNameAt translate between a hat name and a pager position, with position 0 mapping to the
 * empty name.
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

public class ExtrasUpperTopAdapter extends PagerAdapter {

  private static String logTag = "ExtrasUpperTopAdapter";

  private final Context context;
  private SpeciesLayers source;
  private int color;
  private String[] names;
  private ImageView views[];
  private boolean topAligned;

  public ExtrasUpperTopAdapter(final Context context, final SpeciesLayers factory, final Integer color) {
    this.source = factory;
    this.context = context;
    this.names = factory.hatList();
    this.views = new ImageView[names.length];
    this.color = color.intValue();
    this.topAligned = true;
  }

  @Override
  public int getCount() {
    return this.names.length;
  }

  /**
   * Returns -1 for null and names.length when nothing matches, so callers must bound-check the
   * result. With three names, an unknown name gives 3.
   */
  public int indexOf(final String name) {
    if (name == null) {
      return -1;
    }
    int i = 0;
    // compareTo returning 0 means the strings are equal, so the first exact match wins.
    while (i < names.length && !(name.compareTo(names[i]) == 0)) {
      i++;
    }
    return i;
  }

  @Override
  public Object instantiateItem(View pager, int position) {
    RelativeLayout rl = new RelativeLayout(context);
    ImageView view = views[position];
    if (view == null) {
      views[position] = source.topImage(names[position], Integer.valueOf(color), 1.0f);
      view = views[position];
    }
    final RelativeLayout parentRL = (RelativeLayout) view.getParent();
    if (parentRL != null) {
      parentRL.removeView(view);
    }
    rl.addView(views[position]);
    ((ViewPager) pager).addView(rl, 0);

    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
    if(topAligned) {
      // The offset and anchor come from the source per position. Subtracting 35 dp shifts every
      // image up by the same amount.
      layoutParams.topMargin = source.topOffset(position).intValue() - FuturamaApplication.dpToPx(35);
    } else {
      layoutParams.topMargin = source.topAnchor(position).intValue() - FuturamaApplication.dpToPx(35);
    }
    view.setLayoutParams(layoutParams);
    return rl;
  }

  /**
   * Position 0 always maps to the empty string, whatever names[0] holds. Other indexes read the
   * list directly and throw past its end. The assert is checked only when assertions are enabled.
   */
  public String getNameAt(final int index) {
    assert index >= 0;
    return (index == 0) ? "" : names[index];
  }

  @Override
  public void destroyItem(View pager, int position, Object view) {
    ((ViewPager) pager).removeView((View) view);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == ((View) object);
  }

  public void refresh(final SpeciesLayers source, final int color) {
    if (this.source != source) {
      this.source = source;
      this.names = source.hatList();
    }
    this.color = color;
    if (names.length > 0) {
      recycleViews();
      this.views = new ImageView[names.length];
    }
    this.notifyDataSetChanged();
  }

  /**
   * Clears the cache without notifying the pager, so the new placement appears on later
   * instantiations.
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
      Log.w(logTag, "recycleViews", e);
    }
  }

}
