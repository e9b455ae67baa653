package com.mirivan.CCFuturama;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

final class DoneButtonClickListener implements View.OnClickListener {
    final MainActivity activity;
    
    DoneButtonClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }
    
    @Override
    public final void onClick(View view) {
        FuturamaApplication.log("Done start");
        FuturamaApplication.soundManager.play(AnalyticsEvent.Click4);
        String warning = com.mirivan.CCFuturama.assets.CharacterState.getValidationWarning();
        if (warning == null) {
            activity.builderStep = BuilderStep.Done;
            if (activity.builderFinished) {
                activity.hideSceneView();
            }
            FuturamaApplication.log("Done before save");
            com.mirivan.CCFuturama.assets.CharacterState.saveCharacter();
            FuturamaApplication.log("Done after save");
            activity.showSceneView();
            activity.showDoneMenu();
            new Handler().postDelayed(new DoneDelayRunnable(this), 1000);
            activity.scenePager.setPagingEnabled(true);
        }
        else {
            Toast.makeText(activity.getApplicationContext(), warning, 0).show();
        }
        FuturamaApplication.log("Donedone");
    }
}
