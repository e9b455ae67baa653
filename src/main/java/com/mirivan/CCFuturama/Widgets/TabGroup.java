/*
 * A plain LinearLayout type that ImageTabView checks for as its parent before unchecking its
 * sibling tabs.
 */
package com.mirivan.CCFuturama.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TabGroup extends LinearLayout  {
	public TabGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
