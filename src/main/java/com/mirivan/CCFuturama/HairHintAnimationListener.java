/*
 * Drives the second stage of the hair hint as the listener of the first slide. When that slide
 * ends, the preview views are hidden and the hint either continues with a zone arrow and a facial
 * hair image or stops at once. If it continues, both views start their slides and are handed to a
 * HairHintEndListener. Both branches finish by leaving the tabs and both hair pagers interactive,
 * so they must keep those three calls in step.
 */
package com.mirivan.CCFuturama;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class HairHintAnimationListener implements Animation.AnimationListener {

  /**
   * Package-visible so HairHintEndListener can reach the activity through this listener.
   */
  final MainActivity activity;

  private ImageView arrowImage;

  private ImageView topImage;

  private ImageView bottomImage;

  private RelativeLayout parent;

  HairHintAnimationListener(final MainActivity mainActivity, final ImageView arrowImage,
      final ImageView topImage, final ImageView bottomImage, final RelativeLayout parent) {
    this.activity = mainActivity;
    this.arrowImage = arrowImage;
    this.topImage = topImage;
    this.bottomImage = bottomImage;
    this.parent = parent;
  }

  /**
   * Hides the three preview images. With an asset past the first (empty) entry, it then plays a
   * drag hint and slides that asset in; without one, it finishes straight away.
   */
  public final void onAnimationEnd(final Animation animation) {
    this.arrowImage.setVisibility(View.GONE);
    this.topImage.setVisibility(View.GONE);
    this.bottomImage.setVisibility(View.GONE);
    // Example: a list of length 1 holds only the first entry, so the else branch runs; a list of
    // length 2 or more shows entry 1.
    if (this.activity.assetFactory.facialHairList().length > 1) {
      final ImageView dragHint = new ImageView(this.activity.getApplicationContext());
      dragHint.setVisibility(View.INVISIBLE);
      dragHint.setImageResource(R.drawable.builder_zone_arrow);
      RelativeLayout.LayoutParams layoutParams =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      // Fixed offset from the parent's top-left corner: 220 across and 120 down, each passed
      // through dpToPx.
      layoutParams.setMargins(FuturamaApplication.dpToPx(220), FuturamaApplication.dpToPx(120), 0,
          0);
      dragHint.setLayoutParams(layoutParams);
      this.parent.addView(dragHint);
      dragHint.startAnimation(AnimationUtils
          .loadAnimation(this.activity, R.anim.slide_zone_arrow));

      // Drawn in the activity's hairColor and added after the arrow, so it is drawn on top of the
      // arrow.
      final ImageView facialHairView =
          this.activity.assetFactory.topPlainImage(this.activity.assetFactory.facialHairList()[1],
              this.activity.hairColor, 1.0F);
      this.parent.addView(facialHairView);
      Animation slideAnimation = AnimationUtils.loadAnimation(this.activity,
          R.anim.slide_asset_swipe_right_to_center);
      // The swipe waits 750 ms after the arrow's slide has started.
      slideAnimation.setStartOffset(750);
      // The end listener gets both the hint and the asset, so both are handled when the swipe
      // ends.
      slideAnimation.setAnimationListener(new HairHintEndListener(this, dragHint, facialHairView));
      facialHairView.startAnimation(slideAnimation);
    } else {
      // These three calls match what HairHintEndListener does, so the hint ends in the same state
      // whichever branch runs.
      this.activity.setTabsInteractive(true);
      this.activity.hairTopPager.setTouchLocked(false);
      this.activity.hairBottomPager.setTouchLocked(false);
    }
  }

  public final void onAnimationRepeat(final Animation animation) {
  }

  public final void onAnimationStart(final Animation animation) {
    // Raises the builder window above its siblings before anything moves.
    this.activity.findViewById(R.id.builder_window).bringToFront();
  }
}
