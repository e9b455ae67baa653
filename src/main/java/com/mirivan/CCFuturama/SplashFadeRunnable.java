package com.mirivan.CCFuturama;

import android.view.animation.AlphaAnimation;

final class SplashFadeRunnable implements Runnable { 
	private SplashActivity activity;
	
	SplashFadeRunnable(SplashActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void run() {
        // Set a fade in animation to last for 600 milliseconds and fill the result of the transformation 
        // after the animation is finished
        activity.nextAnimation = new AlphaAnimation(0.0f, 1.0f); 
        activity.nextAnimation.setDuration(600); 
        activity.nextAnimation.setFillAfter(true); 
        activity.nextAnimation.setAnimationListener(activity); 
        
        // Begin the animation
        activity.findViewById(R.id.layout_splash_cover).setAnimation(activity.nextAnimation);
    }
}
