/*
 * Paints the sign background with the flash colour while the screen is unselected, then posts a
 * reset 25 ms later on the screen's flicker handler.
 */
package com.mirivan.CCFuturama.Museum;

import android.graphics.Color;

import com.mirivan.CCFuturama.R;

final class BackgroundFlashTask implements Runnable {
  private MuseumTVScreen screen;

  BackgroundFlashTask(MuseumTVScreen screen) {
    this.screen = screen;
  }

  public final void run() {
    if(!this.screen.selected) {
      this.screen.findViewById(R.id.museum_sign_background).setBackgroundColor(
          Color.argb(255, 44, 0, 22));
      this.screen.flickerHandler.postDelayed(new BackgroundResetTask(this.screen), 25);
    }
  }
}
