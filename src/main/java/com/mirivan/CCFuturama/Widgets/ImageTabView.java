/*
 * A radio-style tab whose state is shown only by two theme drawables, one for selected and one for
 * unselected. Pressing a tab inside a TabGroup checks it and unchecks its ImageTabView siblings.
 * The public locked flag blocks both that and any other change to the checked state. Disabling the
 * tab dims its background.
 */
package com.mirivan.CCFuturama.Widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.RadioButton;

import com.mirivan.CCFuturama.ThemeIds;

public class ImageTabView extends RadioButton {
	private Drawable selectedDrawable;
	private Drawable unselectedDrawable;
	private Context context;
	public boolean locked = false;

	public ImageTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// Index 0 of ThemeIds.optionIds is read as the selected drawable and index 1 as the
		// unselected one, so that array's order matters.
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				ThemeIds.optionIds);
		this.selectedDrawable = a.getDrawable(0);
		this.unselectedDrawable = a.getDrawable(1);
		a.recycle();
		// Hides the radio circle so that only the background shows the state.
		this.setButtonDrawable(android.R.color.transparent);
		this.setBackgroundDrawable(this.unselectedDrawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Selection happens on ACTION_DOWN, before the base class sees the release.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!locked) {
				ViewParent parent = this.getParent();
				if (parent instanceof TabGroup) {
					TabGroup tabs = (TabGroup) parent;
					// Only ImageTabView children are changed; other views in the group are
					// skipped.
					for (int i = 0; i < tabs.getChildCount(); i++) {
						View view = tabs.getChildAt(i);
						if (view instanceof ImageTabView) {
							ImageTabView tab = (ImageTabView) view;
							if (this == tab)
								tab.setChecked(true);
							else
								tab.setChecked(false);
						}
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setChecked(boolean checked) {
		// While the tab is disabled or locked the call is dropped entirely, so neither the
		// drawable nor the checked state changes.
		if (this.isEnabled() && !locked) {
			this.setBackgroundDrawable(checked ? this.selectedDrawable
					: this.unselectedDrawable);

			super.setChecked(checked);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {

		if (!enabled) {
			// Alpha 75 of 255 leaves the disabled tab about 30% opaque.
			this.getBackground().setAlpha(75);
		} else {
			this.getBackground().setAlpha(255);
		}

		super.setEnabled(enabled);
	}
}
