package com.mirivan.CCFuturama;

import android.widget.RadioGroup;

final class TypeRadioListener implements RadioGroup.OnCheckedChangeListener {
    private SettingsActivity activity;

    TypeRadioListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (!activity.restoring) {
            if (i == R.id.allEpisodesButton) {
                activity.alarmType = 0;
            }
            else if (i == R.id.newEpisodesButton) {
                activity.alarmType = 1;
            }
            String str = "Radio Button Checked type = " + activity.alarmType;
            SettingsActivity.saveSettings(activity);
            SettingsActivity.updateEpisodes(activity, true);
        }
    }
}
