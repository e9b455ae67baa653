package com.mirivan.CCFuturama;

import android.widget.RadioGroup;

final class OffsetRadioListener implements RadioGroup.OnCheckedChangeListener {
    private SettingsActivity activity;

    OffsetRadioListener(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (!activity.isUpdating) {
            if (i == R.id.offMinsButton) {
                activity.alertOffset = 0;
            }
            else if (i == R.id.quarterMinsButton) {
                activity.alertOffset = 15;
            }
            else if (i == R.id.halfMinsButton) {
                activity.alertOffset = 30;
            }
            else if (i == R.id.hourMinsButton) {
                activity.alertOffset = 60;
            }
            String str = "Radio Button changed offset = " + activity.alertOffset;
            activity.saveSettings();
            activity.updateAlerts(true);
        }
    }
}
