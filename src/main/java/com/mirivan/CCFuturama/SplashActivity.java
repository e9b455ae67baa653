/*
 * Runs the splash screen as a chain of animations, all reported to this one listener. onCreate
 * fades the cover out and adds the beam views. When the fade ends, the quote is sized, filled and
 * faded in. When the quote's fade ends, the else branch posts SplashFadeRunnable. When
 * nextAnimation ends, MainActivity opens. nextAnimation is never assigned in this class.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirivan.CCFuturama.data.QuoteProvider;
import com.mirivan.CCFuturama.effects.BeamView;

public class SplashActivity extends BaseFuturamaActivity implements Animation.AnimationListener
{
    private Animation fadeOutAnimation;
    Animation nextAnimation;
    
    public void onAnimationEnd(Animation animation) 
    {
    	if(animation == fadeOutAnimation)
    	{
    		// Reveal the quote
    		String quote = QuoteProvider.getLaunchQuote();    		
    		
    		TextView quoteText = (TextView)findViewById(R.id.quoteText);
    		View loadingImage = findViewById(R.id.loadingImage);
    		int imageWidth = loadingImage.getWidth();
    		int imageHeight = loadingImage.getHeight();
    		// The width is 57% of the image plus half the screen margin beside it. With a 480 px
    		// screen and a 400 px image: 228 + 40 = 268 px.
    		int quoteWidth = (int)(0.57 * imageWidth) + (getWindowManager().getDefaultDisplay().getWidth() - imageWidth)/2;
    		
    		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)quoteText.getLayoutParams();
    		layoutParams.width = quoteWidth;
    		layoutParams.height = (int) (.3 * imageHeight);
    		quoteText.setLayoutParams(layoutParams);
    		
    		quoteText.setVisibility(View.VISIBLE);
    		quoteText.setText(quote);
    		
    		quoteText.setGravity(Gravity.CENTER);
    		
    	    AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
    	    anim.setDuration(300);
    	    // The quote is fully shown 900 ms after this point.
    	    anim.setStartOffset(600);
    	    anim.setFillAfter(true);	    
    	    // Its end arrives back here and takes the final else branch.
    	    anim.setAnimationListener(this);
    	    
    	    quoteText.setAnimation(anim);
    	}
    	else if(animation == nextAnimation)
    	{
    		Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            overridePendingTransition(R.anim.main_alpha_in, R.anim.main_alpha_in);
            
            // Finishing removes the splash from the back stack.
            finish();
    	}
    	else
    	{
    		Handler handler = new Handler();
            // The quote stays on screen for 2000 ms before the next step.
            handler.postDelayed(new SplashFadeRunnable(this), 2000);
    	}

    }

    public void onAnimationRepeat(Animation animation) 
    {
    }

    public void onAnimationStart(Animation animation) {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.splash_layout);
        
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(600);
        // Keeps the cover transparent after the fade, so the quote stays visible.
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setAnimationListener(this);
        findViewById(R.id.layout_splash_cover).setAnimation(fadeOutAnimation);
        
        // Set up the beams
        RelativeLayout layout = (RelativeLayout)findViewById(R.id.beamLayoutView);
        // Adds ten BeamView instances to the beam layout.
        for(int i = 0; i < 10; i++)
        {
        	BeamView beamView = new BeamView(getBaseContext());        	
        	layout.addView(beamView);
        }
    }
}
