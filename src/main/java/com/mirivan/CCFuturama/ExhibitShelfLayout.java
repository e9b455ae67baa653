/*
 * Lays the heads of one exhibit out as jars on a grid of shelves and lets the user reorder or
 * remove them. setExhibits builds a JarView for each head and sets the grid size. layoutItems
 * places every jar according to the list order, and waits for onLayout when the view has no height
 * yet. A long click turns on the activity's edit mode; in that mode a tap deletes a jar and a drag
 * moves it, reordering the list as it goes. saveOrder stores that order as each head's sort index.
 */
package com.mirivan.CCFuturama;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.mirivan.CCFuturama.Museum.JarView;
import com.mirivan.CCFuturama.data.HeadData;
import com.mirivan.CCFuturama.data.JarRepository;

import java.util.ArrayList;
import java.util.Iterator;

final class ExhibitShelfLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	private int columns;
	/**
	 * This is set when jars are added before the view has a height, so that onLayout does the
	 * pending layout once.
	 */
	private boolean needsLayout = true;
	/**
	 * Holds the JarViews in display order; a jar's index in this list is its grid slot.
	 */
	private ArrayList exhibits;
	private int rowHeight = 0;
	private int itemWidth = 0;
	private int columnWidth = 0;
	/**
	 * Number of shelf rows. It also selects the column count in setExhibits.
	 */
	private int sizeMode;
	private float downX = 0;
	private float downY = 0;
	private int startLeft = 0;
	private int startTop = 0;
	/**
	 * draggedView and dragIndex track the jar under the finger and its current list index;
	 * dragIndex is -1 when no jar is being dragged.
	 */
	private JarView draggedView = null;
	private int dragIndex = -1;
	final ViewExhibitDetailsActivity activity;

	public ExhibitShelfLayout(ViewExhibitDetailsActivity activity, Context context) {
		super(context);
		this.activity = activity;
		super.setClipChildren(false);
	}

	private void layoutItems() {
		// Example: height 1000, sizeMode 2 and spacing 20 give rowHeight 480 and itemWidth 320.
		// With width 1000 and 5 columns, columnWidth is 196, paddingLeft is -62, offsetX is -59
		// and offsetY is -30.
		this.rowHeight = (getHeight() / this.sizeMode) - this.activity.shelfSpacing;
		this.columnWidth = (getWidth() - this.activity.shelfSpacing) / this.columns;
		this.itemWidth = (int) (((float) this.rowHeight) * 0.6671875f);
		int paddingLeft = (this.columnWidth - this.itemWidth) / 2;
		int offsetX = (int) -(0.1873536299765808d * this.itemWidth);
		int offsetY = (int) -(0.0625d * this.rowHeight);
		int i = 0;
		// Jars fill each row from left to right, one row after another, until they run out. Jars
		// beyond sizeMode times columns get no new layout params.
		for (int row = 0; row < this.sizeMode && i < this.exhibits.size(); row++) {
			for (int column = 0; column < this.columns && i < this.exhibits.size(); i++, column++) {
				JarView jarView = (JarView) this.exhibits.get(i);
				// Continuing the example, the jar in column 1 of row 1 gets left 85 and top 480.
				int left = (this.columnWidth * column) + (this.activity.shelfSpacing / 2) + paddingLeft + offsetX;
				int top = (this.rowHeight + this.activity.shelfSpacing) * row + (this.activity.shelfSpacing / 2) + offsetY;
				// the dragged jar keeps the position given by the finger
				if (jarView != this.draggedView) {
					// Each jar's box is 1.3 times the item width and the row height.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (((float) this.itemWidth) * 1.3f), (int) (((float) this.rowHeight) * 1.3f));
					params.leftMargin = left;
					params.topMargin = top;
					// The bottom margin makes the box end 1.3 row heights below its top within
					// this view.
					params.bottomMargin = (int) (getHeight() - params.topMargin - ((float) this.rowHeight) * 1.3f);
					jarView.setLayoutParams(params);
				}
			}
		}
	}

	/**
	 * Each head's sortIndex becomes its current position in the list, and the heads are saved one
	 * at a time.
	 */
	public final void saveOrder() {
		JarRepository repo = JarRepository.getInstance();
		for (int i = 0; i < this.exhibits.size(); i++) {
			HeadData headData = ((JarView) this.exhibits.get(i)).getHead();
			headData.sortIndex = i;
			repo.saveHead(headData, false);
		}
	}

	public final void setExhibits(ArrayList exhibits, int sizeMode) {
		removeAllViews();
		this.sizeMode = sizeMode;
		// A sizeMode of 1 or less gives 2 columns, 2 gives 5, and anything higher gives 8.
		if (this.sizeMode <= 1) {
			this.columns = 2;
		} else if (this.sizeMode == 2) {
			this.columns = 5;
		} else {
			this.columns = 8;
		}
		this.exhibits = new ArrayList();
		Iterator it = exhibits.iterator();
		while (it.hasNext()) {
			HeadData headData = (HeadData) it.next();
			JarView jarView = new JarView(getContext());
			jarView.setOnClickListener(this);
			jarView.setOnLongClickListener(this);
			jarView.setOnTouchListener(this);
			if (this.sizeMode == 1) {
				jarView.setImageSize(ImageSize.Large);
			}
			jarView.setHead(headData);
			this.exhibits.add(jarView);
			addView(jarView);
		}
		// Before the first layout the height is 0, so placement is left to onLayout.
		if (getHeight() == 0) {
			this.needsLayout = true;
		} else {
			layoutItems();
		}
	}

	/**
	 * Applies the edit state to every jar. The remove badge is set only when edit mode is on.
	 */
	public final void refreshIcons() {
		Iterator it = this.exhibits.iterator();
		while (it.hasNext()) {
			JarView jarView = (JarView) it.next();
			jarView.setEditing(this.activity.editMode);
			if (this.activity.editMode) {
				jarView.setBadgeIcon(R.drawable.museum_shelf_icon_remove);
			}
		}
	}

	@Override
	public final void onClick(View v) {
		// In edit mode a tap removes the jar with the same head id from the list and deletes the
		// head from the repository. It then leaves edit mode and reloads the heads list and the
		// shelf.
		if (this.activity.editMode) {
			JarView jarView = (JarView) v;
			Iterator it = this.exhibits.iterator();
			while (it.hasNext()) {
				JarView jarView2 = (JarView) it.next();
				if (jarView2.getHead().id == jarView.getHead().id) {
					this.exhibits.remove(jarView2);
					break;
				}
			}
			JarRepository.getInstance().deleteHead(jarView.getHead().id);
			FlurryAgent.logEvent("JarDeleteFromExhibit");
			this.activity.setEditMode(false);
			this.activity.headsAdapter.reload();
			this.activity.refreshShelf();
			return;
		}
		// The jar grows from its center to 1.3 times its size over 1000 ms and stays enlarged. The
		// runnable is posted for 900 ms, so it runs just before the animation ends.
		ScaleAnimation scale = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setFillAfter(true);
		scale.setDuration(1000);
		v.startAnimation(scale);
		new Handler().postDelayed(new JarClickedRunnable(this, v), 900);
	}

	@Override
	public final boolean onLongClick(View v) {
		// Returning false in edit mode leaves the long press unconsumed.
		if (this.activity.editMode) {
			return false;
		}
		this.activity.setEditMode(true);
		return true;
	}

	@Override
	public final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (this.needsLayout && this.exhibits != null) {
			this.needsLayout = false;
			layoutItems();
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		switch (event.getAction()) {
			// On press, the raw touch point and the jar's starting margins are recorded, and the
			// jar's list index is found by identity.
			case MotionEvent.ACTION_DOWN:
				this.downX = event.getRawX();
				this.downY = event.getRawY();
				this.startLeft = params.leftMargin;
				this.startTop = params.topMargin;
				int index = 0;
				Iterator it = this.exhibits.iterator();
				while (it.hasNext()) {
					if (((JarView) it.next()) == view) {
						this.dragIndex = index;
						break;
					}
					index++;
				}
				this.draggedView = (JarView) view;
				break;
			case MotionEvent.ACTION_UP:
				// A change of more than 5 pixels in either margin counts as a drag. Returning true
				// then consumes the release, so it does not become a click.
				boolean hasRealMovement = Math.abs(params.leftMargin - this.startLeft) > 5 || Math.abs(params.topMargin - this.startTop) > 5;
				this.dragIndex = -1;
				this.draggedView = null;
				if (this.activity.editMode) {
					// In edit mode the grid is laid out again now that draggedView is null, so the
					// dropped jar snaps into its slot.
					layoutItems();
				}
				if (hasRealMovement) {
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (this.activity.editMode) {
					// The margins move by the finger's raw movement since the last event, because
					// downX and downY are reset at the end of each move.
					params.leftMargin = ((int) (event.getRawX() - this.downX)) + params.leftMargin;
					params.topMargin = ((int) (event.getRawY() - this.downY)) + params.topMargin;
					params.rightMargin = (getWidth() - params.leftMargin) - view.getWidth();
					params.bottomMargin = (getHeight() - params.topMargin) - view.getHeight();
					int r = (getHeight() / this.sizeMode);
					// Finds the slot under the jar. The column comes from the left edge plus half
					// a column, and the row from the top divided by the full row pitch. Example:
					// leftMargin 300, columnWidth 196, spacing 20, r 500, topMargin 520 and 5
					// columns give c 1, r2 1 and slot 6.
					int c = (params.leftMargin + (this.columnWidth / 2) - this.activity.shelfSpacing) / this.columnWidth;
					int r2 = params.topMargin / r;
					int i = (r2 * this.columns) + c;
					// A slot past the end on a row below the last shelf first moves up one row,
					// and is then clamped to the range 0 to size - 1.
					if (i >= this.exhibits.size() && r2 > this.sizeMode) {
						i -= this.columns;
					}
					if (i >= this.exhibits.size()) {
						i = this.exhibits.size() - 1;
					}
					if (i < 0) {
						i = 0;
					}
					// When the slot changes, the dragged jar moves to that index and the other
					// jars are laid out around it, while the dragged jar stays under the finger.
					if (i != this.dragIndex) {
						this.exhibits.remove(this.dragIndex);
						this.exhibits.add(i, this.draggedView);
						this.dragIndex = i;
						layoutItems();
					}
					this.downX = event.getRawX();
					this.downY = event.getRawY();
					view.setLayoutParams(params);
					return true;
				}
				break;
		}
		return false;
	}
}
