package com.mirivan.CCFuturama;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.mirivan.CCFuturama.jar.CreatorEditor;

final class JarDoneClickListener implements View.OnClickListener {
    final MainActivity activity;

    JarDoneClickListener(MainActivity owner) {
        this.activity = owner;
    }

    public final void onClick(View view) {
        FuturamaApplication.mainManager.play(SoundEffect.Click4);

        // A non-null warning blocks saving and is shown as a toast instead.
        String warning = CreatorEditor.getWarning();
        if (warning == null) {
            this.activity.state = ActivityStartState.Done;

            // Hides a scene already on screen before saving, so showScene below starts from a
            // hidden state.
            if(this.activity.sceneShown) {
                this.activity.hideScene();
            }
            CreatorEditor.saveCreature();

            this.activity.showScene();
            this.activity.showDoneMenu();
            // Starts the scene view 1000 ms after the done menu is shown.
            new Handler().postDelayed(new DelayedBuilderRunnable(this), 1000);

            this.activity.builderView.setVisible(true);
        } else {
            Toast.makeText(this.activity.getApplicationContext(), warning, 0).show();
        }
    }
}
