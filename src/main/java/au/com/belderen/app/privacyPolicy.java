package au.com.belderen.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

/**
 * Shows the bundled privacy policy page in a WebView; the page is the same for every user.
 */
public class privacyPolicy extends Activity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        
        WebView webview = (WebView) findViewById(R.id.webView);
    
        // Get login preferances  
        SharedPreferences loginPrefs = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
        
        // Get user type
        String user_type = loginPrefs.getString(getString(R.string.user_type), "Affiliate");
        
        // Local privacy policy page
        String url = "file:///android_asset/privacy_policy.html";
    
        // The stored user type is read above but plays no part here, so affiliates and merchants
        // get the same page.
        webview.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.privacy_policy, menu);
        return true;
    }

}
