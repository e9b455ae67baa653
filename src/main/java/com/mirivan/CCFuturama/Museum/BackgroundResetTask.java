/*
 * Returns an unselected screen's sign background to black and schedules the next random flash;
 * once the screen is selected, the chain stops here.
 */
package com.mirivan.CCFuturama.Museum;

import com.mirivan.CCFuturama.R;

final class BackgroundResetTask implements Runnable {
  private MuseumTVScreen screen;

  BackgroundResetTask(MuseumTVScreen screen) {
    this.screen = screen;
  }

  public final void run() {
    if(!this.screen.selected) {
      this.screen.findViewById(R.id.museum_sign_background).setBackgroundColor(
          android.graphics.Color.BLACK);
      this.screen.scheduleFlicker();
    }
  }
}
