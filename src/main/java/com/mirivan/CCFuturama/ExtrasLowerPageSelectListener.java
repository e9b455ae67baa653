/*
 * Keeps the creature's lower extra in step with a pager. Each selected page plays Click3, then
 * passes the name at that position in extrasLowerTopAdapter to CreatureEditor.
 */
package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the lower extras selector and changes
 * the lower extra of the creature.
 */
final class ExtrasLowerPageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a lower extras page change listener.
     * 
     * @param activity
     *            the activity for the jar maker
     */
    ExtrasLowerPageSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Also fires when the page is changed from code, so the click sound plays then too.
     */
    @Override
    public void onPageSelected(int position) {
        //click3 for extras
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        
        // The item at this position in extrasLowerTopAdapter becomes the lower extra; no other part or view
        // changes here.
        CreatureEditor.setExtrasLower(activity.extrasLowerTopAdapter.getName(position));  
    }
}
