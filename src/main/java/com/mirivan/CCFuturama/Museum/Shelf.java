/*
 * Builds one shelf row sized from a screen width and row height: a shelf background plus as many
 * ExhibitSlot cells as fit, each placed by fixed ratios. setItems fills slots left to right from a
 * jar list and hides the rest, while setDeleteVisible and setSelectedItems set the delete badges
 * of visible slots. Taps and long presses on a slot reach the package-visible ShelfItemListener
 * through ShelfClickListener and ShelfLongClickListener.
 */
package com.mirivan.CCFuturama.Museum;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.data.Jar;

import java.util.ArrayList;

public final class Shelf extends RelativeLayout {
  private int columnCount = 0;

  private int rowHeight = 0;

  private int itemWidth = 0;

  private int sidePadding = 0;

  private int itemSpacing = 0;

  private int edgePadding = 0;

  /**
   * Remembered so setItems can apply the current badge state to the slots it fills.
   */
  private boolean deleteVisible = false;

  /**
   * Slots in column order: index i is column i, which the loops below rely on.
   */
  private ArrayList items = new ArrayList();

  ShelfItemListener listener;

  public Shelf(final Context context, final int screenWidth, final int rowHeight) {
    super(context);
    final Resources res = getResources();

    final Drawable shelfDrawable = res.getDrawable(R.drawable.museum_shelf);
    double shelfTrimRatio = 0.16;
    // 16% of the shelf drawable's height is trimmed from the row; half of it is the edge padding
    // and twice that the side padding. Example: a drawable height of 100 gives 16, edgePadding 8
    // and sidePadding 16.
    int shelfRowHeightAdjust = (int) (shelfDrawable.getIntrinsicHeight() * shelfTrimRatio);
    edgePadding = shelfRowHeightAdjust / 2;
    sidePadding = edgePadding * 2;

    this.rowHeight = rowHeight - shelfRowHeightAdjust;

    // item width from the row height at a fixed width/height aspect
    float aspectRatio = 0.6671875F;
    itemWidth = (int) (this.rowHeight * aspectRatio);

    double itemSpacingRatio = 0.05;

    // Each column needs its width plus 5% spacing, truncated to whole columns, and the next line
    // spreads the leftover evenly. Example: width 800, sidePadding 16, itemWidth 100 gives 768 /
    // 105 = 7 columns and spacing (768 - 700) / 7 = 9.
    columnCount =
        (int) ((screenWidth - (sidePadding * 2)) / (itemWidth + (itemWidth * itemSpacingRatio)));
    itemSpacing = (screenWidth - (sidePadding * 2) - (columnCount * itemWidth)) / columnCount;

    // The height is the full rowHeight argument, not the trimmed value.
    setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, rowHeight));
    setClipChildren(false);

    // Shelf background
    RelativeLayout child = new RelativeLayout(getContext());
    LayoutParams params =
        new LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.FILL_PARENT);
    child.setBackgroundResource(R.drawable.museum_shelf);
    child.setLayoutParams(params);
    addView(child);

    for(int i = 0; i < columnCount; i++) {
      ExhibitSlot slot = new ExhibitSlot(context);
      items.add(slot);

      // Slots are drawn 12% larger than a cell, shifted left by 8% of itemWidth and 5% of the row
      // height below the bottom; setClipChildren(false) lets them spill out. With the example
      // above, column 2 sits at 16 + 4 + 109 * 2 - 8 = 230.
      float overdraw = 1.12F;

      LayoutParams slotParams =
          new LayoutParams((int) (itemWidth * overdraw), (int) (this.rowHeight * overdraw));
      double leftRatio = -0.08;
      slotParams.leftMargin =
          sidePadding + (itemSpacing / 2) + (itemWidth + itemSpacing) * i + (int) (leftRatio
              * itemWidth);
      double bottomRatio = 0.05;
      slotParams.bottomMargin = (int) (-this.rowHeight * bottomRatio);
      slotParams.addRule(ALIGN_PARENT_BOTTOM);
      slot.setLayoutParams(slotParams);
      // Hidden until setItems gives it a jar.
      slot.setVisibility(View.INVISIBLE);
      slot.setOnClickListener(new ShelfClickListener(this));
      slot.setOnLongClickListener(new ShelfLongClickListener(this));
      addView(slot);
    }

  }

  public final int getColumnCount() {
    return columnCount;
  }

  public final void setListener(final ShelfItemListener listener) {
    this.listener = listener;
  }

  /**
   * Shows the badge only on visible slots whose jar is in the list, matched by equals.
   */
  public final void setSelectedItems(final ArrayList selectedItems) {
    for(int i = 0; i < columnCount; i++) {
      ExhibitSlot slot = (ExhibitSlot) items.get(i);
      if(slot.getVisibility() == View.VISIBLE && selectedItems.contains(slot.getJar())) {
        slot.setDeleteShown(true);
      } else {
        slot.setDeleteShown(false);
      }
    }
  }

  /**
   * Hidden slots keep their badge state; setItems applies deleteVisible when it fills them.
   */
  public final void setDeleteVisible(final boolean visible) {
    this.deleteVisible = visible;
    for(int i = 0; i < this.columnCount; i++) {
      final ExhibitSlot slot = ((ExhibitSlot) items.get(i));
      if(slot.getVisibility() == View.VISIBLE) {
        slot.setDeleteShown(visible);
      }
    }
  }

  public final void setItems(final ArrayList itemList) {
    for(int i = 0; i < columnCount; i++) {
      ExhibitSlot slot = (ExhibitSlot) items.get(i);

      // Jars past columnCount are ignored. setVisibility runs before setJar because
      // ExhibitSlot.setVisibility also shows the image, and setJar then hides it again for a new
      // jar until its load finishes.
      if(itemList.size() <= i) {
        slot.setVisibility(View.INVISIBLE);
        slot.setJar(null);
      } else {
        slot.setVisibility(View.VISIBLE);
        slot.setJar((Jar) itemList.get(i));
        slot.setDeleteShown(deleteVisible);
      }
    }
  }
}
