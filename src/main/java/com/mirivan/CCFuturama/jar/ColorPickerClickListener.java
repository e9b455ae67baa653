/*
 * Handles a tap on any of the eight color swatches set up by ColorPickerController. It plays a
 * click sound, and if the tapped swatch is not the current selection it records that swatch's id
 * in the controller, darkens the swatch, and passes its color to the controller's listener. All
 * state it touches lives in ColorPickerController's static fields, so bind must have run first.
 * Repainting the previously selected swatch in its plain color is not done here;
 * ColorPickerController.refreshSelection does that.
 */
package com.mirivan.CCFuturama.jar;

import android.view.View;

import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.SoundEffect;

final class ColorPickerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {

        // Darken the newly selected swatch and pass its color on to the listener
        
        FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
                
        int id = v.getId();
        // Tapping the swatch that is already selected only plays the sound, so the listener is not
        // told about the same color twice in a row.
        if (id != ColorPickerController.selectedId) {
            // A view id other than the eight swatch ids matches no case and leaves selectedId
            // unchanged.
            switch (id) {
            case R.id.color_picker_1: {
                ColorPickerController.selectedId = R.id.color_picker_1;
                // Subtracting 0x333333 lowers red, green and blue by 0x33 each and leaves alpha
                // alone when every channel is at least 0x33, e.g. 0xFFFF8040 becomes 0xFFCC4D0D.
                ColorPickerController.swatch1.setBackgroundColor(ColorPickerController.colors[0].intValue() - 0x333333);
                // The listener gets the plain stored color, not the darkened value shown on the
                // swatch.
                ColorPickerController.listener.onColorSelected(ColorPickerController.colors[0]);
                break;
            }
            case R.id.color_picker_2: {
                ColorPickerController.selectedId = R.id.color_picker_2;
                ColorPickerController.swatch2.setBackgroundColor(ColorPickerController.colors[1].intValue() - 0x333333);
                ColorPickerController.listener.onColorSelected(ColorPickerController.colors[1]);
                break;
            }
            case R.id.color_picker_3: {
                ColorPickerController.selectedId = R.id.color_picker_3;
                ColorPickerController.swatch3.setBackgroundColor(ColorPickerController.colors[2].intValue() - 0x333333);
                ColorPickerController.listener.onColorSelected(ColorPickerController.colors[2]);
                break;
            }
            case R.id.color_picker_4: {
                ColorPickerController.selectedId = R.id.color_picker_4;
                ColorPickerController.swatch4.setBackgroundColor(ColorPickerController.colors[3].intValue() - 0x333333);
                ColorPickerController.listener.onColorSelected(ColorPickerController.colors[3]);
                break;
            }
            case R.id.color_picker_5: {
                ColorPickerController.selectedId = R.id.color_picker_5;
                ColorPickerController.swatch5.setBackgroundColor(ColorPickerController.colors[4].intValue() - 0x333333);
                ColorPickerController.listener.onColorSelected(ColorPickerController.colors[4]);
                break;
            }
            case R.id.color_picker_6: {
                ColorPickerController.selectedId = R.id.color_picker_6;
                ColorPickerController.swatch6.setBackgroundColor(ColorPickerController.colors[5].intValue() - 0x333333);
                ColorPickerController.listener.onColorSelected(ColorPickerController.colors[5]);
                break;
            }
            case R.id.color_picker_7: {
                ColorPickerController.selectedId = R.id.color_picker_7;
                ColorPickerController.swatch7.setBackgroundColor(ColorPickerController.colors[6].intValue() - 0x333333);
                ColorPickerController.listener.onColorSelected(ColorPickerController.colors[6]);
                break;
            }
            case R.id.color_picker_8: {
                ColorPickerController.selectedId = R.id.color_picker_8;
                ColorPickerController.swatch8.setBackgroundColor(ColorPickerController.colors[7].intValue() - 0x333333);
                ColorPickerController.listener.onColorSelected(ColorPickerController.colors[7]);
                break;
            }
            }
        }
    }
}
