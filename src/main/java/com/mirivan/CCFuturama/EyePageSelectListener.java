/*
 * Page-change hook for the eye pager: the sound plays first, then CreatureEditor.setEyes gets the
 * name at the new position from MainActivity's eyeAdapter. The adapter is read on each call, so a
 * replaced eyeAdapter takes effect on the next page change without rebuilding this listener.
 */
package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the eye selector. When a new
 * eye is selected, change the corresponding eye in the creature class.
 */
final class EyePageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates an eye page change listener.
     * 
     * @param activity
     *            the activity for the jar maker
     */
    EyePageSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        //click3 for eyes
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        // The position indexes eyeAdapter, and its item is passed to setEyes; no other part
        // changes here.
        CreatureEditor.setEyes(activity.eyeAdapter.getNameAt(position));
    }
}
