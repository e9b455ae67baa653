/*
 * Connects the facial hair pager to CreatureEditor. Each selection plays Click3, then looks up the
 * name at that position in facialHairTopAdapter and stores it with setFacialHair. The adapter is
 * fetched from MainActivity on every call, so the listener always uses whichever adapter the
 * activity holds at that moment.
 */
package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the facial hair selector. When a new
 * facial hair is selected, change the corresponding facial hair in the creature class.
 */
final class FacialHairPageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a facial hair page change listener.
     * 
     * @param activity
     *            the activity for the jar maker
     */
    FacialHairPageSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        //click3 for facial hair
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        // The position indexes facialHairTopAdapter, and its item becomes the facial hair; nothing else
        // changes here.
        CreatureEditor.setFacialHair(activity.facialHairTopAdapter.getNameAt(position));
    }
}
