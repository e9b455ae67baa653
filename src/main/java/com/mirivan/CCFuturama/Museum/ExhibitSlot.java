package com.mirivan.CCFuturama.Museum;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.ImageSize;
import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.images.ImageReadyListener;
import com.mirivan.CCFuturama.images.SavedImageLoadTask;

/**
 * One shelf cell: the jar image fills it, with a delete badge at the top left. The image loads
 * asynchronously and shows only in onImageReady.
 */
public final class ExhibitSlot extends RelativeLayout implements ImageReadyListener {
  private Jar jar;

  private ImageView image;

  private boolean deleteEnabled;

  private ImageView deleteIcon;

  private ImageSize size = ImageSize.Small;

  public ExhibitSlot(final Context context) {
    super(context);

    image = new ImageView(context);
    image.setScaleType(ImageView.ScaleType.FIT_XY);
    LayoutParams paramsImage = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    image.setLayoutParams(paramsImage);
    image.setVisibility(View.INVISIBLE);
    image.setDrawingCacheEnabled(true);
    image.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    addView(image);

    deleteIcon = new ImageView(context);
    LayoutParams deleteParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    deleteParams.addRule(ALIGN_PARENT_LEFT);
    deleteParams.addRule(ALIGN_PARENT_TOP);
    deleteIcon.setLayoutParams(deleteParams);
    deleteIcon.setImageResource(R.drawable.museum_shelf_icon_delete);
    deleteIcon.setVisibility(View.INVISIBLE);
    addView(deleteIcon);
  }

  public final Jar getJar() {
    return jar;
  }

  public final void setDeleteIcon(final int id) {
    deleteIcon.setImageResource(id);
  }

  public final void onImageReady(final Bitmap bitmap, final String jobId) {
    // A load started for an earlier jar of this slot is dropped.
    if(jar != null && jobId.equals(Integer.toString(jar.jarId))) {
      image.setImageBitmap(bitmap);
      image.setVisibility(View.VISIBLE);
    }
  }

  public final void setJar(final Jar jar) {
    // A jar different by equals starts a new load and hides the image until its callback. The
    // same jar keeps the current image.
    if(jar != null) {
      if(!jar.equals(this.jar)) {
        this.jar = jar;
        // The load key is the jar id as a decimal string, at the current size.
        SavedImageLoadTask.create(Integer.toString(jar.jarId), this, size).execute();
        image.setVisibility(View.INVISIBLE);
      }
    }
    // Null clears both the bitmap and the jar.
    if(jar == null) {
      image.setImageBitmap(null);
      this.jar = null;
      image.setVisibility(View.INVISIBLE);
    }
  }

  public final void setSize(ImageSize size) {
    // Affects only later loads and the Large badge placement, not the current image.
    if(size != this.size) {
      this.size = size;
    }
  }

  public final void setDeleteShown(final boolean deleteEnabled) {
    this.deleteEnabled = deleteEnabled;
    deleteIcon.setVisibility(deleteEnabled ? View.VISIBLE : View.INVISIBLE);
  }

  public final boolean isDeleteShown() {
    return deleteIcon.getVisibility() == View.VISIBLE;
  }

  @Override
  public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
    super.onLayout(changed, l, t, r, b);
    // Large slots inset the badge by 10% of the width on both axes, e.g. 10 px on a 100 px slot.
    if(size == ImageSize.Large) {
      final double deleteIconLeftRatio = 0.1;
      final double deleteIconTopRatio = 0.1;
      RelativeLayout.LayoutParams deleteLayoutParams =
          (RelativeLayout.LayoutParams) deleteIcon.getLayoutParams();
      deleteLayoutParams.setMargins((int) (this.getWidth() * deleteIconLeftRatio), (int) (this.getWidth() * deleteIconTopRatio), 0, 0);
      deleteIcon.setLayoutParams(deleteLayoutParams);
    }
  }

  @Override
  public final void setVisibility(final int visib) {
    super.setVisibility(visib);
    // The badge follows the slot only while setDeleteShown has it shown.
    deleteIcon.setVisibility(deleteEnabled ? visib : View.INVISIBLE);
    image.setVisibility(visib);
  }
}
