/*
 * Draws one beam image that keeps swinging about a point near the bottom centre of the screen. The
 * constructor sizes the view and picks a start angle in one of three bands. The first layout
 * starts a rotation, and each finished rotation starts the next one from where the last stopped.
 * The drawable and the band counter are static, so every instance shares them.
 */
package com.mirivan.CCFuturama.effects;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.FloatMath;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.R;

public final class BeamView extends ImageView implements Animation.AnimationListener {

    /**
     * Loaded by the first instance and reused by all later ones.
     */
    private static Drawable beamDrawable;
    /**
     * Counts constructed beams, so beams 0, 1, 2 and 3 get bands 0, 1, 2 and 0.
     */
    private static int count = 0;
    /**
     * Band edges in degrees: band 0 spans angle2 to angle1, band 1 spans angle3 to angle2, and
     * band 2 spans angle4 to angle3.
     */
    private static float angle1 = -30;
    private static float angle2 = -70;
    private static float angle3 = -110;
    private static float angle4 = -150;

    private int index;
    private float angle;
    private boolean started = false;

    /**
     * Math.random is in [0, 1), so the result is at least min and below max.
     */
    private static float randomBetween(float min, float max) {
        return (float) (min + (Math.random() * (max - min)));
    }

    public BeamView(Context context) {
        super(context);

        if (beamDrawable == null) {
            beamDrawable = getResources().getDrawable(R.drawable.beam);
        }
        setImageDrawable(beamDrawable);
        // each beam sweeps within one of three angle ranges, in turn
        index = count++ % 3;
        if (index == 0) {
            angle = randomBetween(angle2, angle1);
        } else if (index == 1) {
            angle = randomBetween(angle3, angle2);
        } else {
            angle = randomBetween(angle4, angle3);
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        // The width is the diagonal of a box as wide as the screen and half as tall: for 480 by
        // 800 that is sqrt(230400 + 160000), about 624.8, rounded to 625. The height keeps the
        // drawable's aspect ratio.
        float aspectRatio = ((float) beamDrawable.getIntrinsicWidth() / beamDrawable
                .getIntrinsicHeight());
        int widthSquared = width * width;
        double heightSquared = (height * 0.5) * (height * 0.5);
        float diagonal = FloatMath.sqrt((float) (heightSquared + widthSquared));
        int targetWidth = Math.round(diagonal);
        int targetHeight = Math.round(diagonal / aspectRatio);

        setLayoutParams(new RelativeLayout.LayoutParams(targetWidth, targetHeight));
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Layout can run many times; the flag lets only the first layout start the chain, which
        // then keeps itself going.
        if (!started) {
            startAnimation();
            started = true;
        }
    }

    private void startAnimation() {
        // Moves away from a band edge the angle has reached or passed, otherwise in a random
        // direction, so it can leave its band. For band 0, -25 with delta 30 gives -55, while -35
        // may go to -10, which the next call pulls back down.
        float delta = randomBetween(20, 40);
        float oldAngle = angle;
        if (index == 0) {
            if (angle >= angle1) {
                angle -= delta;
            } else if (angle <= angle2) {
                angle += delta;
            } else {
                if (Math.random() > 0.5) {
                    angle -= delta;
                } else {
                    angle += delta;
                }
            }
        } else if (index == 1) {
            if (angle >= angle2) {
                angle -= delta;
            } else if (angle <= angle3) {
                angle += delta;
            } else {
                if (Math.random() > 0.5) {
                    angle -= delta;
                } else {
                    angle += delta;
                }
            }
        } else {
            if (angle >= angle3) {
                angle -= delta;
            } else if (angle <= angle4) {
                angle += delta;
            } else {
                if (Math.random() > 0.5) {
                    angle -= delta;
                } else {
                    angle += delta;
                }
            }
        }

        Context context = getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        AnimationSet set = new AnimationSet(false);
        Animation animation;
        int yBottomOfImage = height;

        // Same start and end point, so this only holds the view at the bottom centre of the
        // screen.
        animation = new TranslateAnimation(width / 2, width / 2, yBottomOfImage, yBottomOfImage);
        animation.setFillAfter(true);
        RotateAnimation rotate = new RotateAnimation(oldAngle, angle, width / 2, yBottomOfImage
                + (int) (getHeight() / 2.0));
        long duration = (long) randomBetween(900, 2200);
        rotate.setDuration(duration);
        // The listener is on the rotation, so its end drives the next step.
        rotate.setAnimationListener(this);
        set.addAnimation(animation);
        set.addAnimation(rotate);
        setAnimation(set);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Starts the next swing from the angle the last one reached.
        startAnimation();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
