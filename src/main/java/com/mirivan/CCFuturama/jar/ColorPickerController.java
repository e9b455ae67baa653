/*
 * Static holder for a single eight-swatch color picker. bind finds eight ImageButtons under a
 * parent view, paints each one with its color, and attaches one shared click listener. That
 * listener then updates selectedId and darkens the chosen swatch. refreshSelection repaints the
 * selected swatch in its plain color. Because every field is static, only one picker is live at a
 * time, and a later bind replaces the earlier listener, view and colors.
 */
package com.mirivan.CCFuturama.jar;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.mirivan.CCFuturama.R;

public final class ColorPickerController {

    // Restores the plain color of the selected swatch
    public static void refreshSelection() {
        // A selectedId that is not one of the eight swatch ids leaves every swatch as it is. This
        // includes the default 0 before any click, since Android resource ids are never 0.
        switch (selectedId) {
        case R.id.color_picker_1: 
            swatch1.setBackgroundColor(colors[0]);
            break;
        case R.id.color_picker_2: 
            swatch2.setBackgroundColor(colors[1]);
            break;
        case R.id.color_picker_3: 
            swatch3.setBackgroundColor(colors[2]);
            break;
        case R.id.color_picker_4: 
            swatch4.setBackgroundColor(colors[3]);
            break;
        case R.id.color_picker_5: 
            swatch5.setBackgroundColor(colors[4]);
            break;
        case R.id.color_picker_6: 
            swatch6.setBackgroundColor(colors[5]);
            break;
        case R.id.color_picker_7: 
            swatch7.setBackgroundColor(colors[6]);
            break;
        case R.id.color_picker_8: 
            swatch8.setBackgroundColor(colors[7]);
            break;
        }
    } 
    
    
    /**
     * The colors array must hold exactly eight entries, indexed in swatch order. Otherwise, or
     * with a null observer or view, bind returns without touching the earlier state. A null array
     * throws, because its length is read first.
     */
    public static void bind(ColorSelectListener observer, View viewParent, Integer[] colors) {
        // Validate incoming parameters
        if (colors.length != 8 || observer == null || viewParent == null) {
            return;
        }

        // Cache listener, view, and colors
        listener = observer;
        view = viewParent;
        // The array reference itself is kept. Later changes the caller makes to it show up in
        // refreshSelection and in the click listener.
        ColorPickerController.colors = colors;

        // Initialize the view
        try {
            // Hook up swatch listeners and set the color
            swatch1 = (ImageButton)view.findViewById(R.id.color_picker_1);
            swatch1.setOnClickListener(clickListener);
            swatch1.setBackgroundColor(colors[0]);
            swatch2 = (ImageButton)view.findViewById(R.id.color_picker_2);
            swatch2.setOnClickListener(clickListener);
            swatch2.setBackgroundColor(colors[1]);
            swatch3 = (ImageButton)view.findViewById(R.id.color_picker_3);
            swatch3.setOnClickListener(clickListener);
            swatch3.setBackgroundColor(colors[2]);
            swatch4 = (ImageButton)view.findViewById(R.id.color_picker_4);
            swatch4.setOnClickListener(clickListener);
            swatch4.setBackgroundColor(colors[3]);
            swatch5 = (ImageButton)view.findViewById(R.id.color_picker_5);
            swatch5.setOnClickListener(clickListener);
            swatch5.setBackgroundColor(colors[4]);
            swatch6 = (ImageButton)view.findViewById(R.id.color_picker_6);
            swatch6.setOnClickListener(clickListener);
            swatch6.setBackgroundColor(colors[5]);
            swatch7 = (ImageButton)view.findViewById(R.id.color_picker_7);
            swatch7.setOnClickListener(clickListener);
            swatch7.setBackgroundColor(colors[6]);
            swatch8 = (ImageButton)view.findViewById(R.id.color_picker_8);
            swatch8.setOnClickListener(clickListener);
            swatch8.setBackgroundColor(colors[7]);
        } catch (Exception e) {
            // bind still returns normally after this warning, with the listener and colors already
            // stored.
            Log.w("ColorPickerViewController", "WARNING: Failed to initialize Color Picker");
        }
    }

    // Internal variables
    public static int selectedId;
    public static ColorSelectListener listener;
    private static View view;
    public static Integer[] colors;

    // Swatches 
    public static ImageButton swatch1;
    public static ImageButton swatch2;
    public static ImageButton swatch3;
    public static ImageButton swatch4;
    public static ImageButton swatch5;
    public static ImageButton swatch6;
    public static ImageButton swatch7;
    public static ImageButton swatch8;
    
    // Shared listener for all swatches
    private static View.OnClickListener clickListener = new ColorPickerClickListener();
}
