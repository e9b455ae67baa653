/*
 * Maps the chosen offset radio button to 0, 15, 30 or 60 minutes on SettingsActivity, then saves
 * the settings and refreshes the episodes.
 */
package com.mirivan.CCFuturama;

import android.widget.RadioGroup;

final class OffsetRadioListener implements RadioGroup.OnCheckedChangeListener {
    private SettingsActivity activity;

    OffsetRadioListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skipped while the activity is restoring, so checking buttons from stored values does not
        // trigger another save or refresh.
        if (!activity.restoring) {
            if (checkedId == R.id.offMinsButton) {
                activity.offsetMinutes = 0;
            }
            else if (checkedId == R.id.quarterMinsButton) {
                activity.offsetMinutes = 15;
            }
            else if (checkedId == R.id.halfMinsButton) {
                activity.offsetMinutes = 30;
            }
            else if (checkedId == R.id.hourMinsButton) {
                activity.offsetMinutes = 60;
            }
            // An unmatched id leaves offsetMinutes unchanged, but the settings are still saved and
            // the episodes still refreshed.
            SettingsActivity.saveSettings(activity);
            SettingsActivity.updateEpisodes(activity, true);
        }
    }
}
