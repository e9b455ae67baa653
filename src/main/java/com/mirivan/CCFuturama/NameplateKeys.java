/*
 * Static string keys named for the nameplate view and the exhibit name.
 */
package com.mirivan.CCFuturama;

public final class NameplateKeys {
	public static String nameplateViewKey = "NameplaceText";
	public static String exhibitNameKey = "ExhibitName";
}
