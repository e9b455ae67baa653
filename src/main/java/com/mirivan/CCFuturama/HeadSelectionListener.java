package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.images.SpeciesLayers;
import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the head selector. This chooses
 * a particular head, determines which species, and also loads the proper level
 * and hair slot views.
 */
final class HeadSelectionListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a head page change listener.
     * 
     * @param activity
     *            the activity for the jar maker
     */
    HeadSelectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {        
        //click3 for head
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        // The head slot changes on every page, even when the species stays the same.
        CreatureEditor.setHead(activity.headAdapter.getName(position));
        
        //the species' layers
        SpeciesLayers layers = activity.headAdapter.getSpeciesLayers(position);
        
        // Reference comparison: moving between heads backed by the same SpeciesLayers object skips
        // the species reset and the three view updates.
        if (activity.assetFactory != layers) {
            // Assigned first so the calls below all receive the new layers.
            activity.assetFactory = layers;
            //set species
            CreatureEditor.setSpecies(activity.assetFactory.getSpecies());
            activity.updateEyePager(activity.assetFactory, activity.headColor);
            activity.updateExtrasUpperPagers(activity.assetFactory, activity.headColor);
            activity.updateExtrasLowerPagers(activity.assetFactory, activity.headColor);
        }
    }
}
