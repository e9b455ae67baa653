package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the nose selector and changes
 * the nose type of the creature.
 */
final class NosePageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a nose page change listener.
     * 
     * @param activity
     *            the activity for the jar maker
     */
    NosePageSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        //click3 is for nose
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        // The position indexes noseAdapter, and its item becomes the creature's nose; no slot or
        // view is touched.
        CreatureEditor.setNose(activity.noseAdapter.getNameAt(position));
    }
}
