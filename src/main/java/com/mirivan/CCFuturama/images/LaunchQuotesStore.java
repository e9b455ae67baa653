/*
 * Persists a single int under the key launchQuotesIndex in the app's default shared preferences,
 * and reads 0 until something is stored. The instance is created when the class loads, so the
 * application context must already be available then; the setter uses commit, which writes
 * synchronously.
 */
package com.mirivan.CCFuturama.images;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mirivan.CCFuturama.FuturamaApplication;

// Singleton access to the stored launch quote index
public final class LaunchQuotesStore {

	private SharedPreferences prefs;
	private static final LaunchQuotesStore instance = new LaunchQuotesStore();
	
	private LaunchQuotesStore() {
		this.prefs = PreferenceManager.getDefaultSharedPreferences(FuturamaApplication.getAppContext());
	}
		
	public static LaunchQuotesStore getInstance() {
		return LaunchQuotesStore.instance;
	}
	
	public final void setLaunchQuotesIndex(int launchQuotesIndex) {
		SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("launchQuotesIndex", launchQuotesIndex);
        editor.commit();
	}
	
	public final int getLaunchQuotesIndex() {
		return prefs.getInt("launchQuotesIndex", 0);
	}
}
