package com.mirivan.CCFuturama.assets;

import android.view.View;

import com.mirivan.CCFuturama.AnalyticsEvent;
import com.mirivan.CCFuturama.FuturamaApplication;
import com.mirivan.CCFuturama.R;

/**
 * Handles taps on the eight color swatches. Selection state, swatch views, palette and callback
 * all live in static fields of ColorPickerHelper.
 */
final class ColorPickerClickListener implements View.OnClickListener {

    @Override
    public void onClick(final View view) {
      FuturamaApplication.log("ColorPicker onClick");
      FuturamaApplication.analytics.track(AnalyticsEvent.Click3);
      // Analytics are tracked for every tap. A tap on the swatch that is already selected neither
      // changes state nor fires the callback again.
      if (view.getId() == ColorPickerHelper.selectedId) {
        return;
      }
      switch (view.getId()) {
      case R.id.color_picker_1:
        ColorPickerHelper.selectedId = R.id.color_picker_1;
        // Subtracting 0x333333 lowers each RGB channel by 0x33 to darken the chosen swatch, so
        // 0xFFAABBCC becomes 0xFF778899. A channel below 0x33 borrows from the next one, so
        // 0xFF102030 becomes 0xFEDCECFD. The callback receives the undarkened color.
        ColorPickerHelper.swatch1.setBackgroundColor(ColorPickerHelper.colors[0] - 0x333333);
        ColorPickerHelper.callback.onColorSelected(ColorPickerHelper.colors[0]);
        break;
      case R.id.color_picker_2:
        ColorPickerHelper.selectedId = R.id.color_picker_2;
        ColorPickerHelper.swatch2.setBackgroundColor(ColorPickerHelper.colors[1] - 0x333333);
        ColorPickerHelper.callback.onColorSelected(ColorPickerHelper.colors[1]);
        break;
      case R.id.color_picker_3:
        ColorPickerHelper.selectedId = R.id.color_picker_3;
        ColorPickerHelper.swatch3.setBackgroundColor(ColorPickerHelper.colors[2] - 0x333333);
        ColorPickerHelper.callback.onColorSelected(ColorPickerHelper.colors[2]);
        break;
      case R.id.color_picker_4:
        ColorPickerHelper.selectedId = R.id.color_picker_4;
        ColorPickerHelper.swatch4.setBackgroundColor(ColorPickerHelper.colors[3] - 0x333333);
        ColorPickerHelper.callback.onColorSelected(ColorPickerHelper.colors[3]);
        break;
      case R.id.color_picker_5:
        ColorPickerHelper.selectedId = R.id.color_picker_5;
        ColorPickerHelper.swatch5.setBackgroundColor(ColorPickerHelper.colors[4] - 0x333333);
        ColorPickerHelper.callback.onColorSelected(ColorPickerHelper.colors[4]);
        break;
      case R.id.color_picker_6:
        ColorPickerHelper.selectedId = R.id.color_picker_6;
        ColorPickerHelper.swatch6.setBackgroundColor(ColorPickerHelper.colors[5] - 0x333333);
        ColorPickerHelper.callback.onColorSelected(ColorPickerHelper.colors[5]);
        break;
      case R.id.color_picker_7:
        ColorPickerHelper.selectedId = R.id.color_picker_7;
        ColorPickerHelper.swatch7.setBackgroundColor(ColorPickerHelper.colors[6] - 0x333333);
        ColorPickerHelper.callback.onColorSelected(ColorPickerHelper.colors[6]);
        break;
      case R.id.color_picker_8:
        ColorPickerHelper.selectedId = R.id.color_picker_8;
        ColorPickerHelper.swatch8.setBackgroundColor(ColorPickerHelper.colors[7] - 0x333333);
        ColorPickerHelper.callback.onColorSelected(ColorPickerHelper.colors[7]);
        break;
      // Views with any other id are ignored after logging and tracking.
      default:
        break;
      }
    }

  }
