/*
 * Chooses the arc box, font sizes and width limits for NameplateText; HIGH uses raw pixels, the
 * others dp.
 */
package com.mirivan.CCFuturama.Widgets;

public enum NameplateStyle {
	NORMAL, HIGH, SMALL
}
