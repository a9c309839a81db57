/*
 * Shows the terms and conditions page in a WebView, picking one of two bundled asset pages by the
 * user type saved in the login preferences. The layout and menu are the ones the privacy policy
 * screen uses.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

public class termsandconditions extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		WebView myWebView = (WebView) findViewById(R.id.webView);

		SharedPreferences shared_userlogin = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
		String loggedinas = shared_userlogin.getString(getString(R.string.user_type), "Affiliate");

		// A missing user type counts as "Affiliate", and any other stored value, in any case,
		// loads the merchant page.
		if (loggedinas.equalsIgnoreCase("Affiliate")) {
			myWebView.loadUrl("file:///android_asset/affiliate_terms_and_conditions.html");
		}

		else {
			myWebView.loadUrl("file:///android_asset/merchant_terms_and_conditions.html");

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.privacy_policy, menu);
		return true;
	}

}
