/*
 * Passes a tap on a slot to the shelf's item listener, if one is set, as that ExhibitSlot.
 */
package com.mirivan.CCFuturama.Museum;

import android.view.View;

final class ShelfClickListener implements View.OnClickListener {

  private Shelf shelf;

  ShelfClickListener(final Shelf shelf) {
    this.shelf = shelf;
  }

  public final void onClick(final View view) {
    if(this.shelf.listener != null) {
      this.shelf.listener.onItemClicked((ExhibitSlot) view);
    }
  }
}
