package com.mirivan.CCFuturama;

import android.support.v4.view.a;
import android.view.View;

import com.mirivan.CCFuturama.Widgets.NameplateText;
import com.mirivan.CCFuturama.jar.CreatureEditor;
import com.mirivan.CCFuturama.jar.SpeciesPagerAdapter2;

/**
 * Switches the editor category for the tapped tab and updates the nameplate with the creature's
 * name.
 */
final class CategoryTabClickListener implements View.OnClickListener { 
	private MainActivity activity;

	CategoryTabClickListener(MainActivity activity){
		this.activity = activity;
	}
	

	@Override
	public final void onClick(View view) {
		activity.currentButtonId = view.getId();
		FuturamaApplication.mainManager.play(SoundEffect.Click4);
		((NameplateText)activity.findViewById(R.id.jar_nameplate)).setText(CreatureEditor.getCreature().name);
		
		if (activity.sceneShown)
			activity.hideScene();
		
		// Runs when the previous tab was the species tab and editingJar is false. Colors are
		// reset, with hair always taking palette entry 4, so at least 5 hair colors are needed.
		if (activity.selectedTab == activity.speciesButton && activity.editingJar == false){
			//Reset colors
			if (activity.speciesHelper.getHeadColors().length > 0)
				activity.headColor = activity.speciesHelper.getHeadColors()[activity.speciesHelper.getSelectedHeadIndex()];
			if (activity.speciesHelper.getHairColors().length > 0)
				activity.hairColor = activity.speciesHelper.getHairColors()[4];
			
			CreatureEditor.setSlotC(activity.headColor);
			CreatureEditor.setSlotA(activity.hairColor);
			
			// Every part pager loses its adapter before the head pager gets a new one built with
			// the head color.
			activity.eyePager.a((a)null);
			activity.nosePager.a((a)null);
			activity.hairPagerTop.a((a)null);
			activity.hairPagerBottom.a((a)null);
			activity.facialHairPagerTop.a((a)null);
			activity.facialHairPagerBottom.a((a)null);
			activity.extrasPagerUpperTop.a((a)null);
			activity.extrasPagerUpperBottom.a((a)null);
			activity.extrasPagerLowerTop.a((a)null);
			activity.extrasPagerLowerBottom.a((a)null);
			
			activity.headAdapter = new SpeciesPagerAdapter2(activity, activity.speciesHelper, activity.headColor);
			activity.headPager.a(activity.headAdapter);
			activity.speciesPager.setVisibility(View.INVISIBLE);
			activity.pagersGroup.setVisibility(View.VISIBLE);
		}
		
		// selectedTab is updated only after the species check, so that check sees the previous
		// tab.
		activity.selectedTab = view;
		if (view == activity.headButton)
			activity.switchCategory(CreatorCategory.Head);
		else if (view == activity.eyesButton)
			activity.switchCategory(CreatorCategory.Eyes);
		else if (view == activity.noseButton)
			activity.switchCategory(CreatorCategory.Nose);
		else if (view == activity.hairButton) {
			activity.switchCategory(CreatorCategory.Hair);
			// Each hint shows only while its preference flag is unset.
			if (!activity.getPreference("RAN_HAIR_HINT"))
				activity.triggerHairHint();
		}
		else if (view == activity.extrasButton) {
			activity.switchCategory(CreatorCategory.Extras);
			if (!activity.getPreference("RAN_EXTRAS_HINT"))
				activity.triggerExtrasHint();
		}
		else if (view == activity.sceneButton) {
			activity.switchCategory(CreatorCategory.Scene);
		}
	}
}
