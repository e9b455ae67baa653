/*
 * Builds a screen that shows a sign and scrolling text from the museum_tv_screen layout once
 * inflation finishes. When theme attribute 0 is false, it mirrors the sign artwork and swaps the
 * text area's margins. The first layout pass starts the endless glow and scroll animations and the
 * flicker chain, in which scheduleFlicker, BackgroundFlashTask and BackgroundResetTask post each
 * other on flickerHandler. The package-visible selected field is written by setSelected and read
 * by both tasks, so selecting halts the chain, deselecting restarts it and detaching drops pending
 * posts. Each layout pass also calls refresh on the Refreshable listener when one is set.
 */
package com.mirivan.CCFuturama.Museum;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.ThemeIds;
import com.mirivan.CCFuturama.Widgets.Refreshable;

public class MuseumTVScreen extends LinearLayout implements View.OnClickListener {
  private Refreshable listener;

  /**
   * Set on the first onLayout so the animations and the flicker chain start once, after the views
   * have a width to scroll by.
   */
  private boolean layoutStarted = false;

  /**
   * Read from theme attribute 0 with default true; false flips the sign images and shows the
   * exhibits text.
   */
  private boolean mirrored = true;

  private int index = 0;

  /**
   * Package-visible so the flash and reset tasks can stop posting once setSelected(true) has run.
   */
  boolean selected = false;

  // Runs the flash and reset tasks, so that a new chain or a detach can drop the pending one.
  final Handler flickerHandler = new Handler();

  public MuseumTVScreen(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Only attribute 0 of the themeIds set is read, and the array is recycled straight after.
    TypedArray a = getContext().obtainStyledAttributes(attrs, ThemeIds.themeIds);
    if(a != null) {
      mirrored = a.getBoolean(0, true);
      a.recycle();
    }
  }

  /**
   * Flips the decoded drawable with a -1 x scale; createBitmap applies the matrix and puts the
   * flipped pixels into a new bitmap of the same size, filtered, which replaces the ImageView's
   * image.
   */
  private void loadMirroredImage(final int originalId, final int id) {
    Bitmap originalImage = BitmapFactory.decodeResource(this.getResources(), originalId);
    Matrix mat = new Matrix();
    mat.preScale(-1, 1);
    Bitmap mirroredImage =
        Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage
            .getHeight(), mat, true);
    ImageView glowImage = (ImageView) this.findViewById(id);
    glowImage.setImageBitmap(mirroredImage);
  }

  /**
   * Positions the text by intrinsic sizes: centred across the sign and centred in the bottom 70%
   * of its height. Example: a 200x100 sign and 120x30 text give a left margin of 40 and a bottom
   * margin of (70 - 30) / 2 = 20.
   */
  private void setSignText(boolean reverse) {
    final Resources res = getResources();
    Drawable signText;
    if(reverse) {

      signText = res.getDrawable(R.drawable.museum_sign_my_exhibits);
    } else {
      signText = res.getDrawable(R.drawable.museum_sign_my_heads);
    }
    ImageView textImage = (ImageView) findViewById(R.id.museum_sign_text);
    textImage.setImageDrawable(signText);
    RelativeLayout.LayoutParams signTextLayout =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    signTextLayout.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.museum_sign);
    signTextLayout.addRule(RelativeLayout.ALIGN_LEFT, R.id.museum_sign);
    int signTextWidth = signText.getIntrinsicWidth();
    int signTextHeight = signText.getIntrinsicHeight();
    Drawable sign = res.getDrawable(R.drawable.museum_sign);
    int signWidth = sign.getIntrinsicWidth();
    int signHeight = sign.getIntrinsicHeight();
    signTextLayout.setMargins((signWidth - signTextWidth) / 2, 0, 0,
        (int) (((signHeight * 0.70) - signTextHeight) / 2));
    // A view's findViewById matches the view itself when the id agrees, so this is textImage.
    final View signTextView = textImage.findViewById(R.id.museum_sign_text);
    signTextView.setLayoutParams(signTextLayout);
  }

  final void scheduleFlicker() {
    // Each flash comes after a random delay of 100 to just under 4100 ms. The flash and reset
    // tasks keep this cycle going until the screen is selected or detached. A pending flash or
    // reset is dropped, so one cycle runs at a time.
    flickerHandler.removeCallbacksAndMessages(null);
    flickerHandler.postDelayed(new BackgroundFlashTask(this), 100 + (int) (Math.random() * 4000));
  }

  public final int getIndex() {
    return this.index;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  public final void setListener(Refreshable listener) {
    this.listener = listener;
  }

  /**
   * Fades the lights in over 100 ms and back out once through the single reverse repeat; fillAfter
   * then holds them at alpha 0.
   */
  public final void startLightsAnimation() {
    AlphaAnimation in = new AlphaAnimation(0F, 1F);
    in.setFillAfter(true);
    in.setDuration(100);
    in.setInterpolator(new DecelerateInterpolator(3F));
    in.setRepeatMode(Animation.REVERSE);
    in.setRepeatCount(1);
    findViewById(R.id.museum_sign_lights).setAnimation(in);
  }

  /**
   * The same in-and-out pulse, 250 ms each way, with its start set 750 ms after the call.
   */
  public final void startRingsAnimation() {
    AlphaAnimation in = new AlphaAnimation(0F, 1F);
    in.setFillAfter(true);
    in.setDuration(250);
    in.setInterpolator(new DecelerateInterpolator(3F));
    in.setStartTime(AnimationUtils.currentAnimationTimeMillis() + 750);
    in.setRepeatMode(Animation.REVERSE);
    in.setRepeatCount(1);
    findViewById(R.id.museum_sign_rings).setAnimation(in);
  }

  /**
   * Forwards clicks from the inner views so click listeners set on this screen receive them.
   */
  public void onClick(View v) {
    performClick();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Inflates the layout into this view itself; every findViewById below depends on it having run
    // first.
    LayoutInflater.from(getContext()).inflate(R.layout.museum_tv_screen, this);
    findViewById(R.id.scrollView).setOnClickListener(this);
    findViewById(R.id.museum_sign_lines).setOnClickListener(this);
    findViewById(R.id.museum_sign_lines2).setOnClickListener(this);
    findViewById(R.id.museum_sign_background).setOnClickListener(this);
    findViewById(R.id.museum_sign_text).setOnClickListener(this);

    // With no duration set, this 1-to-0 animation held by fillAfter keeps lights and rings hidden
    // until startLightsAnimation or startRingsAnimation replaces it.
    AlphaAnimation invisibleAnim = new AlphaAnimation(1, 0);
    invisibleAnim.setFillAfter(true);
    findViewById(R.id.museum_sign_lights).setAnimation(invisibleAnim);
    findViewById(R.id.museum_sign_rings).setAnimation(invisibleAnim);

    if(!mirrored) {
      loadMirroredImage(R.drawable.museum_sign, R.id.museum_sign);
      loadMirroredImage(R.drawable.museum_sign_lights, R.id.museum_sign_lights);
      loadMirroredImage(R.drawable.museum_sign_rings, R.id.museum_sign_rings);

      // One params object, shared by both views, right-aligns them to the flipped sign.
      RelativeLayout.LayoutParams ringsParam =
          new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
              RelativeLayout.LayoutParams.WRAP_CONTENT);
      ringsParam.addRule(RelativeLayout.ALIGN_RIGHT, R.id.museum_sign);
      findViewById(R.id.museum_sign_lights).setLayoutParams(ringsParam);
      findViewById(R.id.museum_sign_rings).setLayoutParams(ringsParam);

      View textarea = findViewById(R.id.scrollView);
      final RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) textarea.getLayoutParams();
      // Swaps the left and right margins so the text area moves to the other side along with the
      // flipped artwork.
      final int leftMargin = layoutParams.leftMargin;
      layoutParams.leftMargin = layoutParams.rightMargin;
      layoutParams.rightMargin = leftMargin;
      textarea.setLayoutParams(layoutParams);
      setSignText(true);
    } else {
      setSignText(false);
    }
  }

  @Override
  protected void onLayout(boolean change, int l, int t, int r, int b) {
    super.onLayout(change, l, t, r, b);
    if(listener != null) {
      listener.refresh();
    }
    if(!layoutStarted) {
      layoutStarted = true;
      // The glow swings between full and 40% alpha each second, forever; one instance drives both
      // line views so they stay in step.
      AlphaAnimation glowAnimation = new AlphaAnimation(1, 0.4F);
      glowAnimation.setDuration(1000);
      glowAnimation.setRepeatCount(Animation.INFINITE);
      glowAnimation.setRepeatMode(Animation.REVERSE);
      findViewById(R.id.museum_sign_lines).setAnimation(glowAnimation);
      findViewById(R.id.museum_sign_lines2).setAnimation(glowAnimation);

      // Slides the content left by the lines view's width over 20 s and restarts; that width is
      // known only after layout, so this runs in onLayout.
      TranslateAnimation scrollAnim =
          new TranslateAnimation(0, -(findViewById(R.id.museum_sign_lines).getWidth()), 0, 0);
      scrollAnim.setInterpolator(new LinearInterpolator());
      scrollAnim.setDuration(20000);
      scrollAnim.setRepeatCount(Animation.INFINITE);
      scrollAnim.setRepeatMode(Animation.RESTART);
      findViewById(R.id.scrollViewContent).setAnimation(scrollAnim);

      scheduleFlicker();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Drops any pending flash or reset so no task touches the screen after it leaves the window.
    flickerHandler.removeCallbacksAndMessages(null);
  }

  /**
   * Selecting shows a fixed background and stops the chain, since both tasks check selected.
   * Deselecting paints black and starts a fresh cycle; scheduleFlicker clears any pending post
   * first, so only one cycle runs.
   */
  @Override
  public void setSelected(boolean selected) {
    super.setSelected(selected);
    if(selected) {
      this.selected = true;
      findViewById(R.id.museum_sign_background).setBackgroundColor(Color.argb(255, 102, 102, 102));
    } else {
      this.selected = false;
      findViewById(R.id.museum_sign_background).setBackgroundColor(Color.argb(255, 0, 0, 0));
      scheduleFlicker();
    }
  }
}
