/*
 * Handles a click on one of the builder's part tabs. It logs the click, records the clicked view's
 * id on the activity, plays a click sound, shows the current creature's name on the nameplate and
 * hides any visible scene. When the tab being left is the species tab and no jar is being edited,
 * it first commits head and hair colors to the editor and rebuilds the head pager. It then stores
 * the clicked view as the selected tab and opens the matching creator category. Out-of-memory
 * errors show a restart prompt.
 */
package com.mirivan.CCFuturama;

import android.util.Log;
import android.view.View;

import com.mirivan.CCFuturama.Widgets.NameplateText;
import com.mirivan.CCFuturama.assets.EyesAdapter;
import com.mirivan.CCFuturama.jar.CreatureEditor;
import com.mirivan.CCFuturama.jar.SpeciesHeadPagerAdapter;

final class BuildTabClickListener implements View.OnClickListener {
	private MainActivity activity;

	BuildTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		FuturamaApplication.logEvent("BuildTab onClick1");
		activity.pendingClickId = v.getId();
		FuturamaApplication.mainManager.playSound(SoundEffect.Click4);
		((NameplateText) activity.findViewById(R.id.jar_nameplate)).setText(CreatureEditor.getCreature().name);
		if (activity.sceneShown) {
			activity.hideSceneView();
		}
		try {
			// selectedTabView still holds the tab being left here, because it is only reassigned
			// to the clicked view further down.
			if (activity.selectedTabView == activity.speciesButton && !activity.editingJar) {
				// An empty head color list leaves headColor at its earlier value, and that value
				// is what gets sent to the editor below.
				if (activity.assetFactory.headColorList().length > 0) {
					activity.headColor = activity.assetFactory.headColorList()[activity.assetFactory.getDefaultHeadColorIndex()];
				}
				// Index 4 is read only when the list has at least five entries; with fewer,
				// hairColor keeps its earlier value.
				if (activity.assetFactory.hairColorList().length > 4) {
					activity.hairColor = activity.assetFactory.hairColorList()[4];
				}
				CreatureEditor.setHeadColor(activity.headColor);
				CreatureEditor.setHairColor(activity.hairColor);
				// The eye adapter's views are recycled before it is detached, so the pager no
				// longer holds them.
				if (activity.eyePager.getAdapter() != null) {
					((EyesAdapter) activity.eyePager.getAdapter()).recycleViews();
					activity.eyePager.setAdapter(null);
				}
				activity.clearPagerAdapters();
				// The old head adapter is recycled before a new one built for the chosen head
				// color replaces it.
				if (activity.headPager.getAdapter() != null) {
					((SpeciesHeadPagerAdapter) activity.headPager.getAdapter()).recycleViews();
				}
				activity.headAdapter = new SpeciesHeadPagerAdapter(activity, activity.assetFactory, activity.headColor);
				activity.headPager.setAdapter(activity.headAdapter);
				activity.speciesPager.setVisibility(View.INVISIBLE);
				activity.pagersGroup.setVisibility(View.VISIBLE);
			}
			activity.selectedTabView = v;
			if (v == activity.headButton) {
				activity.selectTab(CreatorCategory.Head, false);
			} else if (v == activity.eyesButton) {
				activity.selectTab(CreatorCategory.Eyes, false);
			} else if (v == activity.noseButton) {
				activity.selectTab(CreatorCategory.Nose, false);
			} else if (v == activity.hairButton) {
				activity.selectTab(CreatorCategory.Hair, false);
				// Each hint is shown only while its key has not been marked as shown.
				if (!activity.wasHintShown("RAN_HAIR_HINT")) {
					activity.showHairHint();
				}
			} else if (v == activity.extrasButton) {
				activity.selectTab(CreatorCategory.Extras, false);
				if (!activity.wasHintShown("RAN_EXTRAS_HINT")) {
					activity.showExtrasHint();
				}
			} else if (v == activity.sceneButton) {
				activity.selectTab(CreatorCategory.Scene, false);
			}
		} catch (OutOfMemoryError e) {
			Log.w("MainActivity", "MemoryError", e);
			activity.showRestartError();
		}
		// This runs after every click, including one that ended in a caught OutOfMemoryError.
		System.gc();
		FuturamaApplication.logEvent("BuildTab onClick2");
	}
}
