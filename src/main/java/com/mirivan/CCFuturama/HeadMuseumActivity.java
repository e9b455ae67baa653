/*
 * Museum screen with two MuseumTVScreen views that slide vertically between three offsets computed
 * in refresh. Each move method builds a one-second TranslateAnimation, tags the screen with an
 * index from 0 to 3 and attaches a MuseumAnimationListener bound to this activity and that screen.
 * refresh must run after layout, because it reads view heights. It starts the exhibits screen
 * toward the top and the heads screen up from the bottom. The shared museum sound loops from
 * creation and is paused and resumed with the activity's lifecycle.
 */
package com.mirivan.CCFuturama;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.mirivan.CCFuturama.Museum.MuseumTVScreen;
import com.mirivan.CCFuturama.Widgets.Refreshable;

public class HeadMuseumActivity extends BaseFuturamaActivity implements Refreshable {

    private static int animDuration = 1000;

    MuseumTVScreen myHeadsScreen;

    MuseumTVScreen exhibitsScreen;

    private int bottomY;

    private int topY;

    private int midY;

    private final android.view.View.OnClickListener helpClickListener = new MuseumHelpClickListener(this);

    private final android.view.View.OnClickListener myHeadsClickListener = new MuseumMyHeadsClickListener(this);

    private final android.view.View.OnClickListener exhibitsClickListener = new MuseumMyExhibitsClickListener(this);

    /**
     * Restarts lights and rings on both screens; refresh reaches it twice, once from each of the
     * two moves it starts.
     */
    private void updateSelection() {
        this.exhibitsScreen.startLightsAnimation();
        this.myHeadsScreen.startLightsAnimation();
        this.myHeadsScreen.startRingsAnimation();
        this.exhibitsScreen.startRingsAnimation();
    }

    @Override
    public final void refresh() {

        View background = findViewById(R.id.museum_bg);
        float fullHeight = background.getHeight();
        float scrnHeight = this.myHeadsScreen.getHeight();

        // Offsets are made relative to the bottom position. With a background of 1000 and a screen
        // of 200, bottomY 425 and topY 375 become topY -50, bottomY 0 and midY -25, so the top
        // sits 5% of the background height above the bottom.
        bottomY = (int) Math.round(fullHeight * 0.525 - scrnHeight * 0.5);
        topY = (int) Math.round(fullHeight * 0.475 - scrnHeight * 0.5);
        topY -= bottomY;
        bottomY = 0;
        midY = (int) ((topY + bottomY) * 0.5);

        // Clears the listener that onCreate set on the heads screen before the two moves start.
        this.myHeadsScreen.setListener(null);
        moveScreenToTop(this.exhibitsScreen);
        moveScreenToBottom(this.myHeadsScreen);
    }

    public final void moveScreenUp(final MuseumTVScreen museumTVScreen) {
        // Goes from topY to midY with index 0; updateSelection runs only when the heads screen
        // moves.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, topY, midY);
        anim.setDuration(animDuration);
        // Keeps the screen at the end offset after the animation finishes instead of snapping
        // back.
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new MuseumAnimationListener(this, this, museumTVScreen));
        museumTVScreen.setIndex(0);
        museumTVScreen.setAnimation(anim);

        if (museumTVScreen == this.myHeadsScreen) {
            updateSelection();
        }
    }

    public final void moveScreenDown(final MuseumTVScreen museumTVScreen) {
        // Goes from midY to bottomY with index 1; updateSelection runs only when the exhibits
        // screen moves.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, midY, bottomY);
        anim.setDuration(animDuration);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new MuseumAnimationListener(this, this, museumTVScreen));
        museumTVScreen.setIndex(1);
        museumTVScreen.setAnimation(anim);

        if (museumTVScreen == this.exhibitsScreen) {
            updateSelection();
        }
    }

    public final void moveScreenToBottom(final MuseumTVScreen museumTVScreen) {
        // Goes from bottomY to midY with index 2; updateSelection runs only when the heads screen
        // moves.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, bottomY, midY);
        anim.setDuration(animDuration);
        anim.setFillAfter(true);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new MuseumAnimationListener(this, this, museumTVScreen));
        museumTVScreen.setIndex(2);
        museumTVScreen.setAnimation(anim);

        if (museumTVScreen == this.myHeadsScreen) {
            updateSelection();
        }
    }

    public final void moveScreenToTop(final MuseumTVScreen museumTVScreen) {
        // Goes from midY to topY with index 3; updateSelection runs only when the exhibits screen
        // moves.
        final TranslateAnimation anim = new TranslateAnimation(0, 0, midY, topY);
        anim.setDuration(animDuration);
        anim.setFillAfter(true);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new MuseumAnimationListener(this, this, museumTVScreen));
        museumTVScreen.setIndex(3);
        museumTVScreen.setAnimation(anim);

        if (museumTVScreen == this.exhibitsScreen) {
            updateSelection();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.head_museum);

        myHeadsScreen = ((MuseumTVScreen) findViewById(R.id.my_heads_screen));
        exhibitsScreen = ((MuseumTVScreen) findViewById(R.id.exhibits_screen));
        myHeadsScreen.setListener(this);

        final View menuButton = findViewById(R.id.moreInfoButton);
        menuButton.setOnClickListener(helpClickListener);

        myHeadsScreen.setOnClickListener(myHeadsClickListener);
        exhibitsScreen.setOnClickListener(exhibitsClickListener);

        FuturamaApplication.museumManager.playLoopedSound(SoundEffect.MuseumEntry);
    }

    /**
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Clears any selected state left on either screen when returning here.
        exhibitsScreen.setSelected(false);
        myHeadsScreen.setSelected(false);

        FuturamaApplication.museumManager.resumeSounds();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sounds are resumed in both onStart and onResume and paused in both onPause and onStop,
        // so the loop follows whichever transition happens.
        FuturamaApplication.museumManager.pauseSounds();
    }

    @Override
    public void onStart() {
        super.onStart();
        FuturamaApplication.museumManager.resumeSounds();
    }

    @Override
    public void onStop() {
        super.onStop();
        FuturamaApplication.museumManager.pauseSounds();
    }
}
