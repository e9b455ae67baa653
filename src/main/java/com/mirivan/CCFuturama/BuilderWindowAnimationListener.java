/*
 * Listens to an animation of the builder window. At start it raises that window above its
 * siblings. At end it hides two image views and turns tab and hair pager interaction back on for
 * the activity reached through the owning HairHintAnimationListener.
 */
package com.mirivan.CCFuturama;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class BuilderWindowAnimationListener implements Animation.AnimationListener {
    private HairHintAnimationListener owner;
    private ImageView firstImage;
    private ImageView secondImage;
    
    BuilderWindowAnimationListener(HairHintAnimationListener hairHintAnimationListener, ImageView imageView, ImageView imageView2) {
        owner = hairHintAnimationListener;
        firstImage = imageView;
        secondImage = imageView2;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        firstImage.setVisibility(View.GONE);
        secondImage.setVisibility(View.GONE);
        // Input is re-enabled only here, after the animation finishes, so touches resume once the
        // views are hidden.
        owner.activity.setTabsInteractive(true);
        owner.activity.hairTopPager.setTouchLocked(false);
        owner.activity.hairBottomPager.setTouchLocked(false);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationStart(Animation animation) {
        owner.activity.findViewById(R.id.builder_window).bringToFront();
    }
}
