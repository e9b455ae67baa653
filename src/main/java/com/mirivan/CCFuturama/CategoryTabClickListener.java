/*
 * Handles taps on MainActivity's category tab buttons. Each tap records the view id, plays a
 * click, refreshes the nameplate from the current creature and closes the scene view if it is
 * open. When the previous tab was the species tab and a jar is not being edited, it resets the
 * head and hair colors, clears the feature pagers and installs a fresh head adapter. It then
 * stores the tapped view as the selected tab and selects the matching category, with one-time
 * hints for hair and extras.
 */
package com.mirivan.CCFuturama;

import android.view.View;

import com.mirivan.CCFuturama.Widgets.NameplateText;
import com.mirivan.CCFuturama.jar.CreatureEditor;
import com.mirivan.CCFuturama.jar.SpeciesHeadPagerAdapter;

final class CategoryTabClickListener implements View.OnClickListener { 
	private MainActivity activity;

	CategoryTabClickListener(MainActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void onClick(View view) {
		activity.pendingClickId = view.getId();
		FuturamaApplication.mainManager.playSound(SoundEffect.Click4);
		((NameplateText)activity.findViewById(R.id.jar_nameplate)).setText(CreatureEditor.getCreature().name);
		
		// The scene view is closed before the tab changes, whichever tab was tapped.
		if (activity.sceneShown)
			activity.hideSceneView();
		
		// Runs when the previous tab was the species tab and editingJar is false. Colors are
		// reset, with hair taking palette entry 4 when there are at least 5 hair colors.
		if (activity.selectedTabView == activity.speciesButton && activity.editingJar == false){
			//Reset colors
			if (activity.assetFactory.headColorList().length > 0)
				activity.headColor = activity.assetFactory.headColorList()[activity.assetFactory.getDefaultHeadColorIndex()];
			if (activity.assetFactory.hairColorList().length > 4)
				activity.hairColor = activity.assetFactory.hairColorList()[4];
			
			// Both colors are pushed to CreatureEditor even when a list was empty, in which case
			// the activity's previous color is reapplied.
			CreatureEditor.setHeadColor(activity.headColor);
			CreatureEditor.setHairColor(activity.hairColor);
			
			// The feature pagers drop their adapters so none keeps pages from the old species.
			// Only the head pager gets a new adapter here, built with the reset head color.
			activity.eyePager.setAdapter(null);
			activity.nosePager.setAdapter(null);
			activity.hairTopPager.setAdapter(null);
			activity.hairBottomPager.setAdapter(null);
			activity.facialHairTopPager.setAdapter(null);
			activity.facialHairBottomPager.setAdapter(null);
			activity.extrasUpperTopPager.setAdapter(null);
			activity.extrasUpperBottomPager.setAdapter(null);
			activity.extrasLowerTopPager.setAdapter(null);
			activity.extrasLowerBottomPager.setAdapter(null);
			
			activity.headAdapter = new SpeciesHeadPagerAdapter(activity, activity.assetFactory, activity.headColor);
			activity.headPager.setAdapter(activity.headAdapter);
			// The species picker is hidden and the feature pagers are shown in its place.
			activity.speciesPager.setVisibility(View.INVISIBLE);
			activity.pagersGroup.setVisibility(View.VISIBLE);
		}
		
		// selectedTabView is updated only after the species check, so that check sees the previous
		// tab.
		activity.selectedTabView = view;
		// A view that matches none of the six buttons still becomes selectedTabView but selects no
		// category.
		if (view == activity.headButton)
			activity.selectTab(CreatorCategory.Head, false);
		else if (view == activity.eyesButton)
			activity.selectTab(CreatorCategory.Eyes, false);
		else if (view == activity.noseButton)
			activity.selectTab(CreatorCategory.Nose, false);
		else if (view == activity.hairButton) {
			activity.selectTab(CreatorCategory.Hair, false);
			// Hair and extras each check their own key with wasHintShown and show their hint only
			// when it returns false.
			if (!activity.wasHintShown("RAN_HAIR_HINT"))
				activity.showHairHint();
		}
		else if (view == activity.extrasButton) {
			activity.selectTab(CreatorCategory.Extras, false);
			if (!activity.wasHintShown("RAN_EXTRAS_HINT"))
				activity.showExtrasHint();
		}
		else if (view == activity.sceneButton) {
			activity.selectTab(CreatorCategory.Scene, false);
		}
	}
}
