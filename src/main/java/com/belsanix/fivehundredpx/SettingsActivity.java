/*
 * Shows the preference screen from the preference XML resource; PreferenceActivity stores changed
 * values itself.
 */
package com.belsanix.fivehundredpx;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The app's settings, kept in the default SharedPreferences
 */
public class SettingsActivity extends PreferenceActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference);
	}
}
