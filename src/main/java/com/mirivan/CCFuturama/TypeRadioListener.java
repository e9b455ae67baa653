package com.mirivan.CCFuturama;

import android.widget.RadioGroup;

final class TypeRadioListener implements RadioGroup.OnCheckedChangeListener {
    private SettingsActivity activity;

    TypeRadioListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (!activity.isUpdating) {
            if (i == R.id.allEpisodesButton) {
                activity.episodeType = 0;
            }
            else if (i == R.id.newEpisodesButton) {
                activity.episodeType = 1;
            }
            String str = "Radio Button Checked type = " + activity.episodeType;
            activity.saveSettings();
            activity.updateAlerts(true);
        }
    }
}
