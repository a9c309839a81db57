/*
 * Connects a compose screen's WebView and native views to a signed HTTP POST that sends a message,
 * and can sign the user out. onClick reads the subject box and recipient chips into fields, then
 * has the page run its showAndroidToast script. sendMessages can be called from page JavaScript:
 * it escapes the body and stored subject into a JSON payload, builds the endpoint through
 * getRequestParas, signs it and passes the URL and payload to MyTask. MyTask posts off the UI
 * thread and closes the activity with result 1 on HTTP 201; on an authentication failure it calls
 * logout, whose task clears stored data and returns to the login screen.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.Person;
import au.com.belderen.data.RequestItem;
import au.com.belderen.data.ResponseItem;
import au.com.belderen.data.composeItem;
import au.com.belderen.util.AuthenticationException;
import au.com.belderen.util.ContactsCompletionView;
import au.com.belderen.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class takes care of User Interactions inside webView
 * MyTask class is an asyncTask that push message to the Server
 */
public class WebAppInterface implements View.OnClickListener{
    /**
     * Used for toasts, preferences and the progress dialog; the shown caller passes the same
     * activity here and as myAct.
     */
    Context mContext;
    /**
     * Original message quoted by getText; the shown caller fills it only for compose type r or f.
     */
    composeItem mComposeItem;
    Activity myAct;
    /**
     * JSON array text such as [{"Id":a}, {"Id":b}], set by onClick and read by sendMessages, so a
     * send needs an earlier click.
     */
    String recipients;
    /**
     * Subject captured by onClick for the next sendMessages call.
     */
    String mySubjectTxt;
    /**
     * Endpoint URL with its apiKey query, set by getRequestParas and also passed to the signer.
     */
    String rssFeed;
    /**
     * Compared ignoring case, r means reply and f means forward.
     */
    String composeType;
    /**
     * Shared between MyTask's onPreExecute and onPostExecute.
     */
    private ProgressDialog pDialog;

    /** Instantiate the interface and set the context */
    WebAppInterface(Context c, composeItem ci, Activity act, String type) {
        mContext = c;
        mComposeItem = ci;
        myAct = act;
        composeType = type;
    }

    /** This get called when User press the send button backend of the webAppInterface **/
    @JavascriptInterface
    public void sendMessages(String message) {
        // An empty body is rejected before any request is built.
        if(message.length()==0) {
            showToast("Please enter recipients");
        }else {
            // Request parameter and url request
            getRequestParas();

            // Message body
            message = message.replace("\\", "\\\\");
            // Backslashes were doubled just above, before these escapes, so the backslashes added
            // here are not doubled again; for example a tab followed by a quote becomes \t\",
            // which is valid inside a JSON string.
            message = message.replace("\t", "\\t");
            message = message.replace("\n", "\\n");
            message = message.replace("\f", "\\f");
            message = message.replace("\r", "\\r");
            message = message.replace("\"", "\\\"");
            // String.valueOf turns a subject that onClick never set into the text null; the same
            // escape chain as the body follows, in the same order.
            String subject = String.valueOf(mySubjectTxt).replace("\\", "\\\\").replace("\t", "\\t")
                    .replace("\n", "\\n").replace("\f", "\\f").replace("\r", "\\r").replace("\"", "\\\"");
            // Built by hand, with recipients inserted unquoted as an array: subject Hi and body Yo
            // give {"Subject":"Hi","Body":"Yo","Recipients":[{"Id":x}]}.
            String content = "{"
                    + "\"Subject\":\""+subject+"\","
                    + "\"Body\":\""+message+"\","
                    + "\"Recipients\":"+recipients
                    + "}";
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
            // Mobile data is allowed unless the user has turned off this setting, which defaults
            // to true.
            boolean mobileData = sp.getBoolean(mContext.getString(R.string.pref_title_mobile_data_key), true);

            // credentials for signing the request
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getString(R.string.user_login),Context.MODE_PRIVATE);
            // The secret and API key come from the private login store that clearLogout wipes.
            String secretKey = sharedPreferences.getString(mContext.getString(R.string.user_secret), "");
            String apiKey = sharedPreferences.getString(mContext.getString(R.string.user_apikey), null);
            String signature = "";
            String httpMethod ="POST";


            // The signer receives the method, the full URL and this single apiKey parameter.
            List<String> requestParams = new ArrayList<>();
            requestParams.add("apiKey=" + apiKey);

            try {
                // Each of the three signing exceptions only prints a trace, and signature then
                // keeps its initial empty value.
                signature =  Utils.sha1(httpMethod,rssFeed,secretKey,requestParams);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }

            // check for wifi or any data connection
            if (Utils.isNetworkAvailable(myAct)) {
                // Wi-Fi is tried first; mobile data is used only when allowed, and every other
                // case shows a toast instead of sending.
                if (Utils.isWifiNetworkAvailable(myAct)) {
                    // doInBackground reads the arguments by position: the URL with the appended
                    // signature first, the JSON body second.
                    new MyTask()
                            .execute(rssFeed+"&signature="+signature,content);
                } else if (Utils.isDataNetworkAvailable(myAct)) {
                    if(mobileData) {
                        new MyTask()
                                .execute(rssFeed+"&signature="+signature,content);
                    }else {
                        showToast("No wifi access available, change settings to allow mobile data.");
                    }
                } else {
                    showToast("No Network Connection!!!");
                }
            } else {
                showToast("No Network Connection!!!");
            }
        }

    }
    /**
     * Sets rssFeed to the sent-messages endpoint for the stored user type plus ?apiKey= and the
     * key. A missing type defaults to Affiliate, and any type other than Affiliate, compared
     * ignoring case, gets the merchant endpoint. Must run before rssFeed is signed.
     */
    public void getRequestParas() {
        String url;
        SharedPreferences sharedPreferences = myAct.getSharedPreferences(myAct.getString(R.string.user_login),Context.MODE_PRIVATE);
        String userType = sharedPreferences.getString(myAct.getString(R.string.user_type), "Affiliate");
        if(userType.equalsIgnoreCase("Affiliate")) {
            url = myAct.getString(R.string.apiAfillSentMessages)+"?apiKey=";
        }else {// i.e. Merchant
            url = myAct.getString(R.string.apiMerchSentMessages)+"?apiKey=";
        }
        // Adding api parameter to the base url
        rssFeed = url + sharedPreferences.getString(myAct.getString(R.string.user_apikey), null);


    }

    /**
     * Exposed to page JavaScript and also used for every native error message in this class.
     */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the page the quoted header for a reply or forward. From, Sent, To and Subject are
     * HTML-escaped, and the stored body is appended after them as it is. Any other compose type
     * gets an empty string, so mComposeItem is read only for r or f.
     */
    @JavascriptInterface
    public String getText() {
        String mybody = "";

        if(composeType.compareToIgnoreCase("r")==0 || composeType.compareToIgnoreCase("f")==0) {
            mybody = "<br><b>From:</b> " + TextUtils.htmlEncode(String.valueOf(mComposeItem.getFromString()))
                    + "<br><b>Sent:</b> " + TextUtils.htmlEncode(mComposeItem.getDateCreated().toString())
                    + "<br><b>To:</b> " + TextUtils.htmlEncode(String.valueOf(mComposeItem.getToString()))
                    + " <br><b>Subject</b>: " + TextUtils.htmlEncode(String.valueOf(mComposeItem.getSubject())) + "<br>"
                    + mComposeItem.getBody();
        }
        return mybody;
    }

    /**
     * Finds the views from the root of whichever view was passed, so the menu handler can pass any
     * view on the screen. The subject is checked first, then the recipients; only when both are
     * present does it store them and run the page's showAndroidToast script.
     */
    @Override
    public void onClick(View v) {
        ContactsCompletionView completionView = v.getRootView().findViewById(R.id.searchView);
        TextView subjectTxtBox = v.getRootView().findViewById(R.id.subjectTxtBox);
        WebView mybrowser = v.getRootView().findViewById(R.id.webView);

        mySubjectTxt = String.valueOf(subjectTxtBox.getText());
        if(subjectTxtBox.length()==0) {
            showToast("Please enter subject");
        } else {
            List<Person> contacts = completionView.getObjects();
            List<String> myList = new ArrayList<>();


            if(contacts.size()==0) {
                showToast("Please enter recipients");
            } else {
                for (int i = 0; i < contacts.size(); i++) {
                    // Each chip's email goes in unquoted; ArrayList.toString then joins the
                    // entries as [{"Id":a}, {"Id":b}].
                    myList.add("{\"Id\":" + contacts.get(i).getEmail() + "}");
                }

                recipients = myList.toString();
                mybrowser.loadUrl("javascript:showAndroidToast()");
            }
        }
    }
    /**
     * Signs a POST to the settings endpoint for the stored user type, the same way sendMessages
     * does, with PushNotificationID null and ApplicationFlags 0 as the body. Local data is cleared
     * only by MyTaskLogout after the request, so with no usable network nothing is cleared and the
     * user stays signed in.
     */
    protected void logout() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(myAct);
        boolean mobileData = sp.getBoolean(myAct.getString(R.string.pref_title_mobile_data_key), true);


        SharedPreferences sharedPreferences = myAct.getSharedPreferences(myAct.getString(R.string.user_login),Context.MODE_PRIVATE);
        String userType = sharedPreferences.getString(myAct.getString(R.string.user_type), "Affiliate");
        String apiKey = sharedPreferences.getString(myAct.getString(R.string.user_apikey), null);
        String signature = "";
        String secretKey = sharedPreferences.getString(myAct.getString(R.string.user_secret), "");
        String httpMethod ="POST";

        String url;
        if(userType.equalsIgnoreCase("Affiliate")) {
            url = myAct.getString(R.string.apiAfillSettings)+"?apiKey=";
        }else {// i.e. Merchant
            url = myAct.getString(R.string.apiMerchSettings)+"?apiKey=";
        }


        // Adding api parameter to the base url
        String rssFeed = url + sharedPreferences.getString(myAct.getString(R.string.user_apikey), null);

        List<String> requestParams = new ArrayList<>();
        requestParams.add("apiKey=" + apiKey);

        try {
            signature =  Utils.sha1(httpMethod,rssFeed,secretKey,requestParams);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }



        if (Utils.isNetworkAvailable(myAct)) {
            if (Utils.isWifiNetworkAvailable(myAct)) {
                new MyTaskLogout()
                        .execute(rssFeed+"&signature="+signature, "{\"PushNotificationID\":null,\"ApplicationFlags\":0}");
            } else if (Utils.isDataNetworkAvailable(myAct)) {
                if(mobileData) {
                    new MyTaskLogout()
                            .execute(rssFeed+"&signature="+signature, "{\"PushNotificationID\":null,\"ApplicationFlags\":0}");
                }else {
                    showToast("No wifi access available, change settings to allow mobile data.");
                }
            } else {
                showToast("Network connection required to log out");
            }
        } else {
            showToast("Network connection required to log out");
        }


    }
    /**
     * Wipes the local database and the login preferences, starts LoginActivity and finishes the
     * current activity. The default preferences, including the mobile-data setting, are left as
     * they are.
     */
    protected void clearLogout() {
        // Clear inbox & sent boxes from the database
        DatabaseHandler db = new DatabaseHandler(myAct);
        db.clearAll();
        db.close();

        // clear preferences
        SharedPreferences.Editor editor = (myAct.getSharedPreferences(myAct.getString(R.string.user_login), Context.MODE_PRIVATE)).edit();
        editor.clear();
        editor.apply();
        Intent loginIntent = new Intent(myAct, LoginActivity.class);
        myAct.startActivity(loginIntent);
        myAct.finish();

    }
    /**
     * Runs the sign-out request and ignores its result. An AuthenticationException is swallowed,
     * so onPostExecute clears local data whatever the server answers.
     */
    class MyTaskLogout extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... param) {
            // Collecting data from AsyncTask method parameter String[] param =  {url, content}
            RequestItem myRequest = new RequestItem();
            // Arguments come in as {url, content}, the same order MyTask uses.
            myRequest.setUrl(param[0]);
            myRequest.setContent(param[1]);

            try {
                Utils.httpPOST(myRequest);
            }catch(AuthenticationException ae){
            }
            return null;

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            clearLogout();
        }
    }
    /**
     * Sends the composed message behind a progress dialog that cannot be cancelled, then reports
     * the outcome.
     */
    class MyTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Stored in the outer field so that onPostExecute can dismiss it.
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(final String... param) {
            // Collecting data from AsyncTask method parameter String[] param =  {url, content}
            RequestItem myRequest = new RequestItem();
            myRequest.setContent(param[1]);
            myRequest.setUrl(param[0]);

            try {
                ResponseItem result = Utils.httpPOST(myRequest);
                // Only HTTP 201 Created counts as success: the activity closes with result code 1
                // for its caller.
                if(result.getResponseCode()==HttpURLConnection.HTTP_CREATED){

                    // Report success back to the calling activity
                    Intent intent = new Intent();
                    myAct.setResult(1, intent);
                    myAct.finish();
                }else{
                    final String responseMessage = result.getResponseMessage();
                    // doInBackground runs off the UI thread, so toasts and logout are posted to
                    // the UI thread.
                    myAct.runOnUiThread(new Runnable() {
                        public void run() {
                            showToast(responseMessage);
                        }
                    });
                }

            }catch(AuthenticationException ae){
                myAct.runOnUiThread(new Runnable() {
                    public void run() {
                        showToast("Unauthorised!!!");
                        logout();
                    }
                });
            }catch(NullPointerException e) {
                // A null pointer raised while sending ends the task with no message to the user.
                return null;
            }

            return null;

        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try
            {
                // dismiss can throw IllegalArgumentException once the dialog's window is gone, as
                // after the 201 branch has finished the activity; the exception is only logged.
                pDialog.dismiss();
            }
            catch(IllegalArgumentException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
