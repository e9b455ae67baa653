/*
 * Handles the builder's Done button. If CreatureEditor reports no warning, it marks the step Done,
 * saves the creature, switches the activity to the scene and done menu, and schedules a refresh.
 * Otherwise it shows the warning as a toast.
 */
package com.mirivan.CCFuturama;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.mirivan.CCFuturama.jar.CreatureEditor;

final class DoneButtonClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    DoneButtonClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    
    @Override
    public final void onClick(View view) {
        FuturamaApplication.logEvent("Done start");
        FuturamaApplication.mainManager.playSound(SoundEffect.Click4);
        String warning = CreatureEditor.getWarning();
        // A null warning means the creature may be saved; any non-null string is the message shown
        // instead.
        if (warning == null) {
            activity.builderStep = ActivityStartState.Done;
            // An already-shown scene is hidden before the save and shown again right after it.
            if (activity.sceneShown) {
                activity.hideSceneView();
            }
            FuturamaApplication.logEvent("Done before save");
            CreatureEditor.saveCreature();
            FuturamaApplication.logEvent("Done after save");
            activity.showSceneView();
            activity.showDoneMenu();
            new Handler().postDelayed(new DelayedRefreshRunnable(activity), 1000);
            // The scene pager stays touch-locked while the done menu is up.
            activity.scenePager.setTouchLocked(true);
        }
        else {
            Toast.makeText(activity.getApplicationContext(), warning, Toast.LENGTH_SHORT).show();
        }
        FuturamaApplication.logEvent("Donedone");
    }
}
