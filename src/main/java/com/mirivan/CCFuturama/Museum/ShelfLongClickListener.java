/*
 * Reports a long press on any slot to the shelf's listener, if one is set, and always consumes the
 * event.
 */
package com.mirivan.CCFuturama.Museum;

import android.view.View;

final class ShelfLongClickListener implements View.OnLongClickListener {

  private Shelf shelf;

  ShelfLongClickListener(final Shelf shelf) {
    this.shelf = shelf;
  }

  public final boolean onLongClick(final View view) {
    if(this.shelf.listener != null) {
      this.shelf.listener.onLongPress();
    }
    return true;
  }
}
