/*
 * Shows one sent message from the local database and lets the user delete it or forward it.
 * onCreate loads the message by the id in the fragment arguments, and onCreateView fills the
 * subject, recipient list, sender name, date and HTML body. deleteItem sends a signed DELETE
 * request in the background and removes the local row once the server accepts it. forwardItem
 * refreshes the cached merchant or affiliate list, chosen by user type, when it is over an hour
 * old, then opens compose_message. An AuthenticationException leads to logout, which posts to the
 * settings endpoint and then clears the local session. The static URL strings and cType are set by
 * builder methods before the tasks that read them start.
 */
package au.com.belderen.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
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

import au.com.belderen.data.AffiliateDBItem;
import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.MerchDBItem;
import au.com.belderen.data.RequestItem;
import au.com.belderen.data.ResponseItem;
import au.com.belderen.data.SentDBItem;
import au.com.belderen.util.AuthenticationException;
import au.com.belderen.util.ISO8601;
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
import org.json.JSONObject;

/**
 * A fragment showing a single sent message.
 */
public class SentDetailFragment extends Fragment{

    /**
     * Loaded once in onCreate; stays null when the argument is missing or parsing fails.
     * deleteItem, forwardItem and the download task's callback read its sent id, so they expect it
     * to be loaded.
     */
    private SentDBItem mItem;
    public static final String ARG_ITEM_ID = "item_id";
    /**
     * Created and shown by MyTaskDownload.onPreExecute, then dismissed by that task's
     * onPostExecute, by its authentication-failure runnable, or by onDestroy.
     */
    private ProgressDialog pDialog;

    /**
     * JSON keys read from the server's merchant and affiliate objects; NAME is also the key read
     * from each recipient entry of a message's To field.
     */
    public static final String ID = "Id";
    public static final String DATECREATED = "DateCreated";
    public static final String DATEMODIFIED = "DateModified";
    public static final String NAME = "Name";
    public static final String COMMISSION_TYPE = "CommissionType";
    public static final String COMMISSION_RATE = "CommissionRate";
    public static final String BUSINESSNAME = "BusinessName";

    public static final String STATUS = "Status";
    public static final String TRACKINGURL = "TrackingUrl";
    public static final String TRACKINGCODE = "TrackingCode";
    public static final String CONTACTNAME = "ContactName";
    public static final String SUMMARY = "Summary";
    public static final String TARGETURL = "TargetUrl";
    public static final String AVATAR = "AvatarUrl";
    public static final String CATEGORY = "Category";
    public static final String READ = "Read";

    /**
     * Static, so every instance shares it. forwardItem sets it to "f" before starting the
     * download, and MyTaskDownload.onPostExecute reads it later as the compose type.
     */
    public static String cType;


    /**
     * Unsigned sent-message URL built by getRequestParas, ending in "apiKey=" plus the key. It is
     * static, so each call overwrites it for all instances.
     */
    private static String rssFeed2 = "";
    /**
     * Merchant or affiliate list URL built by getRequestParasDownload and read by forwardItem when
     * it starts MyTaskDownload.
     */
    private static String rssFeedDownload = "";
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SentDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Load the sent message specified by the fragment arguments.
        if (getArguments().containsKey(ARG_ITEM_ID)) {


            DatabaseHandler db = new DatabaseHandler(getActivity());
            try {
                // The id arrives as a string argument and is parsed to an int. A
                // NumberFormatException or ParseException is logged and leaves mItem null, and
                // onCreateView then returns the layout unfilled.
                mItem = db.getSent(Integer.parseInt(getArguments().
                                                            getString(ARG_ITEM_ID)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }



    /**
     * Picks the affiliate or merchant sent-messages endpoint by the stored user type, which
     * defaults to "Affiliate" and is compared case-insensitively. With id 42 the result is the
     * endpoint, then "/42?apiKey=", then the key. A missing key is appended as the text "null" by
     * string concatenation.
     */
    public void getRequestParas(int id) {
        SharedPreferences settings1 = getActivity().getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);

        String userType = settings1.getString(getString(R.string.user_type), "Affiliate");

        if (userType.equalsIgnoreCase("Affiliate")) {

            rssFeed2 = getString(R.string.apiAfillSentMessages) + "/" + id + "?" + "apiKey=";
        } else {
            rssFeed2 = getString(R.string.apiMerchSentMessages) + "/" + id + "?" + "apiKey=";
        }
        String apikey = settings1.getString(getString(R.string.user_apikey), null);
        rssFeed2 += apikey;

    }

    /**
     * Rebuilds rssFeed2 for this message, signs it as a DELETE, and starts MyTaskDelete only if a
     * usable network exists. Otherwise it shows a toast explaining why nothing was sent.
     */
    public void deleteItem() {

        try {
            getRequestParas(mItem.getSentId());

            String signature = "";


            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            boolean mobile_data = sharedPref.getBoolean(getString(R.string.pref_title_mobile_data_key), true);

            SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
            String secret = settings.getString(getString(R.string.user_secret), "");
            String apiKey = settings.getString(getString(R.string.user_apikey), null);
            // Query parameters passed to the signer. This one must match the apiKey already in
            // rssFeed2, because both come from the same stored key.
            List<String> points = new ArrayList<String>();

            points.add("apiKey=" + apiKey);
            try {
                // If signing throws, the exception is logged, signature stays empty, and the
                // request still goes out with an empty "&signature=".
                signature = Utils.sha1("DELETE", rssFeed2, secret, points);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }

            // Wi-Fi is tried first. Mobile data is used only when the mobile-data preference
            // allows it, and that preference defaults to true.
            if (Utils.isNetworkAvailable(getActivity())) {
                if (Utils.isWifiNetworkAvailable(getActivity())) {

                    new MyTaskDelete().execute(rssFeed2 + "&signature=" + signature);

                } else if (Utils.isDataNetworkAvailable(getActivity())) {

                    if (mobile_data) {
                        new MyTaskDelete().execute(rssFeed2 + "&signature=" + signature);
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

        if (pDialog != null) {
            pDialog.dismiss();
        }
        // Cleared so a late task callback cannot dismiss an old dialog.
        pDialog = null;
    }

    /**
     * Sends the DELETE and, on success, deletes the matching local sent row. It has no
     * onPostExecute, so nothing on screen changes when it finishes.
     */
    class MyTaskDelete extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... uri) {


            RequestItem request = new RequestItem();
            request.setUrl(uri[0]);


            try {
                ResponseItem ri = Utils.httpDELETEsingle(request);

                // A null response or any status above 299 counts as failure. For example, a 404
                // shows the server's response message, and a null response shows "Error".
                if (ri == null || ri.getResponseCode() > 299) {
                    final String messageStr;
                    if (ri == null) {
                        messageStr = "Error";
                    } else {
                        messageStr = ri.getResponseMessage();
                    }
                   // doInBackground runs off the main thread, so the toast is posted to the UI
                   // thread.
                   getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            showToast(messageStr);
                        }
                    });
                } else {
                    // The local copy is removed only after the server accepts the delete, so a
                    // failed request leaves the row in place.
                    DatabaseHandler db = new DatabaseHandler(getActivity());
                    db.deleteSentItem(mItem.getSentId());
                    db.close();
                }

            } catch (AuthenticationException e) {
                // An authentication failure means the stored credentials were rejected, so logout
                // runs on the UI thread.
                e.printStackTrace();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        logout();
                    }
                });
            } catch (NullPointerException n) {

            }


            // The result is never read, because no onPostExecute overrides it.
            return null;
        }


    }

    /**
     * Replaces the cached counterpart list and then opens the composer. Affiliate users get
     * merchants and other users get affiliates. The response must be a JSON array of objects.
     */
    class MyTaskDownload extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks interaction until onPostExecute or the
            // authentication-failure path dismisses it.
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
                // Uses the same failure rule as the delete task: a null response or a status above
                // 299 shows a toast and returns null.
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
                        // A body that is not a JSON array throws JSONException, which returns
                        // null, so the composer does not open and no timestamp is recorded.
                        JSONArray objArray = new JSONArray(ri.getResponseData());

                        SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
                        String userTy = settings.getString(getString(R.string.user_type), "Affiliate");

                        // The table is cleared before inserting, so the stored list mirrors the
                        // response. If a later getJSONObject throws, the table keeps only the rows
                        // added before the failure.
                        if (userTy.equalsIgnoreCase("Affiliate")) {
                            DatabaseHandler db = new DatabaseHandler(getActivity());
                            db.deleteAllMerchant();
                            db.close();
                            for (int x = 0; x < objArray.length(); x++) {
                                JSONObject obj = objArray.getJSONObject(x);

                                // Each object is stored through its own DatabaseHandler, which is
                                // opened and closed inside addToArrayMerchant.
                                addToArrayMerchant(getActivity(), obj);

                            }

                        } else {
                            DatabaseHandler db = new DatabaseHandler(getActivity());
                            db.deleteAllAffiliate();
                            db.close();
                            for (int x = 0; x < objArray.length(); x++) {
                                JSONObject obj = objArray.getJSONObject(x);
                                    addToArrayAffiliate(getActivity(), obj);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }


                    // onProgressUpdate is empty, so this call has no visible effect.
                    publishProgress("");
                    // A non-null result is the success signal that onPostExecute checks before
                    // recording the time and opening the composer.
                    return "";
                }
            } catch (AuthenticationException e) {
               // The dialog is dismissed before logout, because onPostExecute will see a null
               // result and skip everything after its own dismiss.
               getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        showToast("Unauthorised!!!");
                        pDialog.dismiss();
                        logout();
                    }
                });
                e.printStackTrace();
            } catch (NullPointerException | IllegalStateException n) {

            }
            // Reached on authentication, null-pointer or illegal-state errors. Returning null
            // suppresses the timestamp and the compose screen.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Dismisses before the activity check so the dialog closes even if the fragment
                // has detached. The null check covers onDestroy having already cleared it.
                if (pDialog != null) pDialog.dismiss();
                if (getActivity() == null) return;
                if (s == null) return;

                SharedPreferences.Editor editor = getActivity()
                        .getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE).edit();
                Calendar cal = Calendar.getInstance();
                // The time is recorded only after a successful refresh. forwardItem compares it
                // against one hour ago to decide whether to skip the next download.
                editor.putLong(getString(R.string.lastupdatecomposemessage), cal.getTimeInMillis());
                editor.apply();

                // Sets the same extras as forwardItem's direct path: the sent id as a string,
                // cType as compose type, and "1" marking a sent item, with request code 1.
                Intent message_compose = new Intent(getActivity(), compose_message.class);
                message_compose.putExtra("inboxId", String.valueOf(mItem.getSentId()));
                message_compose.putExtra("composeType", cType);
                message_compose.putExtra("sentItem", "1");
                startActivityForResult(message_compose, 1);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {


        }
    }


    /**
     * uri[0] is the signed URL and uri[1] the JSON body. An AuthenticationException is ignored, so
     * onPostExecute clears the local session whatever the server answered.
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


    /**
     * Uses the current activity as context and shows the text for the long toast duration.
     */
    public void showToast(String msg) {
        Context context = getActivity();
        CharSequence text = msg;
        int duration = Toast.LENGTH_LONG;

        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sent_detail,
                container, false);
        TextView tvsubject;
        TextView tvTo;
        TextView tvFrom;
        TextView tvdate;
        WebView tvbody;

        // Show the sent message in the detail views.
        if (mItem != null) {
            if (rootView != null) {

                tvsubject = (TextView) rootView.findViewById(R.id.tvsubject);
                tvsubject.setText(mItem.getSubject());
                tvTo = (TextView) rootView.findViewById(R.id.tvTo);
                // The raw To text is set first, so if it is not valid JSON the unparsed string
                // stays visible.
                tvTo.setText(mItem.getTo());

                try {
                    // The To field is read as a JSON array of objects, each with a Name key.
                    JSONArray toArray = new JSONArray(mItem.getTo());
                    String toText = "";

                    // With more than one recipient, at most six names are listed, and the rest are
                    // counted: with 8 recipients the text reads six names "and 2 others". An empty
                    // array takes this branch and produces an empty string.
                    if (toArray.length() != 1) {

                    for (int x = 0; x < toArray.length() && x <6 ; x++) {

                            JSONObject val = toArray.getJSONObject(x);

                            if (x == 0) {
                                toText += val.getString(NAME);

                            } else if (x < 6) {
                                toText += ", " + val.getString(NAME);

                            }
                        }

                            if (toArray.length() > 6) {
                                int amount = toArray.length() - 6;
                                toText += " and " + amount + " others";
                            }
                    } else {
                        // With exactly one recipient, only that name is shown and nothing is
                        // counted.
                        toText += toArray.getJSONObject(0).getString(NAME);
                    }
                    // The names pass through Html.fromHtml, so any markup or entities in them are
                    // interpreted rather than shown literally.
                    tvTo.setText(Html.fromHtml(toText));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
                // The sender line shows the logged-in user's stored display name, not a field of
                // the message. It falls back to an empty string when unset.
                String displayName = settings.getString(getString(R.string.user_displayName), "");
                tvFrom = (TextView) rootView.findViewById(R.id.tvFrom);
                tvFrom.setText(displayName);
                tvdate = (TextView) rootView.findViewById(R.id.tvdate);
                // The pattern gives a two-digit day, full month name, four-digit year, and 12-hour
                // time followed by the AM/PM marker.
                CharSequence date = DateFormat.format("dd MMMM yyyy hh:mma", mItem.getDateCreated());
                tvdate.setText(date.toString());


                tvbody = (WebView) rootView.findViewById(R.id.tvbody);
                // The stored body is wrapped in html and body tags and loaded as UTF-8 HTML with
                // no base URL.
                String summary = "<html><body>"
                        +mItem.getBody()
                        + "</body></html>";
                tvbody.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);

            }
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds the items of R.menu.sent to the options menu; setHasOptionsMenu in onCreate is what
        // makes this callback run.
        inflater.inflate(R.menu.sent, menu);


    }




    /**
     * Builds the download URL, marks the compose type as forward, then either refreshes the
     * counterpart list through MyTaskDownload or opens the composer at once.
     */
    public void forwardItem() {


        try {
            // Built before the decision so MyTaskDownload reads a URL matching the current user
            // type and key.
            getRequestParasDownload();
            Intent message_compose = null;
            cType = "f";
            SharedPreferences sharedPref = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            boolean mobile_data = sharedPref.getBoolean(getString(R.string.pref_title_mobile_data_key), true);


            // The cutoff is the current time minus one hour; lastUpdate values earlier than it
            // count as stale.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR, -1);
            long oldDates = cal.getTimeInMillis();

            SharedPreferences times = getActivity().getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE);
            long lastUpdate = times.getLong(getString(R.string.lastupdatecomposemessage), 0);



            // Refetch only when no fetch was ever recorded or the last one is older than an hour;
            // a record within the last hour skips the fetch and opens the composer directly.
            // Example: with the time now 14:00, a record at 12:00 refetches, while one at 13:30
            // goes straight to compose.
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
                // The direct path passes the same extras that MyTaskDownload.onPostExecute uses,
                // so both routes open the composer identically.
                message_compose = new Intent(getActivity(), compose_message.class);

                message_compose.putExtra("inboxId", String.valueOf(mItem.getSentId()));
                message_compose.putExtra("composeType",cType);
                message_compose.putExtra("sentItem", "1");


                startActivityForResult(message_compose,1);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps one JSON object to a MerchDBItem and stores it. A missing key throws JSONException,
     * which is logged, and that merchant is skipped. The handler is closed either way. optInt
     * gives 0 when Id is absent.
     */
    protected static void addToArrayMerchant(Context context, JSONObject obj) {


        DatabaseHandler db = new DatabaseHandler(context);
        MerchDBItem merchant = new MerchDBItem();
        try {
            merchant.setMerchantId(obj.optInt(ID));
            merchant.setDateCreated(ISO8601.toDate(obj
                    .getString(DATECREATED)));
            merchant.setDateModified(ISO8601.toDate(obj
                    .getString(DATEMODIFIED)));
            merchant.setName(obj.getString(NAME));

            merchant.setAvatar(obj.getString(AVATAR));
            // The displayed rate combines the rate and type fields through getCommRate, and the
            // stored type is cleaned by getCommType.
            merchant.setCommissionRate(getCommRate(
                    obj.getString(COMMISSION_RATE),
                    obj.getString(COMMISSION_TYPE)));
            merchant.setCommissionType(getCommType(obj
                    .getString(COMMISSION_TYPE)));

            merchant.setCategory(obj.getString(CATEGORY));
            merchant.setSummary(obj.getString(SUMMARY));
            merchant.setTargetUrl(obj.getString(TARGETURL));

            merchant.setStatus(obj.getString(STATUS));
            merchant.setTrackingUrl(obj.getString(TRACKINGURL));
            merchant.setTrackingCode(obj.getString(TRACKINGCODE));
            // The index column comes from the first letter of Name.
            merchant.setIndexCol(getIndexColVal(obj.getString(NAME)));

            db.addMerchant(merchant);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException n) {
            n.printStackTrace();
        }

        db.close();
    }

    /**
     * Chooses the affiliate-side merchants endpoint or the merchant-side affiliates endpoint by
     * user type, defaulting to "Affiliate", then appends "?apiKey=" and the stored key.
     */
    public void getRequestParasDownload() {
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
     * Returns the first character of key upper-cased, or "#" when it is a digit, e.g. "acme" gives
     * "A" and "9lives" gives "#". An empty key gives " ", and a null key throws
     * NullPointerException.
     */
    public static String getIndexColVal(String key) {

        String indexcol = " ";
        String check = key.length() == 0 ? indexcol : key.substring(0, 1);
        if (Character.isDigit(check.charAt(0))) {
            indexcol = "#";
        } else {
            indexcol = check.toUpperCase();
        }
        return indexcol;
    }

    /**
     * Branches on the first space-separated word of type, compared case-insensitively, and appends
     * a literal "0". For example, "Dollar Flat" with "5.5" gives "$5.50", "Percent Sale" with
     * "12.5" gives "12.50%", and any other type returns the rate unchanged.
     */
    public static String getCommRate(String rate, String type) {
        String format = "";
        String[] stype = type.split(" ");

        if (stype[0].equalsIgnoreCase("dollar")) {
            format = "$" + rate + "0";
        } else if (stype[0].equalsIgnoreCase("percent")) {
            format = rate + "0%";
        } else {
            format = rate;
        }

        return format;
    }

    /**
     * Removes the exact, case-sensitive substrings "Dollar " and "Percent ", so "Dollar Flat"
     * becomes "Flat". Neither pattern contains regex metacharacters, so replaceAll matches them
     * literally.
     */
    public static String getCommType(String type) {

        type = type.replaceAll("Dollar ", "");

        type = type.replaceAll("Percent ", "");


        return type;
    }

    /**
     * Falls back to the contact name only when the business name is exactly the four-character
     * text "null". For example, ("null", "C") gives "C", while ("", "C") gives "".
     */
    public static String checkBusinessName(String businessName, String contactName) {
        String name;
        if (businessName.contentEquals("null")) {
            name = contactName;
        } else {
            name = businessName;
        }
        return name;
    }

    protected static void addToArrayAffiliate(Context context, JSONObject obj) {
        DatabaseHandler db = new DatabaseHandler(context);
        AffiliateDBItem affiliate = new AffiliateDBItem();
        try {
            // An object whose Id is 187 is not stored. A missing Id reads as 0 and is stored with
            // that id.
            if (obj.optInt(ID) != 187) {
                affiliate.setAffiliateId(obj.optInt(ID));
                affiliate.setDateCreated(ISO8601.toDate(obj
                        .getString(DATECREATED)));
                affiliate.setDateModified(ISO8601.toDate(obj
                        .getString(DATEMODIFIED)));
                affiliate.setContactName(obj.getString(CONTACTNAME));
                affiliate.setBusinessName(checkBusinessName(obj.getString(BUSINESSNAME), obj.getString(CONTACTNAME)));
                affiliate.setStatus(obj.getString(STATUS));

                db.addAffiliate(affiliate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException n) {
            n.printStackTrace();
        }
        db.close();
    }


    /**
     * Builds the user-type settings URL, signs it as a POST over the same apiKey parameter, and
     * sends a body that resets push and flag fields. The local session is cleared only by
     * MyTaskLogout.onPostExecute, so without a network nothing is cleared.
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

        // Reads the same stored key as apikey, so the URL and the signed parameter list agree.
        get_path += settings1.getString(getString(R.string.user_apikey), null);


        List<String> points = new ArrayList<String>();

        points.add("apiKey=" + apikey);
        try {
            // A signing exception is logged and leaves the signature empty, but the request is
            // still sent.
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
                // The logout body clears the push ID and zeroes the application flags. With mobile
                // data disabled, the branch below only tells the user why.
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
                // With no usable connection, the user stays logged in locally and only sees this
                // message.
                showToast("Network connection required to log out");
            }
        } else {
            showToast("Network connection required to log out");
        }

    }

    /**
     * Clears all database tables and the login preferences, then starts LoginActivity and finishes
     * the current activity. Clearing comes first so the login screen starts with no cached data.
     */
    protected void clearLogout() {
        DatabaseHandler db = new DatabaseHandler(getActivity());
        db.clearAll();
        db.close();

        SharedPreferences settings = getActivity().getSharedPreferences(
                getString(R.string.user_login), Context.MODE_PRIVATE);
        // Removes the API key, secret, user type and display name together, so later reads fall
        // back to their defaults, such as "Affiliate" for the user type.
        settings.edit().clear().apply();
        Intent loginIntent = new Intent(getActivity(),
                LoginActivity.class);
        startActivity(loginIntent);
        getActivity().finish();
    }
}
