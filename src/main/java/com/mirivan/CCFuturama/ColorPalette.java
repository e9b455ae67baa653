/*
 * Fixed RGB background colors. ExhibitListItemView alternates colorPrimary and colorDark across
 * its rows.
 */
package com.mirivan.CCFuturama;

import android.graphics.Color;

public final class ColorPalette {
	public static final int colorPrimary = Color.rgb(0x02, 0x34, 0x4c);
	public static final int colorDark = Color.rgb(0x02, 0x28, 0x39);
	public static final int colorBrown = Color.rgb(0x3b, 0x25, 0x00);
}
