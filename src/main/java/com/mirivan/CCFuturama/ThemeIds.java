package com.mirivan.CCFuturama;

// Attribute resource ids (R.attr), grouped as styleable arrays.
public final class ThemeIds
{
	public static final int[] optionIds;
	public static final int[] themeIds;

    static {
        // Values must stay equal to the generated attribute ids.
        optionIds = new int[] { 2130771968, 2130771969 };
        themeIds = new int[] { 2130771970 };
    }
}
