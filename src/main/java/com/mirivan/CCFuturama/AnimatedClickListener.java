/*
 * Handles a click by scaling the tapped view up, then posting follow-up work that gets the same
 * view and owner adapter.
 */
package com.mirivan.CCFuturama;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class AnimatedClickListener implements View.OnClickListener {
    final MyHeadsPagerAdapter owner;
    
    AnimatedClickListener(MyHeadsPagerAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(1000);
        view.startAnimation(scaleAnimation);
        // Posted at 900 ms, just before the 1000 ms scale ends, so the follow-up starts while the
        // view is still enlarged and held there by fill-after.
        new Handler().postDelayed(new MainActivityLauncher(new ScaleClickListener(owner), view), 900);
    }
}
