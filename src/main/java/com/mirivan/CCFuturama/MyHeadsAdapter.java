/*
 * Shows the saved heads as rows of shelves and handles taps on their slots. reloadItems reads the
 * jars for exhibit id 0 from DataStore and groups them into MuseumHeadsList rows of itemsPerRow.
 * getView draws each row as a Shelf and registers this adapter as the shelf's listener. A tap on a
 * jar acts according to state it shares with MuseumMyHeadsActivity: doneMode asks to delete the
 * jar, add-to-exhibit mode toggles the jar in selectedJars, and any other mode animates the slot
 * and then launches it.
 */
package com.mirivan.CCFuturama;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;

import com.mirivan.CCFuturama.Museum.ExhibitSlot;
import com.mirivan.CCFuturama.Museum.Shelf;
import com.mirivan.CCFuturama.Museum.ShelfItemListener;
import com.mirivan.CCFuturama.data.DataStore;
import com.mirivan.CCFuturama.data.Jar;

import java.util.ArrayList;

final class MyHeadsAdapter extends ArrayAdapter
implements ShelfItemListener
{
private int itemHeight;
private int itemWidth;
final MuseumMyHeadsActivity activity;
private int itemsPerRow = 0;
/**
 * Holds every Shelf that getView creates, so setHeadsChecked can reach all of them. Nothing is
 * ever removed from it.
 */
private ArrayList itemViews = new ArrayList();


public MyHeadsAdapter(MuseumMyHeadsActivity myHeadsActivity, Context context)
{
super(context, 0);
activity = myHeadsActivity;

Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

// Each shelf is half the screen height and the full screen width.
itemHeight = display.getHeight() / 2;
itemWidth = display.getWidth();

// A throwaway Shelf of the same size is built only to read its column count. For example, 4
// columns turn 10 jars into rows of 4, 4 and 2.
itemsPerRow = (new Shelf(context, itemWidth, itemHeight)).getColumnCount();
}

public final void onLongPress()
{
// A long press switches to done mode only while heads are being viewed.
if(activity.viewAction == MyHeadsViewAction.MyHeadsViewActionViewHeads)
{
MuseumMyHeadsActivity.enableDoneMode(activity);
}
}

public final void onItemClicked(ExhibitSlot slot)
{
// Empty slots, and slots without a jar, ignore taps.
if(slot != null && slot.getJar() != null)
{
if(activity.doneMode)
{
AlertDialog dialog = (new AlertDialog.Builder(activity)).setPositiveButton("Okay", new DeleteJarDialogListener(this, slot)).setNegativeButton("Cancel", new NoOpDialogClickListener(this)).create();
dialog.setMessage(FuturamaApplication.getAppContext().getString(R.string.PROMPT_DELETE_HEAD));
dialog.show();
}
else
if(activity.viewAction == MyHeadsViewAction.MyHeadsViewActionAddJarsToExhibit)
{
slot.setDeleteIcon(R.drawable.museum_shelf_icon_check);
// The new state is the opposite of whether the icon is shown now, so each tap toggles it. The
// contains checks keep selectedJars free of duplicates.
boolean selected = !slot.isDeleteShown();
if(selected)
{
if(!activity.selectedJars.contains(slot.getJar()))
{
activity.selectedJars.add(slot.getJar());
}
} else
if(activity.selectedJars.contains(slot.getJar()))
{
activity.selectedJars.remove(slot.getJar());
}
slot.setDeleteShown(selected);
} else
{
// The slot grows to 1.5 times its size around its centre over 3000 ms. The launcher is posted for
// 900 ms later, so the launch begins while the animation is still running.
ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.5F, 1.0F, 1.5F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
scaleAnimation.setInterpolator(new DecelerateInterpolator());
scaleAnimation.setFillAfter(false);
scaleAnimation.setDuration(3000L);
slot.startAnimation(scaleAnimation);
(new Handler()).postDelayed(new MyHeadsLauncher(this, slot), 900L);
}
}
}

public final void setHeadsChecked(boolean checked)
{
for(Shelf shelf : (ArrayList<Shelf>) itemViews)
{
shelf.setDeleteVisible(checked);
}
}

// Splits the jars into rows of itemsPerRow, with at least two rows
public final void reloadItems()
{
// A null result is treated as no jars.
ArrayList jars = DataStore.getInstance().getJarsForExhibit(0);
if(jars == null)
{
jars = new ArrayList();
}
clear();
MuseumHeadsList headsList = null;
int rowSize = itemsPerRow;
for(int i = 0; i < jars.size(); i++)
{
if(headsList == null)
{
headsList = new MuseumHeadsList(activity);
add(headsList);
}
if(headsList.getHeads().size() == rowSize)
{
headsList = new MuseumHeadsList(activity);
add(headsList);
}
headsList.addHead((Jar)jars.get(i));
}
// With 0 jars this adds two empty rows, so the screen always shows at least two shelves.
while(getCount() < 2)
{
add(new MuseumHeadsList(activity));
}
notifyDataSetChanged();
}

public final View getView(int position, View convertView, ViewGroup parent)
{
Shelf shelf;
if(convertView == null)
{
// Only a new shelf gets the listener and is remembered in itemViews. A recycled convertView is
// assumed to be a Shelf already set up this way.
shelf = new Shelf(getContext(), itemWidth, itemHeight);
shelf.setListener(this);
itemViews.add(shelf);
} else
{
shelf = (Shelf)convertView;
}
MuseumHeadsList museumHeadList = (MuseumHeadsList)getItem(position);
ArrayList heads = museumHeadList.heads;
shelf.setItems(heads);
// In view mode, the icons follow doneMode. Other modes mark the jars already in selectedJars.
if(activity.viewAction == MyHeadsViewAction.MyHeadsViewActionViewHeads)
{
shelf.setDeleteVisible(activity.doneMode);
} else
{
shelf.setSelectedItems(activity.selectedJars);
}
return shelf;
}
}
