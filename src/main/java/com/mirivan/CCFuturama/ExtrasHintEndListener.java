/*
 * Final stage of the extras hint, attached by ExtrasHintAnimationListener to the accessory's
 * delayed slide. It reaches MainActivity only through that owner's activity field. When the slide
 * ends, it hides the arrow and accessory the owner added and hands control back to the user.
 */
package com.mirivan.CCFuturama;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class ExtrasHintEndListener implements Animation.AnimationListener{
    private ImageView accessoryImage;
    private ImageView arrowImage;
    private ExtrasHintAnimationListener owner;

    ExtrasHintEndListener(ExtrasHintAnimationListener owner, ImageView arrow, ImageView accessory) {
        this.owner = owner;
        this.arrowImage = arrow;
        this.accessoryImage = accessory;
    }

    public void onAnimationRepeat(Animation animation) { }

    /**
     * Both images are hidden before MainActivity's tabs are made interactive again. The four extras
     * pagers are then unlocked.
     */
    public final void onAnimationEnd(Animation animation) {
        this.arrowImage.setVisibility(View.GONE);
        this.accessoryImage.setVisibility(View.GONE);

        // Tabs and pagers are re-enabled only after the accessory slide ends, not when the first
        // stage of the hint ends.
        this.owner.activity.setTabsInteractive(true);

        this.owner.activity.extrasLowerBottomPager.setTouchLocked(false);
        this.owner.activity.extrasLowerTopPager.setTouchLocked(false);
        this.owner.activity.extrasUpperBottomPager.setTouchLocked(false);
        this.owner.activity.extrasUpperTopPager.setTouchLocked(false);
    }

    /**
     * Raises the builder window to the top of its parent's drawing order as the animation begins.
     */
    public final void onAnimationStart(Animation animation) {
        View window = this.owner.activity.findViewById(R.id.builder_window);
        window.bringToFront();
    }
}
