/*
 * Pages through the jars stored for exhibit 0, one large exhibit slot per page, sized to fit the
 * display height minus part of the shelf image. The constructor loads the jars and fixes the page
 * size once; instantiateItem wraps each slot in a layout added to the pager, destroyItem removes
 * that wrapper, and indexOfHead maps a jar id back to its page.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.mirivan.CCFuturama.Museum.ExhibitSlot;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;

/**
 * A pager adapter which contains all the heads.
 * 
 */
final class MyHeadsPagerAdapter extends PagerAdapter {

	final MyHeadsBigViewActivity activity;
	
	private ArrayList heads = new ArrayList();
	private Context context;
	
	private int pageHeight = 0;
	private int pageWidth = 0;
	
	
	/**
	 * Create the new Pager Adapter.
	 */
	public MyHeadsPagerAdapter(MyHeadsBigViewActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
		
		//Get the jars to show.
		heads = DataStore.getInstance().getJarsForExhibit(0);

		//Get display size.  
		WindowManager w = (WindowManager)context.
		getSystemService( Context.WINDOW_SERVICE );
		Display d = w.getDefaultDisplay();

		// Reserves 16% of the shelf drawable's intrinsic height; with a 500px shelf that is 80px,
		// so an 800px-tall display gives 720px pages.
		int intrinsicHeight = (int)
			(activity.getResources()
					.getDrawable(R.drawable.museum_shelf_no_edge).
					getIntrinsicHeight() * .16);

		pageHeight = d.getHeight() - intrinsicHeight;
		// Width follows height at a fixed ratio: 720px high gives 480px wide.
		pageWidth = (int)(pageHeight * 0.6671875f);
	}

	/**
	 * Get the number of heads in this adapter.
	 */
	@Override
	public int getCount() {
		return heads.size();
	}

	public Jar getItem(int i) {
		return (Jar)heads.get(i);
	}
	
	@Override
	public Object instantiateItem(View collection, int position) {
		
		RelativeLayout parent = new RelativeLayout(context);  
		ExhibitSlot headView = new ExhibitSlot(context);

		headView.setSize(ImageSize.Large);
		headView.setJar((Jar)heads.get(position));
		headView.setOnClickListener(
				new ScaleClickListener(this));

		RelativeLayout.LayoutParams rp =
			new RelativeLayout.LayoutParams(pageWidth, pageHeight);
		rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Negative margins pull the slot 8% of page width left and 5% of page height below the
		// bottom edge.
		rp.leftMargin = (int)(-pageWidth * .08);
		rp.bottomMargin = (int)(-pageHeight * .05);
		
		headView.setLayoutParams(rp);
		
		parent.addView(headView);
		
		((ViewPager) collection).addView(parent, 0);

        return parent;
	}
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}
	
	// get the index of the first head with the given id
	public int indexOfHead(
			final int jarId){
		// Counts pages until the first jar whose id matches; with ids 4, 7, 7 and jarId 7 the
		// result is 1, and with no match it is -1.
		int pageDisplayed = 0;
		boolean noMatch = true;
		for (final Jar jar : (ArrayList<Jar>)heads) {
			if(jar.jarId == jarId){
				noMatch = false;
				break;
			}
			pageDisplayed++;
		}
		
		if (noMatch) {
			pageDisplayed = -1;
		}
		return pageDisplayed;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity check: instantiateItem returns the wrapping RelativeLayout, so only that layout
		// matches.
		return view == object;
	}
}
