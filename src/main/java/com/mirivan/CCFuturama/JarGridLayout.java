/*
 * Shows an exhibit's jars as ExhibitSlot views on shelf rows and lets the user reorder or remove
 * them. populate builds one slot per jar and picks the column count from the row count.
 * layoutItems places the slots through absolute margins, and waits for the first onLayout if the
 * view has no height yet. In editing mode a drag moves the touched slot, reorders slots as it
 * crosses cells and lays out the others again; saveOrder then writes each list index back to its
 * jar. A tap deletes the jar while editing and otherwise zooms the slot and opens the jar after a
 * delay; a long press turns editing on.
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
import com.mirivan.CCFuturama.Museum.ExhibitSlot;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;

import java.util.ArrayList;

final class JarGridLayout extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener { 
	final ViewExhibitDetailsActivity activity;
	/**
	 * Starts true so the first onLayout can place the slots once populate has filled them.
	 */
	private boolean needsLayout = true;
	/**
	 * ExhibitSlot views in display order. A slot's index here is the order that saveOrder stores.
	 */
	private ArrayList slots;
	private int cellHeight = 0;
	private int cellWidth = 0;
	private int slotWidth = 0;
	/**
	 * Raw screen coordinates of the last touch event. Each ACTION_MOVE adds the change since then
	 * and resets these values.
	 */
	private float touchStartX = 0;
	private float touchStartY = 0;
	/**
	 * The slot's margins at ACTION_DOWN. ACTION_UP compares against them to tell a drag from a
	 * tap.
	 */
	private int dragStartLeft = 0;
	private int dragStartTop = 0;
	private int rowCount;
	private int columnCount;
	/**
	 * The slot being dragged and its current index in slots. They are null and -1 when no touch is
	 * in progress.
	 */
	private ExhibitSlot draggedView = null;
	private int draggedIndex = -1;
	
	public JarGridLayout(ViewExhibitDetailsActivity activity, Context context) {
		super(context);
		this.activity = activity;
		setClipChildren(false);
	}

    /**
     * Places slots row by row in slots order and needs rowCount, columnCount and the layout size
     * above zero. Example: height 600, width 1040, 2 rows, 5 columns, shelfHeight 40 gives
     * cellHeight 260, slotWidth 200, cellWidth 173, padding 13, offsetX -32 and offsetY -16.
     */
    private void layoutItems()
    {
        int cellPaddingX = 0;
        int itemOffset = activity.shelfHeight / 2;
        int offsetX = 0;
        int offsetY = 0;

            cellHeight = getHeight() / rowCount - activity.shelfHeight;
            slotWidth = (this.getWidth() - activity.shelfHeight) / columnCount;
            cellWidth = (int)(cellHeight * 0.6671875f);

            cellPaddingX = (slotWidth - cellWidth) / 2;
            offsetX = (int)-(cellWidth * 0.18735362997658079);
            offsetY = (int)-(cellHeight * 0.0625);
        
        int index = 0;
        
        // Both loops stop as soon as the slots run out, so a partly filled last row is handled.
        for (int j = 0; j < rowCount; ){
        	if (index >= slots.size())
        		break;
        	
        	for (int i = 0; i < columnCount; ){
        		if (index >= slots.size())
            		break;
        		
        		ExhibitSlot current = (ExhibitSlot)slots.get(index);
        		// In the example above, the slot at row 1, column 2 gets left 400+20+13-32 = 401
        		// and top 300+20-16 = 304.
        		int itemLeft = (slotWidth * i) + itemOffset + cellPaddingX + offsetX;
        		int itemTop = ((cellHeight + activity.shelfHeight) * j) + itemOffset + offsetY;
        		
        		// The slot being dragged keeps the position set by the touch handler
        		if (current != draggedView){
        			// Each slot is 1.3 times the cell in each direction, so a 173x260 cell gives a
        			// 224x338 slot.
        			LayoutParams params = new LayoutParams((int)(cellWidth * 1.3f), (int)(cellHeight * 1.3f));
        			params.leftMargin = itemLeft;
        			params.topMargin = itemTop;
        			// The space left below the slot. For row 0 of the example, top is 20-16 = 4,
        			// so this is 600-4-338 = 258.
        			params.bottomMargin = (int) (getHeight() - params.topMargin - (cellHeight*1.3f));
        			current.setLayoutParams(params);
        		}        				

        		i++;
        		index++;
        	}
        	j++;
        }
    }
    
    public final void saveOrder(){
    	DataStore ds = DataStore.getInstance();
		// Each jar's orderInExhibit becomes its slot's index and is saved through updateJar. For
		// example, a jar dragged to the front is saved with 0.
		for (int i = 0; i < slots.size(); i++){
			ExhibitSlot current = (ExhibitSlot)slots.get(i);
			Jar j = current.getJar();
			j.orderInExhibit = i;
			
			ds.updateJar(j, false);
		}
    }
    
    public final void populate(ArrayList list, int rows){
    	// Old slot views are removed and the slots are rebuilt in list order. One row or fewer
    	// gives 2 columns, 2 rows give 5 and more rows give 8.
    	this.removeAllViews();
    	rowCount = rows;
     	if (rowCount <= 1)
     		columnCount = 2;
     	else if (rowCount == 2)
     		columnCount = 5;
     	else
     		columnCount = 8;
    	
    	slots = new ArrayList();
    	
    	for (int i = 0; i < list.size(); i++){
    		Jar j = (Jar)list.get(i);
    		ExhibitSlot newSlot = new ExhibitSlot(getContext());
    		newSlot.setOnClickListener(this);
    		newSlot.setOnLongClickListener(this);
    		newSlot.setOnTouchListener(this);
    		
    		// Only single-row shelves use the large image size.
    		if (this.rowCount == 1)
    			newSlot.setSize(ImageSize.Large);
    		
    		newSlot.setJar(j);
    		slots.add(newSlot);
    		this.addView(newSlot);
    	}
    	
    	// The height is 0 before the first layout pass, so placement waits for onLayout through
    	// needsLayout.
    	if (this.getHeight() == 0)
    		needsLayout = true;
    	else
    		layoutItems();
    }
    
    /**
     * Needs populate to have run first. The remove drawable is set only while the delete icon is
     * shown.
     */
    public final void updateRemoveIcons(){
    	for (int i = 0; i < slots.size(); i++){
    		ExhibitSlot current = (ExhibitSlot)slots.get(i);
    		current.setDeleteShown(activity.editing);
    		if (activity.editing)
    			current.setDeleteIcon(R.drawable.museum_shelf_icon_remove);
    	}
    }

	@Override
	public final void onClick(View view) {
		if (activity.editing){
			ExhibitSlot current = (ExhibitSlot)view;
			int j = 0;
			// The tapped slot is matched by jarId, and the first match is removed from slots
			// before the jar is deleted from the store.
			while (j < slots.size()){
    			ExhibitSlot mySlot = (ExhibitSlot)slots.get(j);
    			if (mySlot.getJar().jarId == current.getJar().jarId){
    				slots.remove(mySlot);
    				break;
    			}
    			j++;
			}
			
	    	DataStore.getInstance().deleteJar(current.getJar().jarId);
	   		FlurryAgent.logEvent("JarDeleteFromExhibit");
	   		// Deleting ends editing, saves the order of the activity's headsView and refreshes the
	   		// shelf.
	   		activity.setEditing(false);
	   		activity.headsView.saveOrder();
	   		activity.refreshShelf();

			return;
		}
		else{
			// Outside editing, the slot grows from 1.0 to 1.3 around its center over 1000 ms and
			// stays grown. The jar opens 900 ms after the tap, just before the animation ends.
			ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnim.setFillAfter(true);
			scaleAnim.setDuration(1000);
	    	view.startAnimation(scaleAnim);
	    	new Handler().postDelayed(new OpenJarRunnable(this, view), 900);
			return;
		}
	}

    @Override
    public final void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Places the items once, on the first layout pass after populate deferred it. Later layout
		// passes leave slot positions alone.
		if (needsLayout && slots != null){
			needsLayout = false;
			layoutItems();
		}
	}

	@Override
	public final boolean onLongClick(View view) {
		// A long press turns editing on and consumes the event. While already editing it returns
		// false and leaves the event unconsumed.
		if (!activity.editing){
			activity.setEditing(true);
			return true;
		}
		else
			return false;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		LayoutParams params = (LayoutParams)view.getLayoutParams();
 
        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            // On touch-down this records the start point, the slot's margins and its index in
	            // slots. It also marks the slot as dragged so layoutItems skips it.
	            touchStartX = event.getRawX();
	            touchStartY = event.getRawY();
	            dragStartLeft = params.leftMargin;
	            dragStartTop = params.topMargin;
	            
	            int i = 0;
	            for (ExhibitSlot current:(ArrayList<ExhibitSlot>)slots){
	            	if (current ==  view){
	            		draggedIndex = i;
	            		break;
	            	}
	            	i++;
	            }
	            
	            draggedView = (ExhibitSlot)view;
	            
	            break;
	        case MotionEvent.ACTION_UP:
	        // A move of more than 5 px in either margin counts as a drag. Returning true then
	        // consumes the release, so it does not also register as a click.
	        int dragDistanceX = Math.abs(params.leftMargin - dragStartLeft);
	        int dragDistanceY = Math.abs(params.topMargin - dragStartTop);
	        
	        boolean dragged = false;
	        if (dragDistanceX > 5 || dragDistanceY > 5)
	        	dragged = true;
	        
	        draggedIndex = -1;
	        draggedView = null;
	        
	        // Laying out again after release snaps the dropped slot, which is no longer
	        // draggedView, into its cell.
	        if (activity.editing)
	        	layoutItems();
	        
	        return dragged;
	        case MotionEvent.ACTION_MOVE:
	        	if (activity.editing){
		            // The margins move by the raw change since the last event. touchStart is reset
		            // below, so each change is applied only once.
		            params.leftMargin += (int)(event.getRawX() - touchStartX);
		            params.topMargin += (int)(event.getRawY() - touchStartY);
		            params.rightMargin = getWidth() - params.leftMargin - view.getWidth();
		            params.bottomMargin =  getHeight() - params.topMargin - view.getHeight();
		            
		            //Determine slot
		            int x = params.leftMargin;
		            // Example with height 600, 2 rows, slotWidth 200 and shelfHeight 40: top 350
		            // gives row 350/300 = 1. Left 401 gives column (401+100-40)/200 = 2, so the
		            // index is 2+5 = 7.
		            int itemRow = params.topMargin / (getHeight() / rowCount);
		            final int itemColumn = ((x + slotWidth / 2 - activity.shelfHeight) / slotWidth) + (itemRow * columnCount);
		            int slot = itemColumn;
		            
		            // An index past the end on a row beyond rowCount steps back one row. The
		            // result is then clamped to the range 0 to size-1.
		            if (slot >= slots.size() && itemRow > rowCount){
		            	slot -= columnCount;
		            }

		            if (slot >= slots.size())
		            	slot = slots.size() - 1;		            	
		            if (slot < 0)
		            	slot = 0;
		            
		            // Crossing into another index moves draggedView to that index and lays out the
		            // other slots again. layoutItems skips draggedView, so it stays under the
		            // finger.
		            if (slot != draggedIndex){
		            	slots.remove(draggedIndex);
		            	slots.add(slot, draggedView);
		            	draggedIndex = slot;
		            	layoutItems();
		            }
		
		            
		            touchStartX = event.getRawX();
		            touchStartY = event.getRawY();
		            view.setLayoutParams(params);
		            return true;
	        	}
	        	else
	        		return false;
        }
		// Touch-down and unhandled actions return false, so the slot's click and long-click
		// listeners still get the gesture.
		return false;
	}
}
