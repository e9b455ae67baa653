/*
 * Builds an animated jar around an avatar. The constructor stacks a base, the glass, a nameplate,
 * glass-shaped water and bubble layers, and the part images that populateLayers gets from
 * SpeciesLayers. playFillAnimation slides two water images for 3 s and fades in the top rim. The
 * fade's end in onAnimationEnd hides the moving water and starts two chains of tasks on
 * loopHandler: one swaps the eye frames, and one releases three bubbles and then schedules the
 * next round. Every chain step reads the shared animating flag, which pauseAnimation, hideWater
 * and recycleImages clear and playFillAnimation sets. setJarData swaps the parts and restores the
 * layer order.
 */
package com.mirivan.CCFuturama.assets;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.SoundEffect;
import com.mirivan.CCFuturama.Widgets.NameplateStyle;
import com.mirivan.CCFuturama.Widgets.NameplateText;
import com.mirivan.CCFuturama.data.Jar;
import com.mirivan.CCFuturama.images.SpeciesLayers;
import com.mirivan.CCFuturama.jar.BlinkClosingTask;
import com.mirivan.CCFuturama.jar.BlinkHalfTask;
import com.mirivan.CCFuturama.jar.BlinkOpenTask;
import com.mirivan.CCFuturama.jar.BlinkShutTask;
import com.mirivan.CCFuturama.jar.BlinkScheduleTask;
import com.mirivan.CCFuturama.jar.BubbleOneTask;
import com.mirivan.CCFuturama.jar.BubbleThreeTask;
import com.mirivan.CCFuturama.jar.BubbleTwoTask;
import com.mirivan.CCFuturama.jar.ClippedScrollView;

/**
 * Draws a jar holding the avatar's parts, with a water fill, bubble and blink loops. Child
 * order is drawing order: base, glass, nameplate, bottom water, bottom rim, parts, bubbles, top
 * water, top rim.
 */
public class JarView extends RelativeLayout implements Animation.AnimationListener{
	/**
	 * This is the displayed jar, filled by a serialize/deserialize round trip in the constructor
	 * and in setJarData. hasJarChanged compares against its serialized form.
	 */
	private Jar jarData = new Jar();
	
	private ImageView hairBackView;
	private ImageView glassView;
	private ImageView headView;
	private ImageView lowerExtrasBackView;
	private ImageView upperExtrasBackView;
	private ImageView beardBackView;
	private ImageView hairFrontView;
	private ImageView noseView;	
	private ImageView beardFrontView;
	private ImageView upperExtrasFrontView;
	private ImageView lowerExtrasFrontView;
	private NameplateText nameplate;
	/**
	 * The three eye frames are stacked in one place, and each blink step leaves exactly one of
	 * them visible.
	 */
	ImageView eyesOpenView;
	ImageView eyesHalfView;
	ImageView eyesClosedView;
	
	/**
	 * Each motion image sits in a glass-shaped scroll layer and moves only during the fill. The
	 * rims are static images shown once the fill is over.
	 */
	private ScrollView topWaterScroll = null;
	private ImageView topWaterMotion = null;
	private ScrollView bottomWaterScroll = null;
	private ImageView bottomWaterMotion = null;	
	private ImageView topWaterRim = null;
	private ImageView bottomWaterRim = null;	
	
	private ScrollView bubbleScroll = null;
		
	/**
	 * The first blink and first bubble after the view is created use short delays. These flags are
	 * only ever cleared, so every later fill uses the long delays.
	 */
	private boolean firstBlinkDelay = true;
	private boolean firstBubbleDelay = true;
	/**
	 * This is false when the jar has no eyes or no half-closed eye image. onAnimationEnd starts
	 * the blink chain only when it is true.
	 */
	private boolean hasBlinkFrames = true;
	
	/**
	 * animating gates every chain step and bubble release. bubbleSoundEnabled gates only the sound
	 * of the first bubble in each round.
	 */
	boolean bubbleSoundEnabled = true;
	boolean animating = true;
	
	/**
	 * These are pixel values set in the constructor. Each bubble's x is picked in [bubbleMinX,
	 * bubbleMaxX), and it rises from bubbleStartY to bubbleEndY.
	 */
	int bubbleMinX = 0;
	int bubbleMaxX = 0;
	int bubbleStartY = 0;
	int bubbleEndY = 0;
	
	ImageView bubble0;
	ImageView bubble1;
	ImageView bubble2;
	/**
	 * These are kept so onAnimationEnd can tell by identity which bubble finished. Each release
	 * replaces its own field.
	 */
	Animation bubble0Animation;
	Animation bubble1Animation;
	Animation bubble2Animation;
	
	/**
	 * This holds the top-rim fade of the current fill, whose end starts the chains.
	 */
	private Animation fadeAnimation;
	// Every loop step is posted here, so a new fill can drop the steps still pending.
	private final Handler loopHandler = new Handler();
	
	public JarView(Jar avatarData, Context context){
	          
		   super(context);
		   // The snapshot is taken before any layer is built, since the nameplate and
		   // populateLayers read jarData.
		   jarData.deserialize(avatarData.serialize());
		   
		   // Every size and offset is in dp, converted to pixels by dpToPx. The whole jar sits 37
		   // dp right and 35 dp down in its parent.
		   RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		   relativeLayoutParams.setMargins(FuturamaApplication.dpToPx(37), FuturamaApplication.dpToPx(35), 0, 0);
		   this.setLayoutParams(relativeLayoutParams);
		   
		   ImageView base = new ImageView(context);
		   base.setImageResource(R.drawable.jar_base);
		   relativeLayoutParams = new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(131), FuturamaApplication.dpToPx(47));
		   relativeLayoutParams.setMargins(FuturamaApplication.dpToPx(34), FuturamaApplication.dpToPx(116), 0, 0);
		   base.setLayoutParams(relativeLayoutParams);
		   this.addView(base);
		   
		   glassView = new ImageView(context);
		   glassView.setImageResource(R.drawable.jar_glass);
		   relativeLayoutParams = new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(98), FuturamaApplication.dpToPx(120));
		   relativeLayoutParams.setMargins(FuturamaApplication.dpToPx(51), FuturamaApplication.dpToPx(6), 0, 0);
		   glassView.setLayoutParams(relativeLayoutParams);
		   // The glass id is the anchor that the rims and all three scroll layers align their four
		   // edges to, so it is set before any of them is created.
		   glassView.setId(R.id.jar_glass_id);
		   this.addView(glassView);

		   nameplate = new NameplateText(getContext(), NameplateStyle.SMALL);
		    nameplate.setText(jarData.name);
		   	RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(136), FuturamaApplication.dpToPx(47));
		   	textParams.setMargins(FuturamaApplication.dpToPx(55), FuturamaApplication.dpToPx(138), 0, 0);
		   	nameplate.setLayoutParams(textParams);
		    addView(nameplate);
		   		   

		   // Children are added in drawing order. The bottom water goes in before the parts so it
		   // stays behind them.
		   bottomWaterScroll = createOutlineScroll();
		   
			 RelativeLayout waterLayer = new RelativeLayout(getContext());
			 // The water layer is 600 × 216 dp with a 98 dp top margin, much larger than the
			 // glass. The scroll layer, sized to the glass, shows only a window of it while the
			 // fill moves the motion image.
			 RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(600), FuturamaApplication.dpToPx(216));
			 layoutParams.topMargin = FuturamaApplication.dpToPx(98);
			 waterLayer.setLayoutParams(layoutParams);
			 
			 bottomWaterMotion = new ImageView(getContext());
			 bottomWaterMotion.setImageResource(R.drawable.jar_water_motion_b);
			 // The MATRIX scale type draws the image at its own size from the top-left, instead of
			 // fitting it to the view.
			 bottomWaterMotion.setScaleType(ImageView.ScaleType.MATRIX);
			 waterLayer.addView(bottomWaterMotion);
			 
			 bottomWaterScroll.addView(waterLayer);
			 bottomWaterScroll.setVisibility(View.INVISIBLE);
	
			 this.addView(bottomWaterScroll);
		   
		   bottomWaterRim = new ImageView(getContext());
		   bottomWaterRim.setImageResource(R.drawable.jar_water_b);
		   // FIT_XY stretches the rim over the whole glass bounds given by the four align rules.
		   bottomWaterRim.setScaleType(ImageView.ScaleType.FIT_XY);
		   
		   layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		   layoutParams.addRule(RelativeLayout.ALIGN_LEFT, glassView.getId());
		   layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, glassView.getId());
		   layoutParams.addRule(RelativeLayout.ALIGN_TOP, glassView.getId());
		   layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, glassView.getId());
		   
		   bottomWaterRim.setLayoutParams(layoutParams);
		   bottomWaterRim.setVisibility(View.INVISIBLE);
		   this.addView(bottomWaterRim);
		   
		   // Parts go between the bottom rim and the bubbles. setJarData depends on this when it
		   // moves the later layers back to the front.
		   populateLayers(this);
		  
			bubbleScroll = createOutlineScroll();
			addView(bubbleScroll);
			
			RelativeLayout bubbleLayer = new RelativeLayout(getContext());
			bubbleLayer.setLayoutParams(new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(600), FuturamaApplication.dpToPx(216)));
			
			// Bubbles start 80 dp down the layer and rise to its top, at an x between 50 and 70
			// dp.
			bubbleMinX = FuturamaApplication.dpToPx(50);
			bubbleMaxX = FuturamaApplication.dpToPx(70);
			bubbleEndY = FuturamaApplication.dpToPx(0);
			bubbleStartY = FuturamaApplication.dpToPx(80);

			bubble0 = new ImageView(getContext());
			bubble0.setImageResource(R.drawable.jar_bubble0);
			bubble0.setVisibility(View.INVISIBLE);
			bubbleLayer.addView(bubble0);
			
			bubble1 = new ImageView(getContext());
			bubble1.setImageResource(R.drawable.jar_bubble1);
			bubble1.setVisibility(View.INVISIBLE);
			bubbleLayer.addView(bubble1);
			
			bubble2 = new ImageView(getContext());
			bubble2.setImageResource(R.drawable.jar_bubble2);
			bubble2.setVisibility(View.INVISIBLE);
			bubbleLayer.addView(bubble2);
			
			bubbleScroll.addView(bubbleLayer);
			
			// The top water is added after the parts and bubbles, so it draws over them.
			topWaterScroll = createOutlineScroll();
			 
			 RelativeLayout topWaterLayer = new RelativeLayout(getContext());
			 layoutParams = new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(600), FuturamaApplication.dpToPx(216));
			 layoutParams.topMargin = FuturamaApplication.dpToPx(98);
			 topWaterLayer.setLayoutParams(layoutParams);
			 
			 topWaterMotion = new ImageView(getContext());
			 topWaterMotion.setImageResource(R.drawable.jar_water_motion_t);
			 topWaterMotion.setScaleType(ImageView.ScaleType.MATRIX);
			 topWaterLayer.addView(topWaterMotion);
				
			 topWaterScroll.addView(topWaterLayer);
			 topWaterScroll.setVisibility(View.INVISIBLE);
		
			 this.addView(topWaterScroll);
			 
		   topWaterRim = new ImageView(getContext());
		   topWaterRim.setImageResource(R.drawable.jar_water_t);
		   topWaterRim.setScaleType(ImageView.ScaleType.FIT_XY);
		   
		   layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
		   layoutParams.addRule(RelativeLayout.ALIGN_LEFT, glassView.getId());
		   layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, glassView.getId());
		   layoutParams.addRule(RelativeLayout.ALIGN_TOP, glassView.getId());
		   layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, glassView.getId());
		   
		   topWaterRim.setLayoutParams(layoutParams);
		   topWaterRim.setVisibility(View.INVISIBLE);
		   this.addView(topWaterRim);
	}
	
	private void recycleView(ImageView view){
		// The view is removed from the layout before its bitmap is recycled, so the freed bitmap
		// is never drawn. Views without a drawable, such as those already recycled, are skipped.
		if (view!= null && view.getDrawable() != null){
			removeView(view);
			((BitmapDrawable) view.getDrawable()).getBitmap().recycle();
			view.setImageDrawable(null);
		}		
	}
	
	private void populateLayers(RelativeLayout layer){
		// The assert only runs when Java assertions are enabled.
		assert(jarData.speciesType!= null);		
		// A new SpeciesLayers is built on every call, from the application context rather than
		// from this view's context.
		SpeciesLayers assetFactory = new SpeciesLayers(FuturamaApplication.getAppContext(),jarData.speciesType);
		// Parts are drawn at 0.69 of full size. The half and closed eyes are created without a scale.
		float dscale = 0.69f;
		
		// Each part is optional: a null or empty id skips its view. Hair, beard and both extras
		// get a back view here and a front view later from the same id. The order is back hair,
		// back beard, back extras, head, front hair, nose, front beard, eyes, then front extras.
		if (jarData.hairId != null && jarData.hairId.length() > 0){
			hairBackView = assetFactory.plainBottomImage(jarData.hairId,jarData.hairColor,dscale);
			layer.addView(hairBackView);
		}
		
		if (jarData.beardId != null && jarData.beardId.length() > 0){
			beardBackView = assetFactory.bottomPlainImage(jarData.beardId,jarData.hairColor,dscale);
			layer.addView(beardBackView);
		}
		
		if ( jarData.extrasIdU != null && jarData.extrasIdU.length() > 0){
			upperExtrasBackView = assetFactory.bottomImage(jarData.extrasIdU,jarData.headColor,dscale);
			layer.addView(upperExtrasBackView);
		}
		
		if ( jarData.extrasIdL != null && jarData.extrasIdL.length() > 0){
			lowerExtrasBackView = assetFactory.bottomImage(jarData.extrasIdL,jarData.headColor,dscale);
			layer.addView(lowerExtrasBackView);
		}
		
		if ( jarData.headId != null && jarData.headId.length() > 0){
			headView = assetFactory.mappedImage(jarData.headId,jarData.headColor,dscale);
			layer.addView(headView);
		}
		
		if (jarData.hairId != null && jarData.hairId.length() > 0){
			hairFrontView = assetFactory.plainTopImage(jarData.hairId,jarData.hairColor,dscale);
			layer.addView(hairFrontView);
		}
		
		if (jarData.noseId != null && jarData.noseId.length() > 0){
			noseView = assetFactory.plainImageAlt(jarData.noseId,jarData.headColor,dscale);
			layer.addView(noseView);
		}
		
		if (jarData.beardId != null && jarData.beardId.length() > 0){
			beardFrontView = assetFactory.topPlainImage(jarData.beardId,jarData.hairColor,dscale);
			layer.addView(beardFrontView);
		}
		
		// The blink loop swaps the eye views, so it runs only for a jar with eyes.
		hasBlinkFrames = jarData.eyesId != null && jarData.eyesId.length() > 0;
		if ( jarData.eyesId != null && jarData.eyesId.length() > 0){
			eyesOpenView = assetFactory.mainImage(jarData.eyesId,jarData.headColor,dscale);
			layer.addView(eyesOpenView);
			
			// The half and closed frames are added hidden, so the open frame shows until a blink
			// starts.
			eyesHalfView = assetFactory.eyesHalfImage(jarData.eyesId,jarData.headColor);
			eyesHalfView.setVisibility(View.INVISIBLE);
			layer.addView(eyesHalfView);
			// With no half-closed eyes image the blink loop is never scheduled.
			if (eyesHalfView.getDrawable() == null) {
				hasBlinkFrames = false;
			}
			
			eyesClosedView = assetFactory.eyesClosedImage(jarData.eyesId,jarData.headColor);
			eyesClosedView.setVisibility(View.INVISIBLE);
			layer.addView(eyesClosedView);
		}		
					
		if ( jarData.extrasIdU != null && jarData.extrasIdU.length() > 0){
			upperExtrasFrontView = assetFactory.topImage(jarData.extrasIdU,jarData.headColor,dscale);
			layer.addView(upperExtrasFrontView);
		}
		
		if ( jarData.extrasIdL != null && jarData.extrasIdL.length() > 0){
			lowerExtrasFrontView = assetFactory.topImage(jarData.extrasIdL,jarData.headColor,dscale);
			layer.addView(lowerExtrasFrontView);
		}

	}
	
	/**
	 * Each blink step re-checks animating, so pauseAnimation, hideWater or recycleImages ends the
	 * chain at its next 40 ms step. Order: half, closed, half, open.
	 */
	public final void showEyesClosed(){
		if (animating){
			// These methods touch all three eye views, so they depend on the blink chain starting
			// only while hasBlinkFrames is set.
			eyesOpenView.setVisibility(View.INVISIBLE);
			eyesHalfView.setVisibility(View.INVISIBLE);
			eyesClosedView.setVisibility(View.VISIBLE);
			loopHandler.postDelayed(new BlinkHalfTask(this), 40);
		}
	}
	
	public final void showEyesHalf(){
		if (animating){
			eyesOpenView.setVisibility(View.INVISIBLE);
			eyesHalfView.setVisibility(View.VISIBLE);
			eyesClosedView.setVisibility(View.INVISIBLE);
			loopHandler.postDelayed(new BlinkOpenTask(this), 40);
		}
	}
	
	public final void showEyesOpen(){
		if (animating){
			eyesOpenView.setVisibility(View.VISIBLE);
			eyesHalfView.setVisibility(View.INVISIBLE);
			eyesClosedView.setVisibility(View.INVISIBLE);
			loopHandler.postDelayed(new BlinkScheduleTask(this), 40);
		}
	}
	
	public final void scheduleBlink (){
		if (animating){
			int delay;
			// The first blink after creation waits 500–899 ms, and every later one waits
			// 8000–14999 ms. For example, a random value of 0.5 gives 8000 + 3500 = 11500 ms.
			if (firstBlinkDelay){
				firstBlinkDelay = false;
				delay = 500 + (int) (400 * Math.random());
			}
			else {
				delay = 8000+(int) (7000 * Math.random());
			}
			
			// loopHandler is bound to the Looper of the thread that built the view, the UI thread.
			loopHandler.postDelayed(new BlinkClosingTask(this),delay);
		}				
	}
	
	public final void startBlink(){
		if (animating){
			// A blink opens on the half frame, and the next step is posted 40 ms later.
			eyesOpenView.setVisibility(View.INVISIBLE);
			eyesHalfView.setVisibility(View.VISIBLE);
			eyesClosedView.setVisibility(View.INVISIBLE);
			loopHandler.postDelayed(new BlinkShutTask(this), 40);
		}
	}
	
	final void scheduleBubble(){
		if (animating){
			int delay;
			// The first round waits 200 ms; later rounds wait 3000–6999 ms.
			if (firstBubbleDelay){
				firstBubbleDelay = false;
				delay = 200;
			}
			else {
				delay = 3000 + (int) (4000 * Math.random());
			}
			
			loopHandler.postDelayed(new BubbleOneTask(this),delay);
		}
	}
	
	public final void releaseBubble0(){
		if (animating){
			bubble0.setVisibility(View.VISIBLE);
			// The sound plays once per round, on the first bubble only.
			if (bubbleSoundEnabled) {
				FuturamaApplication.mainManager.playSound(SoundEffect.Bubbles);
			}
			// x lies in [bubbleMinX, bubbleMaxX). For example, at density 2 (100 and 140 px) and a
			// random value of 0.5, x = 100 + 0.5 × 40 = 120 px. Start and end share x, so the
			// bubble rises straight up over 400 ms.
			int x = (int) (bubbleMinX + Math.random() * (bubbleMaxX - bubbleMinX));
			bubble0Animation = new TranslateAnimation(x, x, bubbleStartY, bubbleEndY);
			bubble0Animation.setDuration(400);
			bubble0Animation.setInterpolator(new AccelerateInterpolator());
			bubble0Animation.setAnimationListener(this);
			bubble0.setAnimation(bubble0Animation);
			// The next bubble follows after 30–179 ms, since (int)(150 × random) is 0–149.
			loopHandler.postDelayed(new BubbleTwoTask(this), (int) (150 * Math.random()) + 30);
		}
	}
	
	/**
	 * The path is built on the first createOutlineScroll call and passed to all three scroll
	 * layers.
	 */
	Path outlinePath;
	private ScrollView createOutlineScroll(){
		// jar glass outline with rounded top and bottom rims
		if (outlinePath == null){
			// This outlines a 98 × 122 dp glass. With Android's y-down angles, a 180° sweep from
			// 180° traces the upper half of a 14 dp tall top ellipse. A sweep from 0° traces the
			// lower half of the bottom ellipse, with straight sides joining them.
			int w = FuturamaApplication.dpToPx(98);
			int rimHeight = FuturamaApplication.dpToPx(14);
			int height = FuturamaApplication.dpToPx(122);
			
			outlinePath = new Path();
			outlinePath.moveTo(0, rimHeight/2);
			outlinePath.arcTo(new RectF(0,0,w,rimHeight), 180, 180);
			outlinePath.lineTo(w, height - rimHeight/2);
			outlinePath.arcTo(new RectF(0, height - rimHeight,w,height),0,180);
			outlinePath.lineTo(0, rimHeight/2);
		}
		ClippedScrollView scroll = new ClippedScrollView(outlinePath, getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		   layoutParams.addRule(RelativeLayout.ALIGN_LEFT, glassView.getId());
		   layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, glassView.getId());
		   layoutParams.addRule(RelativeLayout.ALIGN_TOP, glassView.getId());
		   layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, glassView.getId());
		   // The layer is inset 7 dp from the top and 3 dp from each side of the glass bounds set
		   // by the align rules.
		   layoutParams.topMargin = FuturamaApplication.dpToPx(7);
		   layoutParams.leftMargin = FuturamaApplication.dpToPx(3);
		   layoutParams.rightMargin = FuturamaApplication.dpToPx(3);
		   scroll.setVerticalScrollBarEnabled(false);
		   scroll.setHorizontalScrollBarEnabled(false);
		   scroll.setLayoutParams(layoutParams);
		   
		   return scroll;
	}
	
	public final void releaseBubble1(){
		if (animating){
			bubble1.setVisibility(View.VISIBLE);
			int x = (int) (bubbleMinX + Math.random() * (bubbleMaxX - bubbleMinX));
			bubble1Animation = new TranslateAnimation(x, x, bubbleStartY, bubbleEndY);
			bubble1Animation.setDuration(400);
			bubble1Animation.setInterpolator(new AccelerateInterpolator());
			bubble1Animation.setAnimationListener(this);
			bubble1.setAnimation(bubble1Animation);
			loopHandler.postDelayed(new BubbleThreeTask(this), (int) (150 * Math.random()) + 30);
		}
	}
	
	public final void releaseBubble2(){
		if (animating){
			bubble2.setVisibility(View.VISIBLE);
			int x = (int) (bubbleMinX + Math.random() * (bubbleMaxX - bubbleMinX));
			bubble2Animation = new TranslateAnimation(x, x, bubbleStartY, bubbleEndY);
			bubble2Animation.setDuration(400);
			bubble2Animation.setInterpolator(new AccelerateInterpolator());
			bubble2Animation.setAnimationListener(this);
			bubble2.setAnimation(bubble2Animation);
			// The third bubble closes the round by scheduling the next one, so rounds keep coming
			// while animating stays true.
			scheduleBubble();
		}
	}
	
	public final void recycleImages() {
    	try {
    		// This is set first so pending handler tasks stop at their next step. Water and bubble
    		// images are not recycled here.
    		animating = false;
    		// Views that are null or already have no drawable are skipped, so a second call
    		// recycles nothing more. An exception is logged and stops the remaining views from
    		// being recycled.
    		recycleView(hairBackView);
    		recycleView(beardBackView);
    		recycleView(upperExtrasBackView);
    		recycleView(lowerExtrasBackView);
    		recycleView(headView);
    		recycleView(hairFrontView);
    		recycleView(noseView);
    		recycleView(beardFrontView);
    		recycleView(upperExtrasFrontView);
    		recycleView(lowerExtrasFrontView);
    		recycleView(eyesOpenView);
    		recycleView(eyesHalfView);
    		recycleView(eyesClosedView);
    	} catch (Exception e){
    		Log.w("JarView", "recycleViews", e);
    	}
    }
	
	public final void setJarData(Jar jar){
		
		// The new jar is copied before the old parts are recycled.
		jarData = new Jar();
		jarData.deserialize(jar.serialize());
		
		// This also clears animating, so the chains stay stopped until the next playFillAnimation.
		recycleImages();
		
		populateLayers(this);
		
		// populateLayers appended the new parts at the end of the child list, above every layer.
		// These three calls, in this order, put the bubbles, top water and top rim back above
		// them.
		bringChildToFront(bubbleScroll);
		bringChildToFront(topWaterScroll);
		bringChildToFront(topWaterRim);
		    nameplate.setText(jarData.name);
	}

	public final void hideWater(){
		// Unlike pauseAnimation, this also hides all four water layers.
		bubbleSoundEnabled = false;
		animating = false;
		bottomWaterRim.setVisibility(View.INVISIBLE);
		topWaterScroll.setVisibility(View.INVISIBLE);
		bottomWaterScroll.setVisibility(View.INVISIBLE);
		topWaterRim.setVisibility(View.INVISIBLE);
	}
	
    public final boolean hasJarChanged(Jar avatarData) {
    	    		
    	// Two jars count as equal exactly when their serialized strings are equal.
    	String shown = jarData.serialize();
    	String given = avatarData.serialize();
    	
    	return !shown.equals(given);
    }
    
	public final void pauseAnimation(){
    	// The layers are left as they are. Steps already posted run once more, see the flag and
    	// end their chain.
    	bubbleSoundEnabled = false;
    	animating = false;    
	}
	
	public final void playFillAnimation(){
    	
    	bubbleSoundEnabled = true;
    	animating = true;
    	// Loop steps left from an earlier fill are dropped; the fade's end starts the loops anew.
    	loopHandler.removeCallbacksAndMessages(null);
    	// Timeline: both water images slide for 3000 ms, while the top rim fades in from 2700 to
    	// 2900 ms. The fade's end hides the sliding water and starts the chains.
    	FuturamaApplication.mainManager.playSound(SoundEffect.JarFill);
		topWaterScroll.setVisibility(View.VISIBLE);
		bottomWaterScroll.setVisibility(View.VISIBLE);
				
		fadeAnimation = new AlphaAnimation(0,1);
		fadeAnimation.setDuration(200);
		fadeAnimation.setStartOffset(2700);
		fadeAnimation.setAnimationListener(this);
		topWaterRim.setVisibility(View.VISIBLE);
		topWaterRim.setAnimation(fadeAnimation);
				
		// The top water moves from x 5 px to -325 dp and from y 115 dp to -25 dp, decelerating,
		// and fill-after holds it at the end point. The bottom water goes from -325 dp to -2 dp
		// and from 140 dp to -30 dp.
		TranslateAnimation topWaterAnimation = new TranslateAnimation(5, -FuturamaApplication.dpToPx(325), FuturamaApplication.dpToPx(115), -FuturamaApplication.dpToPx(25));
		topWaterAnimation.setInterpolator(new DecelerateInterpolator());
		topWaterAnimation.setDuration(3000);
		topWaterAnimation.setFillAfter(true);
		// This animation's end also reaches onAnimationEnd, where it matches no branch.
		topWaterAnimation.setAnimationListener(this);
      	topWaterMotion.setAnimation(topWaterAnimation); 
      	
      	TranslateAnimation bottomWaterAnimation = new TranslateAnimation(-FuturamaApplication.dpToPx(325), -FuturamaApplication.dpToPx(2), FuturamaApplication.dpToPx(140), -FuturamaApplication.dpToPx(30));
      	bottomWaterAnimation.setInterpolator(new DecelerateInterpolator());
      	bottomWaterAnimation.setDuration(3000);
      	bottomWaterAnimation.setFillAfter(true);
      	bottomWaterMotion.setAnimation(bottomWaterAnimation); 

	}
	
	public void onAnimationEnd(Animation animation) {
		// When the fade ends, the sliding water is swapped for the static rims and the blink and
		// bubble loops start. Animations are matched by identity, so only the latest bubble
		// animation per field is recognized.
		if (animation == fadeAnimation){
			topWaterScroll.setVisibility(View.INVISIBLE);
			bottomWaterScroll.setVisibility(View.INVISIBLE);
			// The top rim is already visible from the fade, so only the bottom rim is switched on.
			bottomWaterRim.setVisibility(View.VISIBLE);
			if (hasBlinkFrames)
				scheduleBlink();
			scheduleBubble();
		}
		else if (animation == bubble0Animation){
			// A bubble hides when its rise ends, whether or not animating is still set.
			bubble0.setVisibility(View.INVISIBLE);
		} 
		else if (animation == bubble1Animation){
			bubble1.setVisibility(View.INVISIBLE);
		}				
		else if (animation == bubble2Animation){
			bubble2.setVisibility(View.INVISIBLE);
		}

	}

	public void onAnimationRepeat(Animation animation) {}

	public void onAnimationStart(Animation animation) {}

}
