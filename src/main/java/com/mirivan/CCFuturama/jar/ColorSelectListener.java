/*
 * Single-method callback; implementations receive the selected colour as a plain int.
 */
package com.mirivan.CCFuturama.jar;

/**
 * Receives the colour of the swatch that became selected.
 */
public interface ColorSelectListener {
	void onColorSelected(int color);
}
