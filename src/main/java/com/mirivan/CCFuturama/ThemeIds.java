package com.mirivan.CCFuturama;

// Attribute resource ids (R.attr), grouped as styleable arrays.
public final class ThemeIds
{
	public static final int[] optionIds;
	public static final int[] themeIds;

    static {
        optionIds = new int[] { R.attr.checkedDrawable, R.attr.uncheckedDrawable };
        themeIds = new int[] { R.attr.mirrored };
    }
}
