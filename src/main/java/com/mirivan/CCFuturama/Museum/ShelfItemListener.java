/*
 * Callbacks a Shelf makes for a tapped slot and for a long press.
 */
package com.mirivan.CCFuturama.Museum;

public interface ShelfItemListener {
  abstract void onItemClicked(ExhibitSlot slot);

  abstract void onLongPress();
}
