/*
 * Runs the second stage of the extras hint. When the first slide finishes, the three preview views
 * give way to a newly built zone arrow and accessory image, and both start animating. The
 * accessory's slide is handed to an ExtrasHintEndListener, which reaches the activity through this
 * object and ends the hint by unlocking the tabs and extras pagers. Both stages raise
 * builder_window when they start.
 */
package com.mirivan.CCFuturama;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * When the first slide of the extras hint ends, this hides its three images and slides in the zone
 * arrow and a lower extra.
 */
final class ExtrasHintAnimationListener implements Animation.AnimationListener
{

    /**
     * Package-visible so ExtrasHintEndListener can reach the activity's tabs and pagers through
     * this listener.
     */
    final MainActivity activity;
    private RelativeLayout container;
    private ImageView firstArrow;
    private ImageView topView;
    private ImageView bottomView;

    ExtrasHintAnimationListener(MainActivity mainActivity, ImageView arrow, ImageView topImage, ImageView bottomImage, RelativeLayout layout)
    {
        super();
        activity = mainActivity;
        firstArrow = arrow;
        topView = topImage;
        bottomView = bottomImage;
        container = layout;
    }

    public final void onAnimationEnd(Animation animation)
    {
        firstArrow.setVisibility(View.GONE);
        topView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        // A fresh arrow view is created and added to container on every run; when the hint ends it
        // is only hidden, not removed.
        ImageView arrowView = new ImageView(activity.getApplicationContext());
        arrowView.setVisibility(View.INVISIBLE);
        arrowView.setImageResource(R.drawable.builder_zone_arrow);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins are converted from dp, so the arrow lands in the same place at every screen
        // density.
        params.setMargins(FuturamaApplication.dpToPx(220), FuturamaApplication.dpToPx(150), 0, 0);
        arrowView.setLayoutParams(params);
        container.addView(arrowView);
        Animation arrowAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_zone_arrow);
        arrowView.startAnimation(arrowAnimation);
        
		// This reads index 1 of accessoryList(), so that array needs at least two entries.
        ImageView accessoryView = activity.assetFactory.topImage(activity.assetFactory.accessoryList()[1], activity.headColor, 1.0F);
        // The accessory is added after the arrow, so it is drawn above the arrow within container.
        container.addView(accessoryView);
        Animation slideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_asset_swipe_right_to_center);
        // The accessory slide waits 750 ms so the arrow animation starts first.
        slideAnimation.setStartOffset(750L);
        // The end listener gets both new views so that it can hide them once the accessory has
        // finished sliding.
        slideAnimation.setAnimationListener(new ExtrasHintEndListener(this, arrowView, accessoryView));
        accessoryView.startAnimation(slideAnimation);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
        // The builder window is raised at the start so it draws above its siblings during the
        // animation.
        activity.findViewById(R.id.builder_window).bringToFront();
    }
}
