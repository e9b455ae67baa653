package com.mirivan.CCFuturama;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;

import com.mirivan.CCFuturama.Widgets.NameplateText;
import com.mirivan.CCFuturama.assets.CharacterState;
import com.mirivan.CCFuturama.assets.EyesAdapter;
import com.mirivan.CCFuturama.assets.HeadAdapter;

/**
 * Handles the builder tab buttons. An OutOfMemoryError leads to the restart error.
 */
final class BuildTabClickListener implements View.OnClickListener {
	private MainActivity activity;

	BuildTabClickListener(MainActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		FuturamaApplication.trace("BuildTab onClick1");
		// The clicked id is stored before any other work.
		activity.pendingClickId = v.getId();
		FuturamaApplication.tracker.track(AnalyticsEvent.Click4);
		((NameplateText) activity.findViewById(R.id.jar_nameplate)).setName(CharacterState.getCharacter().name);
		if (activity.builderFinished) {
			activity.hideSceneView();
		}
		try {
			activity.resetIdleState();
			// Leaving the species tab for a new jar resets the head colour to the factory default
			// and the hair colour to index 4. It then rebuilds the head pager for that colour.
			if (activity.selectedTabView == activity.speciesButton && !activity.editingJar) {
				if (activity.assetFactory.getHeadColors().length > 0) {
					activity.headColor = activity.assetFactory.getHeadColors()[activity.assetFactory.getDefaultHeadColorIndex()];
				}
				if (activity.assetFactory.getHairColors().length > 0) {
					activity.hairColor = activity.assetFactory.getHairColors()[4];
				}
				CharacterState.setSecondaryIndex(activity.headColor);
				CharacterState.setColorIndex(activity.hairColor);
				// The eye adapter is recycled and detached before the pager adapters are cleared.
				if (activity.eyePager.getAdapter() != null) {
					((EyesAdapter) activity.eyePager.getAdapter()).recycle();
					activity.eyePager.setAdapter((PagerAdapter) null);
				}
				activity.clearPagerAdapters();
				if (activity.headPager.getAdapter() != null) {
					((HeadAdapter) activity.headPager.getAdapter()).recycle();
				}
				activity.headAdapter = new HeadAdapter(activity, activity.assetFactory, activity.headColor);
				activity.headPager.setAdapter(activity.headAdapter);
				// The species pager becomes INVISIBLE and the part pagers become VISIBLE.
				activity.speciesPager.setVisibility(4);
				activity.pagersGroup.setVisibility(0);
			}
			activity.selectedTabView = v;
			if (v == activity.headButton) {
				activity.selectBuildTab(BuilderTab.Head);
			} else if (v == activity.eyesButton) {
				activity.selectBuildTab(BuilderTab.Eyes);
			} else if (v == activity.noseButton) {
				activity.selectBuildTab(BuilderTab.Nose);
			} else if (v == activity.hairButton) {
				activity.selectBuildTab(BuilderTab.Hair);
				// Each hint is shown only while its flag is unset.
				if (!activity.hasFlag("RAN_HAIR_HINT")) {
					activity.showHairHint();
				}
			} else if (v == activity.extrasButton) {
				activity.selectBuildTab(BuilderTab.Extras);
				if (!activity.hasFlag("RAN_EXTRAS_HINT")) {
					activity.showExtrasHint();
				}
			} else if (v == activity.sceneButton) {
				activity.selectBuildTab(BuilderTab.Scene);
			}
		} catch (OutOfMemoryError e) {
			Log.w("MainActivity", "MemoryError", e);
			activity.showRestartError();
		}
		// A collection is requested after adapters holding bitmaps were swapped.
		System.gc();
		FuturamaApplication.trace("BuildTab onClick2");
	}
}
