/*
 * Shows one inbox message, loaded from the local database by the row id in ARG_ITEM_ID, and keeps
 * its read state in step on the device and on the server. Opening an unread message, markasUnread
 * and deleteItem each follow the same path: getRequestParas builds the per-message URL in
 * rssFeed2, signedUrl signs it, and the URL goes to an AsyncTask after a network check that
 * prefers Wi-Fi and uses mobile data only if the preference allows it. replyItem and forwardItem
 * set the static cType and call openCompose, which starts compose_message at once or first
 * refreshes the contact list with MyTaskDownload. An AuthenticationException in any task leads to
 * logout, which posts to the settings endpoint; MyTaskLogout then calls clearLogout to wipe the
 * stored data and open LoginActivity.
 */
package au.com.belderen.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.InboxDBItem;
import au.com.belderen.data.RequestItem;
import au.com.belderen.data.ResponseItem;
import au.com.belderen.util.AuthenticationException;
import au.com.belderen.util.Utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A fragment showing a single inbox message; opening an unread one marks it read.
 */
public class InboxDetailFragment extends Fragment {

    /**
     * Null when the id argument is missing, is not a number, or the lookup throws ParseException;
     * onCreateView then fills in nothing.
     */
    private InboxDBItem mItem;
    /**
     * Argument key for the local database row id of the message, as a decimal string; the URLs use
     * the separate server inbox id.
     */
    public static final String ARG_ITEM_ID = "item_id";
    /**
     * Shown only by MyTaskDownload; onDestroy dismisses it.
     */
    private ProgressDialog pDialog;

    /**
     * The compose type, "r" or "f", set by replyItem or forwardItem and read in onPostExecute.
     */
    public static String cType;

    /**
     * Static, so every instance shares it: getRequestParas overwrites it and signedUrl reads it,
     * so the two calls must run back to back.
     */
    private static String rssFeed2 = "";
    /**
     * Written by getRequestParasDownload and read by openCompose as the MyTaskDownload URL.
     */
    private static String rssFeedDownload = "";

    /**
     * The framework recreates fragments through this no-argument constructor, so all state has to
     * come from the arguments bundle.
     */
    public InboxDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu would never run and R.menu.inbox would not be
        // shown.
        setHasOptionsMenu(true);

        if (getArguments().containsKey(ARG_ITEM_ID)) {

            DatabaseHandler db = new DatabaseHandler(getActivity());
            try {
                // The string argument is parsed as the row id, so "42" loads row 42; a non-numeric
                // value is caught below and leaves mItem null.
                mItem = db.getInbox(Integer.parseInt(getArguments().
                                                            getString(ARG_ITEM_ID)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Opening an unread message marks it read here, in the unread count and on the server.
            if (mItem != null && "false".equals(mItem.getRead())) {
                db.markAsReadInbox(mItem);
                // The count is lowered only inside the unread check, so reopening a message that
                // is already read leaves the count alone.
                db.updateUnreadInboxCount(-1);
                mItem.setRead("true");
                // The server is told after the local changes; if the PUT fails, MyTaskRead only
                // shows a toast and the local state stays read.
                putRead("true");
            }
            db.close();
        }
    }

    /**
     * Stores the per-message URL in the static rssFeed2: "<base>/<id>?apiKey=<key>".
     */
    public void getRequestParas(int id) {
        // The user type and API key come from the user_login preferences; the type defaults to
        // "Affiliate", so only a stored non-affiliate type selects the merchant endpoint.
        SharedPreferences settings1 = getActivity().getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);

        String userType = settings1.getString(getString(R.string.user_type), "Affiliate");

        // The match ignores case, so "AFFILIATE" also takes the affiliate branch.
        if (userType.equalsIgnoreCase("Affiliate")) {

            rssFeed2 = getString(R.string.apiAfillInboxMessages) + "/" + id + "?" + "apiKey=";
        } else {
            rssFeed2 = getString(R.string.apiMerchInboxMessages) + "/" + id + "?" + "apiKey=";
        }
        // If no key is stored, string concatenation appends the text "null".
        String apikey = settings1.getString(getString(R.string.user_apikey), null);
        rssFeed2 += apikey;

    }

    /**
     * Signs rssFeed2 for the given method; the signature is appended last.
     */
    private String signedUrl(String method) {
        // The signature stays empty if sha1 throws, and the URL then ends in "&signature=" with
        // nothing after it.
        String signature = "";

        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
        String secret = settings.getString(getString(R.string.user_secret), "");
        String apiKey = settings.getString(getString(R.string.user_apikey), null);
        // The query parameters to sign, written in the same "name=value" form as in the URL; here
        // that is only the API key.
        List<String> points = new ArrayList<String>();

        points.add("apiKey=" + apiKey);
        try {
            // sha1 receives the HTTP method, the full unsigned URL, the stored secret and the
            // parameter list.
            signature = Utils.sha1(method, rssFeed2, secret, points);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // For example "<base>/42?apiKey=K&signature=S"; the signature is appended after signing,
        // so it is not part of what was signed.
        return rssFeed2 + "&signature=" + signature;
    }

    /**
     * Sends the read flag, "true" or "false", with a signed PUT.
     */
    protected void putRead(String read) {
        // Rebuilds rssFeed2 from the server inbox id, which signedUrl reads on the next line.
        getRequestParas(mItem.getInboxId());
        String url = signedUrl("PUT");
        // The flag goes into the body unquoted, so "true" produces the JSON boolean {"Read":true}
        // rather than a string.
        String content = "{\"Read\":" + read + "}";

        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // The preference defaults to true, so mobile data is used until the user switches it off.
        boolean mobile_data = sharedPref.getBoolean(getString(R.string.pref_title_mobile_data_key), true);

        if (Utils.isNetworkAvailable(getActivity())) {
            // Wi-Fi is checked first; mobile data is used only when Wi-Fi is absent and the
            // preference allows it.
            if (Utils.isWifiNetworkAvailable(getActivity())) {
                new MyTaskRead().execute(url, content);
            } else if (Utils.isDataNetworkAvailable(getActivity())) {
                if (mobile_data) {
                    new MyTaskRead().execute(url, content);
                } else {
                    showToast("No wifi access available, change settings to allow mobile data.");
                }
            } else {
                showToast("No Network Connection!!!");
            }
        } else {
            showToast("No Network Connection!!!");
        }
    }

    /**
     * Marks the message unread in the database, raises the unread count, then tells the server
     * through putRead("false").
     */
    public void markasUnread() {
        DatabaseHandler db = new DatabaseHandler(getActivity());
        db.markAsUnreadInbox(mItem);
        // The count rises by one only when the old flag is not "false"; a message that is already
        // unread leaves it unchanged.
        if (!"false".equals(mItem.getRead())) {
            db.updateUnreadInboxCount(1);
        }
        db.close();
        // The flag changes only after the check above has read the old value; setting it earlier
        // would make that check always skip.
        mItem.setRead("false");
        putRead("false");
    }

    /**
     * Sends a signed DELETE for this message; the local row and unread count change only in
     * MyTaskDelete, after the server accepts the request.
     */
    public void deleteItem() {

        try {
            getRequestParas(mItem.getInboxId());
            String url = signedUrl("DELETE");

            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            boolean mobile_data = sharedPref.getBoolean(getString(R.string.pref_title_mobile_data_key), true);

            if (Utils.isNetworkAvailable(getActivity())) {
                if (Utils.isWifiNetworkAvailable(getActivity())) {

                    new MyTaskDelete().execute(url);

                } else if (Utils.isDataNetworkAvailable(getActivity())) {

                    if (mobile_data) {
                        new MyTaskDelete().execute(url);
                    } else {
                        showToast("No wifi access available, change settings to allow mobile data.");
                    }
                } else {
                    showToast("No Network Connection!!!");
                }
            } else {
                showToast("No Network Connection!!!");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes a dialog that a running MyTaskDownload may still be showing, so it does not
        // outlive the fragment.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        pDialog = null;
    }

    /**
     * Sends the PUT in the background, with uri[0] as the signed URL and uri[1] as the JSON body.
     */
    class MyTaskRead extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... uri) {

            RequestItem request = new RequestItem();
            request.setUrl(uri[0]);
            request.setContent(uri[1]);

            try {
                ResponseItem ri = Utils.httpPUT(request);

                // A null response or any status above 299, such as 404, is reported with the
                // response message as a toast.
                if (ri == null || ri.getResponseCode() > 299) {
                    final String messageStr;
                    if (ri == null) {
                        messageStr = "Error";
                    } else {
                        messageStr = ri.getResponseMessage();
                    }
                    // Toasts and logout must run on the UI thread, so they are posted there from
                    // the background thread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            showToast(messageStr);
                        }
                    });
                }

            } catch (AuthenticationException e) {
                e.printStackTrace();
                // Logout starts its own AsyncTask and shows toasts, both of which need the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        logout();
                    }
                });
            } catch (NullPointerException n) {

            }

            return null;
        }
    }

    /**
     * Deletes the message on the server; on success it removes the local row by server inbox id.
     */
    class MyTaskDelete extends AsyncTask<String, String, String> {

        // Taken when the task is made: the host activity finishes right after deleteItem().
        Context context = getActivity().getApplicationContext();

        @Override
        protected String doInBackground(String... uri) {

            RequestItem request = new RequestItem();
            request.setUrl(uri[0]);

            try {
                // Only uri[0] is used; this DELETE has no request body.
                ResponseItem ri = Utils.httpDELETEsingle(request);

                if (ri == null || ri.getResponseCode() > 299) {
                    final String messageStr;
                    if (ri == null) {
                        messageStr = "Error";
                    } else {
                        messageStr = ri.getResponseMessage();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            showToast(messageStr);
                        }
                    });
                } else {
                    DatabaseHandler db = new DatabaseHandler(context);
                    db.deleteInboxItem(mItem.getInboxId());
                    // Opening the message has already marked it read, so the count drops here only
                    // after markasUnread has been used.
                    if ("false".equals(mItem.getRead())) {
                        db.updateUnreadInboxCount(-1);
                    }
                    db.close();
                }

            } catch (AuthenticationException e) {
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        logout();
                    }
                });
            } catch (NullPointerException n) {

            }

            return null;
        }
    }

    /**
     * Fetches the contact list at uri[0] behind a progress dialog the user cannot cancel, then
     * stores it. onPostExecute records the fetch time and opens compose_message.
     */
    class MyTaskDownload extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... uri) {
            RequestItem request = new RequestItem();
            request.setUrl(uri[0]);

            try {
                ResponseItem ri = Utils.httpGET(request);
                if (ri == null || ri.getResponseCode() > 299) {
                    final String messageStr;
                    if (ri == null) {
                        messageStr = "Error";
                    } else {
                        messageStr = ri.getResponseMessage();
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            showToast(messageStr);
                        }
                    });
                } else {

                    try {
                        JSONArray objArray = new JSONArray(ri.getResponseData());

                        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
                        String userTy = settings.getString(getString(R.string.user_type), "Affiliate");

                        // For an affiliate the response replaces the stored merchants; for any
                        // other user it replaces the stored affiliates. Each object is added
                        // through SentDetailFragment.
                        if (userTy.equalsIgnoreCase("Affiliate")) {
                            DatabaseHandler db = new DatabaseHandler(getActivity());
                            // The old rows are deleted before any new rows are added, so entries
                            // missing from the response do not remain.
                            db.deleteAllMerchant();
                            db.close();
                            for (int x = 0; x < objArray.length(); x++) {
                                SentDetailFragment.addToArrayMerchant(getActivity(), objArray.getJSONObject(x));
                            }

                        } else {
                            DatabaseHandler db = new DatabaseHandler(getActivity());
                            db.deleteAllAffiliate();
                            db.close();
                            for (int x = 0; x < objArray.length(); x++) {
                                SentDetailFragment.addToArrayAffiliate(getActivity(), objArray.getJSONObject(x));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    publishProgress("");
                }
            } catch (AuthenticationException e) {
                // On an authentication failure the dialog is closed first and then logout runs,
                // all on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        showToast("Unauthorised!!!");
                        pDialog.dismiss();
                        logout();
                    }
                });
                e.printStackTrace();
            } catch (NullPointerException n) {

            }
            return null;
        }

        /**
         * Runs after every outcome, including the error-toast path, so the fetch time is stored
         * and compose opens even after a failed request.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                if (pDialog != null) pDialog.dismiss();
                // If the fragment is detached, it stops after closing the dialog.
                if (getActivity() == null) return;

                SharedPreferences.Editor editor = getActivity()
                        .getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE).edit();
                Calendar cal = Calendar.getInstance();
                // Storing the current time makes openCompose skip the download for the next hour.
                editor.putLong(getString(R.string.lastupdatecomposemessage), cal.getTimeInMillis());
                editor.apply();

                Intent message_compose = new Intent(getActivity(), compose_message.class);
                // compose_message receives the server inbox id as a string and the compose type
                // "r" or "f" from the static cType.
                message_compose.putExtra("inboxId", String.valueOf(mItem.getInboxId()));
                message_compose.putExtra("composeType", cType);
                startActivityForResult(message_compose, 1);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * POSTs the body uri[1] to the settings URL uri[0] and ignores the response and any
     * AuthenticationException. onPostExecute then clears local data whatever the outcome.
     */
    class MyTaskLogout extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... uri) {

            RequestItem request = new RequestItem();
            request.setUrl(uri[0]);
            request.setContent(uri[1]);

            try {
                Utils.httpPOST(request);
            } catch (AuthenticationException e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            clearLogout();
        }
    }

    public void showToast(String msg) {
        // A long toast on the host activity; it must be called on the UI thread.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox_detail,
                container, false);

        // With no loaded item, the inflated layout is returned without any text filled in.
        if (mItem != null) {
            ((TextView) rootView.findViewById(R.id.tvsubject)).setText(mItem.getSubject());
            ((TextView) rootView.findViewById(R.id.tvFrom)).setText(mItem.getSenderName());
            // The pattern gives a two-digit day, the full month name, a four-digit year and
            // 12-hour time with an AM/PM marker.
            CharSequence date = DateFormat.format("dd MMMM yyyy hh:mma", mItem.getDateCreated());
            ((TextView) rootView.findViewById(R.id.tvdate)).setText(date.toString());

            WebView tvbody = (WebView) rootView.findViewById(R.id.tvbody);
            // The stored body is inserted as-is between html and body tags, so HTML markup in the
            // message is rendered.
            String summary = "<html><body>"
                    + mItem.getBody()
                    + "</body></html>";
            // With a null base URL, the WebView uses about:blank as the base for resolving
            // relative links.
            tvbody.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds R.menu.inbox on top of the host's own menu items.
        inflater.inflate(R.menu.inbox, menu);
    }

    public void replyItem() {
        // cType is set before openCompose because MyTaskDownload.onPostExecute reads it later,
        // after the download ends.
        cType = "r";
        openCompose();
    }

    public void forwardItem() {
        cType = "f";
        openCompose();
    }

    /**
     * Opens compose_message with this message, after the merchant or affiliate download that
     * SentDetailFragment.forwardItem does.
     */
    protected void openCompose() {

        try {
            // rssFeedDownload must be built before either branch below, because the download
            // branch passes it to MyTaskDownload.
            getRequestParasDownload();
            Intent message_compose = null;
            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            boolean mobile_data = sharedPref.getBoolean(getString(R.string.pref_title_mobile_data_key), true);

            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR, -1);
            // For example, a last fetch 90 minutes ago is older than this mark and triggers a
            // download; one made 20 minutes ago opens compose directly.
            long oldDates = cal.getTimeInMillis();

            SharedPreferences times = getActivity().getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE);
            long lastUpdate = times.getLong(getString(R.string.lastupdatecomposemessage), 0);

            // The contacts are fetched when never fetched (0) or fetched over an hour ago.
            if (lastUpdate == 0 || lastUpdate < oldDates) {
                if (Utils.isNetworkAvailable(getActivity())) {

                    if (Utils.isWifiNetworkAvailable(getActivity())) {
                        new MyTaskDownload().execute(rssFeedDownload);

                    } else if (Utils.isDataNetworkAvailable(getActivity())) {

                        if (mobile_data) {
                            new MyTaskDownload().execute(rssFeedDownload);
                        } else {
                            showToast("No wifi access available, change settings to allow mobile data.");
                        }

                    } else {
                        showToast("No Network Connection!!!");
                    }
                } else {
                    showToast("No Network Connection!!!");
                }
            } else {
                // Fresh contacts: compose opens right away with the same extras that
                // MyTaskDownload.onPostExecute sets.
                message_compose = new Intent(getActivity(), compose_message.class);

                message_compose.putExtra("inboxId", String.valueOf(mItem.getInboxId()));
                message_compose.putExtra("composeType", cType);

                startActivityForResult(message_compose, 1);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the merchant or affiliate list URL in the static rssFeedDownload.
     */
    public void getRequestParasDownload() {
        // Builds a URL such as "<list>?apiKey=K"; unlike the message URLs, it carries no
        // signature.
        SharedPreferences settings1 = getActivity().getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
        String userType = settings1.getString(getString(R.string.user_type), "Affiliate");

        if (userType.equalsIgnoreCase("Affiliate")) {

            rssFeedDownload = getString(R.string.apiAfillMerchants) + "?" + "apiKey=";
        } else {
            rssFeedDownload = getString(R.string.apiMerchAffiliates) + "?" + "apiKey=";
        }
        String apikey = settings1.getString(getString(R.string.user_apikey), null);
        rssFeedDownload += apikey;

    }

    /**
     * Signs a POST to the settings endpoint and sends a body that sets PushNotificationID to null
     * and ApplicationFlags to 0. clearLogout runs only when MyTaskLogout finishes, so without a
     * usable network nothing is cleared.
     */
    protected void logout() {
        String get_path;
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        boolean mobile_data = sharedPref.getBoolean(getString(R.string.pref_title_mobile_data_key), true);

        SharedPreferences settings1 = getActivity().getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
        String userType = settings1.getString(getString(R.string.user_type), "Affiliate");
        String apikey = settings1.getString(getString(R.string.user_apikey), null);

        String signature = "";

        String secret = settings1.getString(getString(R.string.user_secret), "");

        if (userType.equalsIgnoreCase("Affiliate")) {
            get_path = getString(R.string.apiAfillSettings) + "?" + "apiKey=";
        } else {
            get_path = getString(R.string.apiMerchSettings) + "?" + "apiKey=";
        }

        get_path += apikey;

        List<String> points = new ArrayList<String>();

        points.add("apiKey=" + apikey);
        try {
            // A failed signing leaves the signature empty, and the request is still sent.
            signature = Utils.sha1("POST", get_path, secret, points);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        if (Utils.isNetworkAvailable(getActivity())) {
            if (Utils.isWifiNetworkAvailable(getActivity())) {
                // The URL has the form "<settings>?apiKey=K&signature=S".
                new MyTaskLogout().execute(get_path + "&signature=" + signature, "{" +
                        "\"PushNotificationID\":null,\"ApplicationFlags\":0}");
            } else if (Utils.isDataNetworkAvailable(getActivity())) {
                if (mobile_data) {
                    new MyTaskLogout().execute(get_path + "&signature=" + signature, "{" +
                            "\"PushNotificationID\":null,\"ApplicationFlags\":0}");
                } else {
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
     * Stored data and login preferences are wiped before the login screen is shown, and the host
     * activity is then finished so the back button cannot return to it.
     */
    protected void clearLogout() {
        DatabaseHandler db = new DatabaseHandler(getActivity());
        db.clearAll();
        db.close();

        SharedPreferences settings = getActivity().getSharedPreferences(
                getString(R.string.user_login), Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the cleared values are gone from memory at
        // once, before LoginActivity starts.
        settings.edit().clear().apply();
        Intent loginIntent = new Intent(getActivity(),
                LoginActivity.class);
        startActivity(loginIntent);
        getActivity().finish();
    }
}
