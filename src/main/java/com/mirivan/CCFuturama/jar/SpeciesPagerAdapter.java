/*
 * Backs a species picker pager with four fixed pages, one per species group, each showing a
 * preview head built once in the constructor from that group's SpeciesLayers helper.
 * instantiateItem wraps the cached preview in a fresh layout, detaching it from any earlier page
 * first, and destroyItem removes that layout again. indexOfSpecies and getHelper map between
 * species and page index in the same order.
 */
package com.mirivan.CCFuturama.jar;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.MainActivity;
import com.mirivan.CCFuturama.SpeciesType;
import com.mirivan.CCFuturama.images.SpeciesLayers;

/**
 * Pager view adapter for species selection
 */
public final class SpeciesPagerAdapter extends android.support.v4.view.PagerAdapter {
	private final MainActivity activity;
	private final SpeciesLayers maleHelper;
	private final SpeciesLayers femaleHelper;
	private final SpeciesLayers rareHelper;
	private final SpeciesLayers alienHelper;
	/**
	 * Holds one cached preview per page, reused across instantiateItem calls; getCount reports its
	 * length, 4.
	 */
	private final ImageView[] imageViews;

	public SpeciesPagerAdapter(MainActivity _activity) {
		activity = _activity;
		maleHelper = new SpeciesLayers(_activity, SpeciesType.SpeciesTypeM0);
		femaleHelper = new SpeciesLayers(_activity, SpeciesType.SpeciesTypeF0);
		rareHelper = new SpeciesLayers(_activity, SpeciesType.SpeciesTypeR0);
		alienHelper = new SpeciesLayers(_activity, SpeciesType.SpeciesTypeA0);
		
		imageViews = new ImageView[4];
		
		// Each preview is the first head tinted with headColorList()[getDefaultHeadColorIndex()], so each
		// list must be longer than that helper's default head color index.
		imageViews[0] = 
			maleHelper.mappedImage(
					maleHelper.headList()[0], 
					maleHelper.headColorList()[maleHelper.getDefaultHeadColorIndex()], 
					1.f);
		imageViews[1] = 
			femaleHelper.mappedImage(
					femaleHelper.headList()[0], 
					femaleHelper.headColorList()[femaleHelper.getDefaultHeadColorIndex()], 
					1.f);
		imageViews[2] = 
			rareHelper.mappedImage(
					rareHelper.headList()[0], 
					rareHelper.headColorList()[rareHelper.getDefaultHeadColorIndex()], 
					1.f);
		imageViews[3] = 
			alienHelper.mappedImage(
					alienHelper.headList()[0], 
					alienHelper.headColorList()[alienHelper.getDefaultHeadColorIndex()], 
					1.f);
	}
		
	@Override
	public int getCount() {
		return imageViews.length;
	}

	@Override
	public boolean isViewFromObject(View _view, Object _object) {
		// This works because instantiateItem returns the same layout it added to the pager.
		return _view == (View)_object;
	}
	
	/**
	 * Male and female match only their helper's exact species; checks run in page order, so the
	 * first match wins.
	 */
	public int indexOfSpecies(final SpeciesType _speciesType) {
		// Every robot and alien sub-species maps to its group's page; -1 for a species matching none.
		return _speciesType == maleHelper.getSpecies() ? 0 :
			_speciesType == femaleHelper.getSpecies() ? 1 :
				SpeciesLayers.isTypeR(_speciesType) ? 2 : 
					SpeciesLayers.isTypeA(_speciesType) ? 3 : 
					-1;
	}
	
	/**
	 * The inverse of indexOfSpecies for helpers; any index outside 0 to 3 yields null.
	 */
	public SpeciesLayers getHelper(int _index) {
		return 	_index == 0 ? 		maleHelper :
				_index == 1 ?		femaleHelper :
				_index == 2 ? 		rareHelper :
				_index == 3 ? 		alienHelper :
								null;
	}
	
	@Override
	public Object instantiateItem(final View _pagerView, final int _index) {
		final RelativeLayout layout = new RelativeLayout(activity);
		final ImageView v = imageViews[_index];
		// A view may have only one parent, and a recreated page's preview may still sit in an
		// older layout, so it is detached first; otherwise addView would throw.
		final RelativeLayout owner = (RelativeLayout)v.getParent();
		if (owner != null) {
			owner.removeView(v);
		}

		layout.addView(imageViews[_index]);
		((ViewPager) _pagerView).addView(layout, 0);
		// The returned layout is the key that isViewFromObject and destroyItem receive back.
		return layout;
	}

	@Override
	public void destroyItem(final View _pagerView, final int _position, final Object _object) {
		((ViewPager)_pagerView).removeView((View)_object);
	}
}
