/*
 * Routes touches to FuturamaViewPager children by id, so one gesture can drive several pagers at
 * once. Only one mode is active at a time: a single pageId, or top and bottom id arrays. When top
 * ids are set, a touch in the upper half goes to the top pagers. A touch in the lower half goes to
 * the bottom pagers, or to the top ones when no bottom ids exist. A static instance lets each
 * pager forward its own touches here.
 */
package com.mirivan.CCFuturama.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FuturamaTouchDispatchLayout extends RelativeLayout {

	/**
	 * Read by FuturamaViewPager.onTouchEvent, so it must be set through setInstance before any
	 * unlocked pager gets a touch.
	 */
	private static FuturamaTouchDispatchLayout instance;

	private Integer pageId;
	private Integer[] topPageIds;
	private Integer[] bottomPageIds;

	public FuturamaTouchDispatchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FuturamaTouchDispatchLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public static FuturamaTouchDispatchLayout getInstance() {
		return FuturamaTouchDispatchLayout.instance;
	}
	
	
	public static void setInstance(FuturamaTouchDispatchLayout instance) {
		FuturamaTouchDispatchLayout.instance = instance;
	}

	public final void setPageId(int id) {
		this.topPageIds = null;
		this.bottomPageIds = null;
		this.pageId = id;
	}

	/**
	 * Clears pageId but leaves bottomPageIds as it was, so bottom ids from an earlier call stay in
	 * effect.
	 */
	public final void setTopPageIds(Integer[] ids) {
		this.pageId = null;
		this.topPageIds = ids;
	}

	/**
	 * Bottom ids only matter while top ids are also set; on their own they route nothing.
	 */
	public final void setBottomPageIds(Integer[] ids) {
		this.pageId = null;
		this.bottomPageIds = ids;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Any exception, such as from an id that is not found or is not a FuturamaViewPager, ends
		// dispatch silently; pagers earlier in the array have already received the event.
		try {
			if (this.topPageIds != null) {
				// The split uses integer division: for a height of 801 it falls at 400, so a touch
				// at y = 400.0 counts as bottom.
				if (ev.getY() < this.getHeight() / 2) {
					for (Integer id : this.topPageIds) {
						((FuturamaViewPager) findViewById(id))
								.dispatchTouch(ev);
					}
				} else {
					if (this.bottomPageIds == null) {
						for (Integer id : this.topPageIds) {
							((FuturamaViewPager) findViewById(id))
									.dispatchTouch(ev);
						}
					} else {
						for (Integer id : this.bottomPageIds) {
							((FuturamaViewPager) findViewById(id))
									.dispatchTouch(ev);
						}
					}
				}
			} else if (this.pageId != null) {
				((FuturamaViewPager) findViewById(this.pageId)).dispatchTouch(ev);
			}
		} catch (Exception e) {
			// errors while dispatching are ignored
		}

		// Always consumes the event so this layout keeps getting the rest of the gesture, even
		// with no ids set.
		return true;
	}
}
