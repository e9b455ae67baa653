/*
 * Applies hair choices from the hair pager. Each selection plays Click3 and stores the name from
 * hairTopAdapter in CreatureEditor, then MainActivity realigns the extras. alignExtrasToHair gets
 * the raw position, not the name, so that position is read against the same index as
 * hairTopAdapter.
 */
package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the hair selector. When a new
 * item is selected, change the corresponding slot in the creature class.
 */
final class HairPageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a hair page change listener.
     * 
     * @param activity
     *            the activity for the jar maker
     */
    HairPageSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        //click3 for hair
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        
        // The hair is set before the activity's alignExtrasToHair runs, which aligns the hats to the
        // newly chosen hair item.
        CreatureEditor.setHair(activity.hairTopAdapter.getNameAt(position));
        activity.alignExtrasToHair(position);
    }

}
