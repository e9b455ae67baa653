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

/**
 * The Class EyesAdapter.
 */
public final class EyesAdapter extends PagerAdapter {

  private final Context context;
  private SpeciesLayers source;
  private Integer color;
  private String[] names;
  private ImageView views[];

  /**
   * Instantiates a new eyes adapter.
   *
   * @param context the context
   * @param factory the factory
   * @param color the color
   */
  public EyesAdapter(final Context context, final SpeciesLayers factory, final Integer color) {
    // No view is built up front. With no eye ids the view cache stays null.
    source = factory;
    this.color = color;
    this.context = context;
    names = factory.eyeList();
    if(names.length > 0) {
      views = new ImageView[names.length];
    }
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#getCount()
   */
  @Override
  public int getCount() {
    return names.length;
  }

  /**
   * Index of.
   *
   * @param name the name
   * @return the int
   */
  public int indexOf(final String name) {
    // name must not be null, because compareTo is called on it. A result equal to names.length
    // means no id matched.
    int i = 0;
    while (i < names.length && !(name.compareTo(names[i]) == 0)) {
      i++;
    }
    return i;
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.View, int)
   */
  @Override
  public Object instantiateItem(final View pager, final int position) {
    RelativeLayout rl = new RelativeLayout(context);
    ImageView view = views[position];
    if(view == null) {
      views[position] = source.mainImage(names[position], color, 1f);
      view = views[position];
    }
    // A reused view is detached from its previous page container first, because a view can have
    // only one parent.
    final RelativeLayout parentRL = (RelativeLayout) view.getParent();
    if(parentRL != null) {
      parentRL.removeView(view);
    }
    rl.addView(view);
    ((ViewPager) pager).addView(rl, 0);
    return rl;
  }

  /**
   * Gets the name at.
   *
   * @param index the index
   * @return the name at
   */
  public String getNameAt(final int index) {
    // Index 0 always yields the empty string, never names[0].
    return (index == 0) ? "" : names[index];
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.View, int, java.lang.Object)
   */
  @Override
  public void destroyItem(final View pager, final int position, final Object view) {
    ((ViewPager) pager).removeView((View) view);
  }

  /* (non-Javadoc)
   * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
   */
  @Override
  public boolean isViewFromObject(final View view, final Object object) {
    return view == ((View) object);
  }

  /**
   * Refresh.
   *
   * @param source the source
   * @param color the color
   */
  public void refresh(final SpeciesLayers source, final int color) {
    if (this.source != source) {
      this.source = source;
      names = source.eyeList();
    }
    this.color = color;
    if (names.length > 0) {
      recycleViews();
      views = new ImageView[names.length];
    }
    notifyDataSetChanged();
  }

  /**
   * Release all the Bitmaps.
   */
  public void recycleViews() {
    // Any exception, such as a drawable that is not a BitmapDrawable, ends the loop. Views after
    // that slot stay cached and unrecycled.
    try {
      if (views == null || views.length == 0) {
        return;
      }
      final int max = views.length;
      for (int i = 0; i < max; i++) {
        if (views[i] != null) {
          if (views[i].getDrawable() != null) {
            ((BitmapDrawable) views[i].getDrawable()).getBitmap().recycle();
            views[i].setImageBitmap(null);
            // A recycled bitmap cannot be drawn again, so the slot is cleared and the view is
            // rebuilt on the next instantiation.
            views[i] = null;
          }
        }
      }
    } catch (final Exception e) {
      Log.w("EyesAdapter", "recycleViews", e);
    }
  }

}
