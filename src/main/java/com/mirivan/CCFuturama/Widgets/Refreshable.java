/*
 * A contract with a single no-argument method, refresh.
 */
package com.mirivan.CCFuturama.Widgets;

public interface Refreshable {
	void refresh();
}
