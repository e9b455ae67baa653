/*
 * Closing stage of the hair hint, attached by HairHintAnimationListener to the facial hair slide.
 * It uses that owner only to reach MainActivity. It hides the arrow and image the owner added
 * rather than removing them from their parent.
 */
package com.mirivan.CCFuturama;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Brings the builder window to the front while the slide runs, then hides
 * both images and unlocks the tabs and the hair pagers when it ends.
 */
final class HairHintEndListener implements Animation.AnimationListener {
	private HairHintAnimationListener owner;
    private ImageView firstImage;
    private ImageView secondImage;

    HairHintEndListener(HairHintAnimationListener owner, ImageView firstImage, ImageView secondImage) {
        this.owner = owner;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
    }

    public final void onAnimationEnd(Animation animation) {
        // firstImage is the arrow and secondImage the facial hair view, in the order
        // HairHintAnimationListener passes them.
        firstImage.setVisibility(View.GONE);
        secondImage.setVisibility(View.GONE);
        owner.activity.setTabsInteractive(true);
		owner.activity.hairTopPager.setTouchLocked(false);
		owner.activity.hairBottomPager.setTouchLocked(false);
    }

    public final void onAnimationRepeat(Animation animation) { }

    public final void onAnimationStart(Animation animation) {
        owner.activity.findViewById(R.id.builder_window).bringToFront();
    }
}
