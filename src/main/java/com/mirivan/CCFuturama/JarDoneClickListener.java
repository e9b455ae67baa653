/*
 * Handles the builder's done button. After the click sound it asks CreatureEditor for a warning;
 * if there is one, only a short toast shows it and nothing changes. Otherwise it marks the builder
 * step Done, saves the creature, shows the scene view and the done menu, and locks touch on the
 * scene pager.
 */
package com.mirivan.CCFuturama;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.mirivan.CCFuturama.jar.CreatureEditor;

final class JarDoneClickListener implements View.OnClickListener {
    final MainActivity activity;

    JarDoneClickListener(MainActivity owner) {
        this.activity = owner;
    }

    public final void onClick(View view) {
        FuturamaApplication.mainManager.playSound(SoundEffect.Click4);

        String warning = CreatureEditor.getWarning();
        if (warning == null) {
            this.activity.builderStep = ActivityStartState.Done;

            // Hides a scene already on screen before saving, so showSceneView below starts from a
            // hidden state.
            if(this.activity.sceneShown) {
                this.activity.hideSceneView();
            }
            CreatureEditor.saveCreature();

            this.activity.showSceneView();
            this.activity.showDoneMenu();
            // The fill animation is posted to run 1000 ms later, after the scene view has been
            // shown; the runnable skips it if the scene view is gone by then.
            new Handler().postDelayed(new DelayedBuilderRunnable(this), 1000);

            this.activity.scenePager.setTouchLocked(true);
        } else {
            Toast.makeText(this.activity.getApplicationContext(), warning, Toast.LENGTH_SHORT).show();
        }
    }
}
