/*
 * Builds a vertical, top-aligned layout of one header view followed by the x item views it gets
 * from the CatalogActivity's d.e object. Field b holds the current items and c decides whether
 * they are shown. Every change goes through the private a(List, boolean), which clears the layout
 * and rebuilds it in order.
 */
package com.flurry.android;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class z extends LinearLayout {
   private CatalogActivity d;
    private List b;
    private View a;
   private boolean c;

    public z(CatalogActivity catalogactivity, Context context) {
        super(context);
        b = new ArrayList();
        c = true;
        d = catalogactivity;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.TOP);
        // The header gets a fixed id and the activity as its click handler, and it is re-added on
        // every rebuild.
        a = new n(catalogactivity, context);
        a.setId(10002);
        a.setOnClickListener(catalogactivity);
        a(a(context), c);
    }

    private void a(List list, boolean flag) {
    	
        removeAllViews();
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutparams.setMargins(0, 0, 0, 0);
        addView(a, layoutparams);
        // A null list keeps the previous items, so the toggle below can re-lay out without
        // fetching again.
        if(list != null) {
            b.clear();
            b.addAll(list);
        }
        if(flag) {
            Iterator iterator = b.iterator();
            while(iterator.hasNext()) { 
                x itemView = (x)iterator.next();
                addView(itemView, layoutparams);
                itemView.a().a(new v((byte)3, CatalogActivity.access$100(d)));
            }
        }
        refreshDrawableState();        
    }

    final List a(Context context) {
        ArrayList arraylist = new ArrayList();
        // The loop runs for i = 1, 2 and 3, so exactly three hook names are requested, with
        // suffixes 1 to 3.
        for(int i = 1; i <= 3; i++)
            arraylist.add((new StringBuilder("Flurry_Canvas_Hook_")).append(i).toString());

        // The catalog id is null when either d.f or its c is missing, and that null is passed on
        // as is.
        aa catalog = ((d.f == null) ? null : d.f.c);
        Long l = (catalog != null) ? catalog.a : null;
        
        List views = d.e.a(context, arraylist, l, 1, true);
        
        // Each returned view also sends its clicks to the activity.
        for(Iterator it = views.iterator(); it.hasNext(); ((x)it.next()).setOnClickListener(d));
        
        return views;
    }

    final void a() {
        // Flips visibility and rebuilds; when c turns false only the header remains.
        c = !c;
        a(null, c);
    }

    final void a(List list) {
        a(list, c);
    }

    /**
     * Returns the field itself, so changes a caller makes show up at the next rebuild.
     */
    final List b() {
        return b;
    }
}
