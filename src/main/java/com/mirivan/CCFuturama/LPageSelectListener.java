package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the left top extra facial hair selector. When a new
 * facial hair is selected, change the corresponding facial hair in the creature class.
 */
final class LPageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates an L page change listener.
     * 
     * @param father
     *            the activity for the jar maker
     */
    LPageSelectListener(MainActivity father) {
        activity = father;
    }

    @Override
    public void onPageSelected(int age) {
        //click3 for facial hair
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        // The position indexes facialHairTopAdapter, and its item goes to slot A; nothing else
        // changes here.
        CreatureEditor.setFacialHair(activity.facialHairTopAdapter.getNameAt(age));
    }
}
