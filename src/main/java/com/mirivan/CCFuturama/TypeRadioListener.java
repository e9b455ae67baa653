/*
 * Stores the alert type from the radio choice, 0 for all episodes and 1 for new ones, then saves
 * the settings and refreshes the episodes.
 */
package com.mirivan.CCFuturama;

import android.widget.RadioGroup;

final class TypeRadioListener implements RadioGroup.OnCheckedChangeListener {
    private SettingsActivity activity;

    TypeRadioListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignored during restore, so checking the stored button does not cause a save.
        if (!activity.restoring) {
            if (checkedId == R.id.allEpisodesButton) {
                activity.alarmType = 0;
            }
            else if (checkedId == R.id.newEpisodesButton) {
                activity.alarmType = 1;
            }
            SettingsActivity.saveSettings(activity);
            SettingsActivity.updateEpisodes(activity, true);
        }
    }
}
