package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.images.SpeciesLayers;
import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the head selector. This chooses
 * a particular head, determines which species, and also loads the proper level
 * and hair slot views.
 */
final class HeadSelectionListener extends android.support.v4.view.h {

    /** A reference to the main activity. */
    private MainActivity activity;
    
    /**
     * Creates a head page change listener.
     * 
     * @param father
     *            the activity for the jar maker
     */
    HeadSelectionListener(MainActivity father) {
        activity = father;
    }

    @Override
    public void a(int age) {        
        //click3 for head
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
        
        // The head slot changes on every page, even when the species stays the same.
        CreatureEditor.setSlotH(activity.headAdapter.getHeadId(age));
        String logMsg = "Setting Head ID = " + 
                activity.headAdapter.getHeadId(age);
        
        //the species
        SpeciesLayers species = activity.headAdapter.getItem(age);
        
        // Reference comparison: moving between heads backed by the same SpeciesLayers object skips
        // the species reset and the three view updates.
        if (activity.speciesHelper != species) {
            // Assigned first so the calls below all receive the new layers.
            activity.speciesHelper = species;
            //set species
            CreatureEditor.setSpecies(activity.speciesHelper.getSpeciesType());
            activity.applySpeciesLayers(activity.speciesHelper, activity.headColor);
            activity.updateUpperExtras(activity.speciesHelper, activity.headColor);
            activity.refreshSpeciesViews(activity.speciesHelper, activity.headColor);
        }
    }
}
