package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the custom jar selector. change
 * the pjar of the creature when necessary.
 */
final class PJarPageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a pjar page change listener.
     * 
     * @param father
     *            the activity for the jar maker
     */
    PJarPageSelectListener(MainActivity father) {
        activity = father;
    }

    @Override
    public void onPageSelected(int age) {
        //click3 for extras
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        
        // The item at this position in extrasLowerTopAdapter goes to slot C; no other slot or view
        // changes here.
        CreatureEditor.setExtrasLower(activity.extrasLowerTopAdapter.getName(age));  
    }
}
