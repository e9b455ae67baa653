package com.mirivan.CCFuturama.jar;

/**
 * Receives the index of the page that became selected.
 */
public interface PageSelectedListener {
	void onPageSelected(int position);
}
