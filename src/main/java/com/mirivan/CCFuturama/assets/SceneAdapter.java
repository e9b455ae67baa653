/*
 * Supplies ViewPager pages for scene backgrounds, one image per scene name, each wrapped in a new
 * RelativeLayout. Unlike the other pagers, it frees a page's bitmap and cache entry as soon as the
 * pager destroys that page, so a page shown again is built afresh. getImageAt and getNameAt expose
 * the cached view and the name for a position.
 */
package com.mirivan.CCFuturama.assets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.images.SpeciesLayers;

public class SceneAdapter extends PagerAdapter {

  private final Context context;
  private SpeciesLayers source;
  private String[] names;
  private ImageView views[];

  public SceneAdapter(final Context context, final SpeciesLayers factory) {
    this.context = context;
    this.names = factory.sceneList();
    // The list must be non-empty, since page 0 is built right here.
    this.views = new ImageView[names.length];
    this.source = factory;
    this.views[0] = this.source.drawableImage(names[0]);
    Animation mImageAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_scene);
    // Only this first build plays grow_scene. Pages built later, including page 0 after it has
    // been destroyed, play shrink_scene.
    this.views[0].startAnimation(mImageAnimation);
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
      views[position] = source.drawableImage(names[position]);
      Animation mImageAnimation = AnimationUtils.loadAnimation(context, R.anim.shrink_scene);
      views[position].startAnimation(mImageAnimation);
      view = views[position];
      FuturamaApplication.logEvent("SceneAdapter instantiateItem");
    }
    final RelativeLayout parentRL = (RelativeLayout) view.getParent();
    if(parentRL != null) {
      parentRL.removeView(view);
    }
    rl.addView(views[position]);
    ((ViewPager) pager).addView(rl, 0);
    return rl;
  }

  @Override
  public void destroyItem(View pager, int position, Object view) {
    ((ViewPager) pager).removeView((View) view);
    // After recycling, views[position] stays null until the page is instantiated again.
    BitmapDrawable bd = (BitmapDrawable) views[position].getDrawable();
    bd.getBitmap().recycle();
    views[position].setImageBitmap(null);
    views[position]= null;
    FuturamaApplication.logEvent("SceneAdapter onDestroy");
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == ((View) object);
  }

  /**
   * Returns null for any page that is not currently instantiated.
   */
  public ImageView getImageAt(final int index) {
    return this.views[index];
  }
  
  /**
   * Unlike the hat and facial hair adapters, index 0 returns the stored name, not an empty string.
   */
  public String getNameAt(final int index) {
    assert index >= 0;
    return names[index];
    
  }
}
