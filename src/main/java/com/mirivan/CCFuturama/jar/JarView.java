/*
 * Builds an animated specimen jar from a Jar record: base, glass and nameplate images, two clipped
 * scroll regions holding moving water art, still water images, stacked head layers with three eye
 * frames, and three bubble sprites. start() fills the jar: the motion images slide for 3 s while
 * the top water fades in, and the end of that fade swaps to the still bottom water and starts the
 * blink and bubble cycles. The Blink and Bubble task classes read and write this view's
 * package-private fields and call scheduleBlink and scheduleBubble, which re-arm each cycle only
 * while animating is set; stop and halt clear it.
 */
package com.mirivan.CCFuturama.jar;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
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

/**
 * Listens to its own animations; onAnimationEnd dispatches by comparing the finished Animation
 * with the stored fields.
 */
public class JarView extends RelativeLayout implements Animation.AnimationListener {
	private Jar jarData;
	private ImageView glassView;
	/**
	 * One eye frame is visible at a time; the blink tasks switch between them.
	 */
	ImageView eyesOpenView;
	ImageView eyesHalfView;
	ImageView eyesClosedView;
	/**
	 * Bubble bounds are in pixels: X is drawn from [bubbleMinX, bubbleMaxX) and each bubble rises
	 * from bubbleStartY to bubbleEndY.
	 */
	int bubbleMinX;
	int bubbleMaxX;
	int bubbleEndY;
	int bubbleStartY;
	ImageView bubble0View;
	ImageView bubble1View;
	ImageView bubble2View;
	/**
	 * Each bubble task replaces its field, so onAnimationEnd can recognise which bubble finished.
	 */
	Animation bubble0Animation;
	Animation bubble1Animation;
	Animation bubble2Animation;
	private ScrollView topScroll = null;
	private ImageView topMotion = null;
	private ScrollView bottomScroll = null;
	private ImageView bottomMotion = null;
	private Animation fadeInAnimation;
	private ImageView topWater = null;
	private ImageView bottomWater = null;
	private ScrollView bubbleScroll = null;
	/**
	 * The first blink and first bubble come sooner than later ones; these flags turn false after
	 * the first scheduling.
	 */
	private boolean firstBlink = true;
	private boolean firstBubble = true;
	/**
	 * Cleared when the species has no half-closed eye drawable, which keeps the blink cycle from
	 * starting.
	 */
	private boolean hasBlinkFrames = true;
	/**
	 * Built by the first createWaterScroll call and shared by all three scroll regions.
	 */
	Path clipPath; //Path for clipping rounded edge of scroller
	/**
	 * Checked only by BubbleOneTask before it plays the bubble sound.
	 */
	boolean soundEnabled = true;
	/**
	 * Read by scheduleBlink and scheduleBubble; once false, neither posts another task.
	 */
	private boolean animating = true;

	/**
	 * Children draw in the order they are added. The base, glass, nameplate and bottom water lie
	 * beneath the head layers; the bubbles, top motion and top water are drawn over them.
	 */
	public JarView(Jar jar, Context context) {
		super(context);
		
		jarData = jar;
		RelativeLayout.LayoutParams params;
		
		// Jar Position         
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(FuturamaApplication.dpToPx(37), FuturamaApplication.dpToPx(35), 0, 0);
		this.setLayoutParams(params);
		
		// Base
		ImageView jarImage = new ImageView(context);
		jarImage.setImageResource(R.drawable.jar_base);
		
		// Base Position  
		params = new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(131), FuturamaApplication.dpToPx(47));
		params.setMargins(FuturamaApplication.dpToPx(34), FuturamaApplication.dpToPx(116), 0, 0);
		jarImage.setLayoutParams(params);
		
		this.addView(jarImage);
		
		// Glass
		glassView = new ImageView(context);
		glassView.setImageResource(R.drawable.jar_glass);
		
		// Glass Position 
		params = new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(98), FuturamaApplication.dpToPx(120));
		params.setMargins(FuturamaApplication.dpToPx(51), FuturamaApplication.dpToPx(6), 0, 0);
		glassView.setLayoutParams(params);
		// The glass id anchors the water images and scroll regions through ALIGN rules, so it must
		// be set before those params are built.
		glassView.setId(R.id.jar_glass_id);

		this.addView(glassView);
		
		// Nameplate
		NameplateText nameplate = new NameplateText(this.getContext(), NameplateStyle.SMALL);
		nameplate.setText(jarData.name);

		// Nameplate Position 
		params = new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(136), FuturamaApplication.dpToPx(47));
		params.setMargins(FuturamaApplication.dpToPx(55), FuturamaApplication.dpToPx(138), 0, 0);
		nameplate.setLayoutParams(params);
		
		this.addView(nameplate);
		
		// The scroll holds a 600 by 216 dp layout, larger than the scroll itself, with the motion
		// image 98 dp down. Translating the image moves water through the jar's clipped window. It
		// stays hidden until start.
		bottomScroll = createWaterScroll();

		RelativeLayout scrollLayout = new RelativeLayout(this.getContext());
		params = new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(600), FuturamaApplication.dpToPx(216));
		params.topMargin = FuturamaApplication.dpToPx(98);
		scrollLayout.setLayoutParams(params);

		this.bottomMotion = new ImageView(this.getContext());
		bottomMotion.setImageResource(R.drawable.jar_water_motion_b);
		bottomMotion.setScaleType(ImageView.ScaleType.MATRIX);
		scrollLayout.addView(bottomMotion);

		this.bottomScroll.addView(scrollLayout);
		bottomScroll.setVisibility(View.INVISIBLE);

		this.addView(bottomScroll);
		
		this.bottomWater = new ImageView(this.getContext());
		this.bottomWater.setImageResource(R.drawable.jar_water_b);
		this.bottomWater.setScaleType(ImageView.ScaleType.FIT_XY);

		// Water Position         
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Aligning to all four glass edges, with FIT_XY, stretches the still water to cover
		// exactly the glass.
		params.addRule(RelativeLayout.ALIGN_LEFT, glassView.getId());
		params.addRule(RelativeLayout.ALIGN_RIGHT, glassView.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, glassView.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, glassView.getId());

		this.bottomWater.setLayoutParams(params);
		this.bottomWater.setVisibility(View.INVISIBLE);
		this.addView(this.bottomWater);
		
		// Head
		assert jarData.speciesType != null;
		// Each feature is added only when its id is non-null and non-empty. Hair, beard and extras
		// each get a layer behind the head and one in front, all scaled by 0.69.
		SpeciesLayers layers = new SpeciesLayers(FuturamaApplication.getAppContext(), jarData.speciesType);

		if (jarData.hairId != null && jarData.hairId.length() > 0) {
			addView(layers.plainBottomImage(jarData.hairId, jarData.hairColor, 0.69f));
		}

		if (jarData.beardId != null && jarData.beardId.length() > 0) {
			addView(layers.bottomPlainImage(jarData.beardId, jarData.hairColor, 0.69f));
		}

		if (jarData.extrasIdU != null && jarData.extrasIdU.length() > 0) {
			addView(layers.bottomImage(jarData.extrasIdU, jarData.headColor, 0.69f));
		}

		if (jarData.extrasIdL != null && jarData.extrasIdL.length() > 0) {
			addView(layers.bottomImage(jarData.extrasIdL, jarData.headColor, 0.69f));
		}

		if (jarData.headId != null && jarData.headId.length() > 0) {
			addView(layers.mappedImage(jarData.headId, jarData.headColor, 0.69f));
		}

		if (jarData.hairId != null && jarData.hairId.length() > 0) {
			addView(layers.plainTopImage(jarData.hairId, jarData.hairColor, 0.69f));
		}

		if (jarData.noseId != null && jarData.noseId.length() > 0) {
			addView(layers.plainImageAlt(jarData.noseId, jarData.headColor, 0.69f));
		}

		if (jarData.beardId != null && jarData.beardId.length() > 0) {
			addView(layers.topPlainImage(jarData.beardId, jarData.hairColor, 0.69f));
		}

		// The open frame starts visible; the half and closed frames start hidden.
		if (jarData.eyesId != null && jarData.eyesId.length() > 0) {
			eyesOpenView = layers.mainImage(jarData.eyesId, jarData.headColor, 0.69f);
			addView(eyesOpenView);
			eyesHalfView = layers.eyesHalfImage(jarData.eyesId, jarData.headColor);
			eyesHalfView.setVisibility(View.INVISIBLE);
			addView(eyesHalfView);
			// Without a half frame this species gets no blink animation, but the open eyes still
			// show.
			if (eyesHalfView.getDrawable() == null) hasBlinkFrames = false;
			eyesClosedView = layers.eyesClosedImage(jarData.eyesId, jarData.headColor);
			eyesClosedView.setVisibility(View.INVISIBLE);
			addView(eyesClosedView);
		}

		if (jarData.extrasIdU != null && jarData.extrasIdU.length() > 0) {
			addView(layers.topImage(jarData.extrasIdU, jarData.headColor, 0.69f));
		}

		if (jarData.extrasIdL != null && jarData.extrasIdL.length() > 0) {
			addView(layers.topImage(jarData.extrasIdL, jarData.headColor, 0.69f));
		}
		
		// Bubbles
		this.bubbleScroll = createWaterScroll();
		this.addView(this.bubbleScroll);
		
		scrollLayout = new RelativeLayout(this.getContext());
		scrollLayout.setLayoutParams(new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(600), FuturamaApplication.dpToPx(216)));
	
		// If dpToPx maps 1 dp to 2 px, bubbles take X from 100 to 139 px and rise from y 160 to 0.
		this.bubbleMinX = FuturamaApplication.dpToPx(50);
		this.bubbleMaxX = FuturamaApplication.dpToPx(70);
		this.bubbleEndY = FuturamaApplication.dpToPx(0);
		this.bubbleStartY = FuturamaApplication.dpToPx(80);
		this.bubble0View = new ImageView(this.getContext());
		this.bubble0View.setImageResource(R.drawable.jar_bubble0);
		this.bubble0View.setVisibility(View.INVISIBLE);
		scrollLayout.addView(this.bubble0View);
		
		this.bubble1View = new ImageView(this.getContext());
		this.bubble1View.setImageResource(R.drawable.jar_bubble1);
		this.bubble1View.setVisibility(View.INVISIBLE);
		scrollLayout.addView(this.bubble1View);
		
		this.bubble2View = new ImageView(this.getContext());
		this.bubble2View.setImageResource(R.drawable.jar_bubble2);
		this.bubble2View.setVisibility(View.INVISIBLE);
		scrollLayout.addView(this.bubble2View);
		
		this.bubbleScroll.addView(scrollLayout);
				
		// Create scroll region for water and motion
		topScroll = createWaterScroll();
	
		scrollLayout = new RelativeLayout(this.getContext());
		params = new RelativeLayout.LayoutParams(FuturamaApplication.dpToPx(600), FuturamaApplication.dpToPx(216));
		params.topMargin = FuturamaApplication.dpToPx(98);
		scrollLayout.setLayoutParams(params);

		this.topMotion = new ImageView(this.getContext());
		topMotion.setImageResource(R.drawable.jar_water_motion_t);
		topMotion.setScaleType(ImageView.ScaleType.MATRIX);
		scrollLayout.addView(topMotion);

		this.topScroll.addView(scrollLayout);
		topScroll.setVisibility(View.INVISIBLE);
		
		this.addView(this.topScroll);
		
		this.topWater = new ImageView(this.getContext());
		this.topWater.setImageResource(R.drawable.jar_water_t);
		this.topWater.setScaleType(ImageView.ScaleType.FIT_XY);

		// Water Position         
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_LEFT, glassView.getId());
		params.addRule(RelativeLayout.ALIGN_RIGHT, glassView.getId());
		params.addRule(RelativeLayout.ALIGN_TOP, glassView.getId());
		params.addRule(RelativeLayout.ALIGN_BOTTOM, glassView.getId());

		this.topWater.setLayoutParams(params);
		this.topWater.setVisibility(View.INVISIBLE);
		this.addView(this.topWater);
	}
	
	/**
	 * Posts the next BlinkClosingTask on this thread's looper: 500 to 899 ms later for the first
	 * blink, then 8000 to 14999 ms apart. A random 0.5 gives 700 or 11500 ms. It does nothing once
	 * animating is false.
	 */
	final void scheduleBlink() {
		if (this.animating) {
			int waitTime;
			
			if (firstBlink) {
				firstBlink = false;
				waitTime = (int)(400 * Math.random()) + 500;
			}
			else {
				waitTime = (int)(7000 * Math.random()) + 8000;
			}
			
			new Handler().postDelayed(new BlinkClosingTask(this), waitTime);
		}
	}
	
	/**
	 * Posts the next three-bubble burst: 200 ms later for the first, then 3000 to 6999 ms later,
	 * so a random 0.25 gives 4000 ms. It does nothing once animating is false.
	 */
	final void scheduleBubble() {
		if (this.animating) {
			int waitTime;
			
			if (firstBubble) {
				firstBubble = false;
				waitTime = 200;
			}
			else {
				waitTime = (int)(4000 * Math.random()) + 3000;
			}
			
			new Handler().postDelayed(new BubbleOneTask(this), waitTime);
		}
	}
	
	/**
	 * Returns a new ClippedScrollView aligned to the glass, with a 7 dp top inset, 3 dp side
	 * insets and no scrollbars.
	 */
	private ScrollView createWaterScroll() {
        // Scrollable region to reveal water
        if (clipPath == null) {
	        int w = FuturamaApplication.dpToPx(98);
	        int h = FuturamaApplication.dpToPx(14);
	        int totalHeight = FuturamaApplication.dpToPx(122);
	        
	        // Traces a capsule outline: the top half of a w by h ellipse, the right side down, the
	        // bottom half of a second ellipse, then the left side back up. At density 1 the arcs
	        // span y 0 to 14 and 108 to 122, with straight sides from y 7 to 115.
	        Path path = new Path();
	        path.moveTo(0, h/2);
	        // A start angle of 180 with a positive sweep runs clockwise on screen, from the left
	        // point over the top to the right point.
	        path.arcTo(new RectF(0, 0, w, h), 180.0f, 180.0f);
	        path.lineTo(w, totalHeight-h/2);
	        path.arcTo(new RectF(0, totalHeight-h, w, totalHeight), 0.0f, 180.0f);
	        path.lineTo(0, h/2);
	        clipPath = path;
        }

        ScrollView sv = new ClippedScrollView(clipPath, this.getContext());
        final LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, glassView.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, glassView.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, glassView.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, glassView.getId());
        params.topMargin = FuturamaApplication.dpToPx(7);
        params.leftMargin = FuturamaApplication.dpToPx(3);
        params.rightMargin = FuturamaApplication.dpToPx(3);
        sv.setVerticalScrollBarEnabled(false);
        sv.setHorizontalScrollBarEnabled(false);
        sv.setLayoutParams(params);
        return sv;
	}

	/**
	 * Ends both cycles and sound, and also hides the motion regions. Tasks already posted still
	 * run once, but the next schedule call sees animating false.
	 */
	public final void stop() {
		this.soundEnabled = false;
		this.animating = false;
		
		topScroll.setVisibility(View.INVISIBLE);
		bottomScroll.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sets the same flags as stop but leaves the scroll regions as they are.
	 */
	public final void halt() {
		this.soundEnabled = false;
		this.animating = false;
	}

	public final void start() {
		this.soundEnabled = true;
		this.animating = true;
		
		// The fill sound plays unconditionally; soundEnabled is set back to true above for later
		// bubbles.
		FuturamaApplication.mainManager.playSound(SoundEffect.JarFill);
		
        topScroll.setVisibility(View.VISIBLE);
        bottomScroll.setVisibility(View.VISIBLE);
        
        // The fade runs from 2700 to 2900 ms, just before the 3000 ms slides finish; the end of
        // the fade, not of the slides, triggers the switch to still water.
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(200);
        fadeInAnimation.setStartOffset(2700);
        fadeInAnimation.setAnimationListener(this);
        topWater.setVisibility(View.VISIBLE);
        topWater.setAnimation(fadeInAnimation);

        
        // topMotion slides from (5 px, 115 dp) to (-325 dp, -25 dp), left and up, and fillAfter
        // holds it at the end. Its listener is this view, but onAnimationEnd matches it to
        // nothing.
        final TranslateAnimation animation = new TranslateAnimation(5.0f, -FuturamaApplication.dpToPx(325), FuturamaApplication.dpToPx(115), -FuturamaApplication.dpToPx(25));
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(3000);
        animation.setFillAfter(true);
        animation.setAnimationListener(this);

        topMotion.setAnimation(animation);

        // bottomMotion moves the opposite way in X, from -325 dp to -2 dp, and rises from 140 dp
        // to -30 dp; it has no listener.
        final TranslateAnimation animation2 = new TranslateAnimation(-FuturamaApplication.dpToPx(325), -FuturamaApplication.dpToPx(2), FuturamaApplication.dpToPx(140), -FuturamaApplication.dpToPx(30));
        animation2.setInterpolator(new DecelerateInterpolator());
        animation2.setDuration(3000);
        animation2.setFillAfter(true);

        bottomMotion.setAnimation(animation2);
	}
	
	/**
	 * Silences only the bubbles; the cycles keep running.
	 */
	public final void muteBubbleSound() {
		this.soundEnabled = false;
	}

	/**
	 * At the end of the fade, hides the motion regions, shows the still bottom water (the top
	 * water is already visible) and starts the cycles. At the end of a bubble's rise, hides that
	 * bubble. Any other animation falls through.
	 */
	public void onAnimationEnd(Animation animation) {
		if (animation == fadeInAnimation) {
			topScroll.setVisibility(View.INVISIBLE);    
			bottomScroll.setVisibility(View.INVISIBLE);    
			bottomWater.setVisibility(View.VISIBLE);
			if (hasBlinkFrames) scheduleBlink();
			scheduleBubble();
		}
		else if (animation == bubble0Animation) {
			bubble0View.setVisibility(View.INVISIBLE);
		}
		else if (animation == bubble1Animation) {
			bubble1View.setVisibility(View.INVISIBLE);
		}
		else if (animation == bubble2Animation) {
			bubble2View.setVisibility(View.INVISIBLE);
		}
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationStart(Animation animation) {
	}
}
