package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to nose page changes and changes the nose of the creature.
 * 
 */
final class NPagePageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a page change listener for nose types.
     * 
     * @param father
     *            the activity for the jar maker
     */
    NPagePageSelectListener(MainActivity father) {
        activity = father;
    }

    @Override
    public void onPageSelected(int pos) {     
      //click3 for extras
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        
        // The item at this position in extrasUpperTopAdapter goes to slot D; nothing else on the
        // creature changes here.
        CreatureEditor.setExtrasUpper(activity.extrasUpperTopAdapter.getNameAt(pos));       
    }
}
