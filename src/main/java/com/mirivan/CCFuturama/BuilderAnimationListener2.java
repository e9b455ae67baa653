package com.mirivan.CCFuturama;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class BuilderAnimationListener2 implements Animation.AnimationListener{
    private ImageView secondImage;
    private ImageView firstImage;
    private BuilderAnimationListener panels;

    BuilderAnimationListener2(BuilderAnimationListener panels, ImageView uiImage, ImageView uiImage2) {
        this.panels = panels;
        this.firstImage = uiImage;
        this.secondImage = uiImage2;
    }

    public void onAnimationRepeat(Animation animation) { }

    /**
     * Both images are hidden before MainActivity's tabs are made interactive again. The four extras
     * pagers are then unlocked.
     */
    public final void onAnimationEnd(Animation animation) {
        this.firstImage.setVisibility(View.GONE);
        this.secondImage.setVisibility(View.GONE);

        this.panels.activity.setTabsInteractive(true);

        this.panels.activity.extrasLowerBottomPager.setTouchLocked(false);
        this.panels.activity.extrasLowerTopPager.setTouchLocked(false);
        this.panels.activity.extrasUpperBottomPager.setTouchLocked(false);
        this.panels.activity.extrasUpperTopPager.setTouchLocked(false);
    }

    /**
     * Raises the builder window to the top of its parent's drawing order as the animation begins.
     */
    public final void onAnimationStart(Animation animation) {
        View window = this.panels.activity.findViewById(R.id.builder_window);
        window.bringToFront();
    }
}
