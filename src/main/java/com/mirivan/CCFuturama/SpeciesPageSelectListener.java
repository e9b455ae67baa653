/*
 * Switches the builder to a new species when the species pager settles. It replaces MainActivity's
 * assetFactory, so every later lookup through the activity uses the new species' lists. It then
 * updates the nameplate and the nose and hair controls, and last the creature's species and head.
 */
package com.mirivan.CCFuturama;

import com.mirivan.CCFuturama.jar.CreatureEditor;

/**
 * A listener that responds to page changes in the species selector. This should
 * be invoked when a new creature type is selected.
 * 
 */
final class SpeciesPageSelectListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {

	/** A reference to the main activity. */
	private MainActivity activity;
	
	/**Creates a creature type page change listener.
	 * 
	 * @param activity
	 * 			the activity for the jar maker
	 * 
	 */
	SpeciesPageSelectListener(MainActivity activity) {
		// Holds the activity so each page change can read its species adapter and update its
		// nameplate and nose controls.
		this.activity = activity;
	}
	
	@Override
	public void onPageSelected(int position) {			
		//click3 for type
		FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
		
		// The page position indexes speciesAdapter, and the result becomes the activity's current
		// species helper.
		activity.assetFactory = activity.speciesAdapter.getHelper(position);
		SpeciesType species = activity.assetFactory.getSpecies();
		activity.updateNameplate(species);
		
		
		//set the species and the head for the creature
		activity.setNoseAndHairEnabled(species == SpeciesType.SpeciesTypeF0 || species == SpeciesType.SpeciesTypeM0);
		CreatureEditor.setSpecies(species);
		// headList() must hold at least one entry; its first id becomes the head for the newly
		// chosen species.
		CreatureEditor.setHead(activity.assetFactory.headList()[0]);
	}
}
