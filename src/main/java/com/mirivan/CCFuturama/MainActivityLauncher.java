/*
 * Runnable that reopens MainActivity in its Done state for the jar held by the clicked exhibit
 * slot, then cross-fades with the alpha animations. The activity is reached through two owner
 * links.
 */
package com.mirivan.CCFuturama;

import android.content.Intent;
import android.view.View;

import com.mirivan.CCFuturama.Museum.ExhibitSlot;

final class MainActivityLauncher implements Runnable {
    private ScaleClickListener owner;
    private View view;

    MainActivityLauncher(ScaleClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public final void run() {
        Intent startApp = new Intent(this.owner.owner.activity, MainActivity.class);
        startApp.putExtra("StartState", ActivityStartState.Done.toString());
        // The view must be an ExhibitSlot, or the cast throws.
        startApp.putExtra("JarId", ((ExhibitSlot)this.view).getJar().jarId);
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it closed
        // instead of being stacked again.
        startApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.owner.owner.activity.startActivity(startApp);
        this.owner.owner.activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }
}
