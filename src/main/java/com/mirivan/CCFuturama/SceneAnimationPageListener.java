package com.mirivan.CCFuturama;

import android.support.v4.view.ViewPager;
import android.view.animation.AnimationUtils;

import com.mirivan.CCFuturama.jar.CreatureEditor;
import com.mirivan.CCFuturama.assets.SceneAdapter;

/**
 * A listener that responds to page changes in the scene selector. Can be used to start
 * scene animations.
 */
final class SceneAnimationPageListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	
	/** Reference to parent activity. */
	private MainActivity activity;
	
	/** 
	 * Whether we are at the edge or not. If we are, we won't animate.
	 * However if we move away from the edge, animate the new screen. 
	 */
	private boolean atEdge = false;
    
    /**
     * Listener for when the scene animator scans between scenes.
     * 
     * @param main The main activity
     */
    SceneAnimationPageListener(MainActivity main) {
    	activity = main;
    }
    
    @Override
    public void onPageSelected(int position) {
    	// The pager's adapter is cast to SceneAdapter, the one MainActivity installs; any other type
    	// throws ClassCastException.
    	SceneAdapter adapter = (SceneAdapter)activity.scenePager.getAdapter();
        FuturamaApplication.mainManager.playSound(
                SoundEffect.Click3);
        CreatureEditor.setScene(adapter.getNameAt(position));
        
        //check if we've reached either edge
        if ((position + 1 < activity.scenePager.getAdapter().getCount()) && position != 0) {
        	// Position 0 counts as an edge, and so does any position where position + 1 reaches the
        	// value of getCount(). With getCount() returning 5, positions 0 and 4 are edges.
        	atEdge = false;
        } else {
        	atEdge = true;
        }
    }
    
    @Override
	public void onPageScrollStateChanged(int state) {
    	if(state == ViewPager.SCROLL_STATE_DRAGGING) {
    		//When we drag the screen, shrink the scene that's visible
    		if (!atEdge) {
    			// Shrinking is skipped when the drag starts from an edge page, but the grow on
    			// release below always runs.
    			SceneAdapter adapter = (SceneAdapter)activity.scenePager.getAdapter();
    			adapter.getImageAt(activity.scenePager.getCurrentItem()).startAnimation(
    					AnimationUtils.loadAnimation(activity, R.anim.shrink_scene));
    		}
    	}
    	else if (state == ViewPager.SCROLL_STATE_SETTLING) {
    		//When we let go of the screen, grow the scene that's visible
    		SceneAdapter adapter = (SceneAdapter)activity.scenePager.getAdapter();
			adapter.getImageAt(activity.scenePager.getCurrentItem()).startAnimation(
					AnimationUtils.loadAnimation(activity, R.anim.grow_scene));
    	}
    	super.onPageScrollStateChanged(state);
    }
}
