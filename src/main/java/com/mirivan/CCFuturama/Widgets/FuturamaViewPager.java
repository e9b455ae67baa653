/*
 * A ViewPager that forwards its own touches to the shared dispatch layout, which sends them back
 * through dispatchTouch.
 */
package com.mirivan.CCFuturama.Widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FuturamaViewPager extends ViewPager {

	private boolean touchLocked;

	public FuturamaViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void dispatchTouch(MotionEvent ev) {
		if (!this.touchLocked) {
			// Goes straight to the ViewPager handling and skips the override below, which would
			// send the event back to the layout again.
			super.onTouchEvent(ev);
		}
	}

	public final void setTouchLocked(boolean value) {
		this.touchLocked = value;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!this.touchLocked) {
			FuturamaTouchDispatchLayout dispatchLayout = FuturamaTouchDispatchLayout
					.getInstance();
			dispatchLayout.onTouchEvent(ev);
			return false;
		}
		// When locked, the touch is swallowed without scrolling.
		return true;
	}
}
