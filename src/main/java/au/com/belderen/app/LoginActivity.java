package au.com.belderen.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Sign-in: stores the API key, the secret and the account type in the login preferences,
 * registers for push messages and opens the Dashboard. A wrong key is found by the Dashboard's
 * first request, which logs out back to this screen.
 */
public class LoginActivity extends Activity {

	// project number of the push sender (the push stand-in does not check it)
	static final String SENDER_ID = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// the settings' defaults (both true) hold for every reader until the user changes them
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);

		//already logged in
		SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
		// Any stored key counts as signed in, whether or not the server has accepted it yet;
		// finish() keeps this screen out of the back stack.
		if(user_login.getString(getString(R.string.user_apikey), null) != null){
			startActivity(new Intent(this, Dashboard.class));
			finish();
			return;
		}
		// The form is inflated only when no key is stored, because the return above skips it.
		setContentView(R.layout.activity_login);
	}

	public void onSignInClick(View view) {
		String apiKey = ((EditText) findViewById(R.id.apiKey)).getText().toString();
		String secret = ((EditText) findViewById(R.id.secret)).getText().toString();
		// Only empty fields are refused; fields holding only spaces pass.
		if(apiKey.equals("") || secret.equals("")){
			Toast.makeText(this, "Please enter your API key and secret", Toast.LENGTH_LONG).show();
			return;
		}
		// Any choice other than merchant, including no button checked, is stored as "Affiliate".
		String user_type = ((RadioGroup) findViewById(R.id.userType)).getCheckedRadioButtonId() == R.id.merchant ? "Merchant" : "Affiliate";

		SharedPreferences.Editor update = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE).edit();
		update.putString(getString(R.string.user_type), user_type);
		update.putString(getString(R.string.user_apikey), apiKey);
		update.putString(getString(R.string.user_secret), secret);
		update.apply();
		//a new login fetches everything again
		getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE).edit().clear().apply();

		new MyTaskRegister().execute();
	}

	/**
	 * Background Async Task to register for push messages, then open the Dashboard
	 * */
	class MyTaskRegister extends AsyncTask<String, String, String> {
		/**
		 * register() waits on the network, so it runs here rather than on the main thread.
		 */
		protected String doInBackground(String... args) {
			return GoogleCloudMessaging.getInstance(LoginActivity.this).register(SENDER_ID);
		}

		/**
		 * Runs on the main thread, so the Dashboard starts only after registration has returned.
		 */
		protected void onPostExecute(String regId) {
			// the Dashboard reads the registration id from this activity's preferences
			getSharedPreferences("LoginActivity", Context.MODE_PRIVATE).edit().putString(Dashboard.PROPERTY_REG_ID, regId).apply();
			startActivity(new Intent(LoginActivity.this, Dashboard.class));
			finish();
		}
	}
}
