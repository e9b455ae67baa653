/*
 * Reacts to a tap on a color swatch by recording it as the selection, darkening that swatch and
 * passing its palette color to the controller's listener. The tapped view's id picks which
 * parallel swatch and palette entries are used, so swatch N pairs with colors[N-1]. Every tap is
 * logged and plays the click sound, even when that swatch is already selected.
 */
package com.mirivan.CCFuturama.assets;

import android.view.View;

import com.mirivan.CCFuturama.SoundEffect;
import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.R;
import com.mirivan.CCFuturama.jar.ColorPickerController;

/**
 * Handles taps on the eight color swatches. Selection state, swatch views, palette and callback
 * all live in static fields of ColorPickerController.
 */
final class ColorPickerClickListener implements View.OnClickListener {

    /**
     * Ids other than the eight swatch ids fall to the default branch and change nothing after the
     * sound plays.
     */
    @Override
    public void onClick(final View view) {
      FuturamaApplication.logEvent("ColorPicker onClick");
      FuturamaApplication.mainManager.playSound(SoundEffect.Click3);
      // Tapping the current selection again stops here, so the listener fires only when the color
      // actually changes.
      if (view.getId() == ColorPickerController.selectedId) {
        return;
      }
      switch (view.getId()) {
      case R.id.color_picker_1:
        ColorPickerController.selectedId = R.id.color_picker_1;
        // Subtracting 0x333333 lowers red, green and blue by 0x33 each and leaves alpha alone:
        // 0xFF66CC99 becomes 0xFF339966. This per-channel result holds only when every channel is
        // at least 0x33, because the subtraction runs across the whole int.
        ColorPickerController.swatch1.setBackgroundColor(ColorPickerController.colors[0] - 0x333333);
        // The listener receives the undarkened palette value, not the darkened swatch color.
        ColorPickerController.listener.onColorSelected(ColorPickerController.colors[0]);
        break;
      case R.id.color_picker_2:
        ColorPickerController.selectedId = R.id.color_picker_2;
        ColorPickerController.swatch2.setBackgroundColor(ColorPickerController.colors[1] - 0x333333);
        ColorPickerController.listener.onColorSelected(ColorPickerController.colors[1]);
        break;
      case R.id.color_picker_3:
        ColorPickerController.selectedId = R.id.color_picker_3;
        ColorPickerController.swatch3.setBackgroundColor(ColorPickerController.colors[2] - 0x333333);
        ColorPickerController.listener.onColorSelected(ColorPickerController.colors[2]);
        break;
      case R.id.color_picker_4:
        ColorPickerController.selectedId = R.id.color_picker_4;
        ColorPickerController.swatch4.setBackgroundColor(ColorPickerController.colors[3] - 0x333333);
        ColorPickerController.listener.onColorSelected(ColorPickerController.colors[3]);
        break;
      case R.id.color_picker_5:
        ColorPickerController.selectedId = R.id.color_picker_5;
        ColorPickerController.swatch5.setBackgroundColor(ColorPickerController.colors[4] - 0x333333);
        ColorPickerController.listener.onColorSelected(ColorPickerController.colors[4]);
        break;
      case R.id.color_picker_6:
        ColorPickerController.selectedId = R.id.color_picker_6;
        ColorPickerController.swatch6.setBackgroundColor(ColorPickerController.colors[5] - 0x333333);
        ColorPickerController.listener.onColorSelected(ColorPickerController.colors[5]);
        break;
      case R.id.color_picker_7:
        ColorPickerController.selectedId = R.id.color_picker_7;
        ColorPickerController.swatch7.setBackgroundColor(ColorPickerController.colors[6] - 0x333333);
        ColorPickerController.listener.onColorSelected(ColorPickerController.colors[6]);
        break;
      case R.id.color_picker_8:
        ColorPickerController.selectedId = R.id.color_picker_8;
        ColorPickerController.swatch8.setBackgroundColor(ColorPickerController.colors[7] - 0x333333);
        ColorPickerController.listener.onColorSelected(ColorPickerController.colors[7]);
        break;
      default:
        break;
      }
    }

  }
