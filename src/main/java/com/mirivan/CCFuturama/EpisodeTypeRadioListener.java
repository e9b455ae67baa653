/*
 * Turns the checked radio button into SettingsActivity.alarmType, then saves the settings and
 * refreshes the episodes.
 */
package com.mirivan.CCFuturama;

import android.widget.RadioGroup;

/**
 * Behavior for episode alert type changes
 */
final class EpisodeTypeRadioListener implements RadioGroup.OnCheckedChangeListener {
	private SettingsActivity activity;

	EpisodeTypeRadioListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Changes made while the activity restores its state are skipped, so they trigger no save
		// or refresh.
		if (activity.restoring) {
			return;
		}

		// An id matching neither button keeps the old alarmType but still saves and refreshes.
		if (checkedId == R.id.allEpisodesButton)
			activity.alarmType = 0;
		else if (checkedId == R.id.newEpisodesButton)
			activity.alarmType = 1;

		SettingsActivity.saveSettings(activity);
		SettingsActivity.updateEpisodes(activity, true);
    }
}
