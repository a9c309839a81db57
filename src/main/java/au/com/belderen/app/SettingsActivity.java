package au.com.belderen.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings kept in the default preferences: sync over mobile data and new message notifications.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loads the screen from R.xml.preferences; PreferenceActivity saves the values into the
		// default shared preferences.
		addPreferencesFromResource(R.xml.preferences);
	}
}
