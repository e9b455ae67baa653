package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the item selector and changes
 * the nose type of the creature.
 */
final class ItemPageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a item page change listener.
     * 
     * @param father
     *            the activity for the jar maker
     */
    ItemPageSelectListener(MainActivity father) {
        activity = father;
    }

    @Override
    public void onPageSelected(int age) {
        //click3 is for item
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        // The position indexes noseAdapter, and its item becomes the creature's nose; no slot or
        // view is touched.
        CreatureEditor.setNose(activity.noseAdapter.getNameAt(age));
    }
}
