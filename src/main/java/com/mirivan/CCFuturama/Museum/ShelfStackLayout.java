/*
 * Stacks a given number of plain shelf-background rows vertically, each weighted equally so they
 * share the height. setRowCount rebuilds the children only when the count changes, and every row
 * draws the same Drawable instance, loaded once in the constructor.
 */
package com.mirivan.CCFuturama.Museum;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.mirivan.CCFuturama.R;

public final class ShelfStackLayout extends LinearLayout {
  private int rowCount = 0;

  private Drawable shelfDrawable = null;

  public ShelfStackLayout(final Context context) {
    super(context);
    final Resources res = this.getResources();
    this.shelfDrawable = res.getDrawable(R.drawable.museum_shelf);
    this.setOrientation(LinearLayout.VERTICAL);
  }

  public final void setRowCount(final int count) {
    if(rowCount != count) {
      rowCount = count;
      // The old rows are discarded before rebuilding, so a count of zero or below leaves the
      // layout empty.
      removeAllViews();

      for(int i = 0; i < rowCount; i++) {
        View shelf = new View(this.getContext());
        shelf.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            0, 1));
        shelf.setBackgroundDrawable(shelfDrawable);
        addView(shelf);
      }
      requestLayout();
    }
  }

  @Override
  public final void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
    super.onLayout(changed, l, t, r, b);
  }
}
