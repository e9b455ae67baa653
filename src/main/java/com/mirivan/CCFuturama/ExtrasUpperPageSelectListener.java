/*
 * Keeps the creature's upper extra in step with the upper extras pager. Each selected page plays
 * Click3 and passes the matching name from extrasUpperTopAdapter to CreatureEditor. Positions are
 * read against that adapter, so the pager must list the same names in the same order.
 */
package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the upper extras selector and changes the upper
 * extra of the creature.
 */
final class ExtrasUpperPageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a page change listener for upper extras.
     * 
     * @param activity
     *            the activity for the jar maker
     */
    ExtrasUpperPageSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int pos) {     
      //click3 for extras
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        
        // The item at this position in extrasUpperTopAdapter becomes the upper extra; nothing else on the
        // creature changes here.
        CreatureEditor.setExtrasUpper(activity.extrasUpperTopAdapter.getNameAt(pos));       
    }
}
