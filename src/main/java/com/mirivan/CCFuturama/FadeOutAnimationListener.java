package com.mirivan.CCFuturama;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Brings the builder window to the front while the fade runs, then hides
 * both images and unlocks the tabs and the hair pagers when it ends.
 */
final class FadeOutAnimationListener implements Animation.AnimationListener {
	private BuilderAnimationListener3 builderScreen;
    private ImageView firstImage;
    private ImageView secondImage;

    FadeOutAnimationListener(BuilderAnimationListener3 builderScreen, ImageView firstImage, ImageView secondImage) {
        this.builderScreen = builderScreen;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    public final void onAnimationEnd(Animation animation) {
        firstImage.setVisibility(View.GONE);
        secondImage.setVisibility(View.GONE);
        builderScreen.activity.setTabsInteractive(true);
		builderScreen.activity.hairTopPager.setTouchLocked(false);
		builderScreen.activity.hairBottomPager.setTouchLocked(false);
    }

    public final void onAnimationRepeat(Animation animation) { }

    public final void onAnimationStart(Animation animation) {
        builderScreen.activity.findViewById(R.id.builder_window).bringToFront();
    }
}
