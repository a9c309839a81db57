/*
 * Shows a history of payments that are kept in a local database and refreshed from a remote API.
 * onCreate builds the request URL with getRequestParas, then either lists the stored rows through
 * makeList or starts MyTask. MyTask downloads JSON, replaces the stored rows through addToArray
 * and then rebuilds the list. A stored timestamp lets onCreate skip the server when the last fetch
 * finished less than an hour ago. The date range and the search text are static fields that the
 * date dialogs and the search listener change; a new date or a refresh rebuilds the URL and
 * fetches again. An authentication failure during a fetch calls logout, which posts to the
 * settings endpoint; clearLogout then wipes the database and the login preferences and opens the
 * login screen.
 */
package au.com.belderen.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.PaymentDBItem;
import au.com.belderen.data.RequestItem;
import au.com.belderen.data.ResponseItem;
import au.com.belderen.util.AuthenticationException;
import au.com.belderen.util.ISO8601;
import au.com.belderen.util.Utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class history extends Activity {

    /**
     * Request URL built by getRequestParas and passed to MyTask. It is static, so a task always
     * gets the URL that was built last.
     */
    private static String rssFeed = "";
    /**
     * Key in the update_times preferences that holds the time in milliseconds when the last MyTask
     * run ended.
     */
    public static final String lASTUPDATESTRINGPAYMENTS = "au.com.belderen.dashboardPaymentsLastupdated";
    public static ListView listview;
    public static historyAdapter objAdapter;
    public static List<PaymentDBItem> arrayOfList;
    /**
     * Start of the date range; getRequestParas sends it as fromDate. The start date dialog
     * replaces this Calendar with a new one.
     */
    public static Calendar startDateRange;
    public static Calendar endDateRange;

    /**
     * Latest search text, or null after the search box is cleared. The search listener sets it.
     */
    public static String grid_currentQuery;

    historyDateDialogFragment frag;


    private ProgressDialog pDialog;

    public static final String ID = "Id";
    public static final String DATECREATED = "DateCreated";
    public static final String AMOUNT = "Amount";
    public static final String DESCRIPTION = "Description";
    public static final String BALANCE = "Balance";
    /**
     * First visible list position. onPause saves it and onResume restores it.
     */
    public int index =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions);

        endDateRange = Calendar.getInstance();
        startDateRange = Calendar.getInstance();
        startDateRange.add(Calendar.DATE, -30);        //1 month ago by default
        // rssFeed must be built before any MyTask is started below, because the task is given its
        // value.
        getRequestParas(true);
        listview = (ListView) findViewById(R.id.listview);

        // The mobile data preference defaults to true here when it has never been set.
        boolean useMobileData = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_title_mobile_data_key), true);
        DatabaseHandler db = new DatabaseHandler(this);
        int countDB = 0;
        // countDB is only read when there is no network. A ParseException leaves it at 0, which
        // means no stored rows are offered.
        try { countDB = db.getAllPayments().size(); } catch (ParseException e) { e.printStackTrace(); }
        // only reload from the server if the last update is over an hour old
        Calendar calOneHourAgo = Calendar.getInstance();
        calOneHourAgo.add(Calendar.HOUR, -1);
        long compareDate = calOneHourAgo.getTimeInMillis();
        SharedPreferences time_checker = getSharedPreferences(getString(R.string.update_times), Activity.MODE_PRIVATE);
        long lastChecked = time_checker.getLong(lASTUPDATESTRINGPAYMENTS,0);


        // lastChecked is 0 when no fetch has ever finished, so the network path runs. Example: the
        // last fetch ended at 10:30 and it is now 11:15, so compareDate is 10:15; lastChecked >=
        // compareDate holds and the stored rows are listed without a request.
        if( lastChecked!=0 && lastChecked>=compareDate    ){
            makeList();
        }
        else {
                // When the activity is recreated from saved state, it never fetches and only lists
                // what the database holds.
                if(savedInstanceState==null){

                    if(Utils.isNetworkAvailable(this))
                    {
                        // Wifi is used first. Mobile data is only used when the preference allows
                        // it.
                        if(Utils.isWifiNetworkAvailable(this)){
                            new MyTask().execute(rssFeed);
                        }
                        else  if(Utils.isDataNetworkAvailable(this)){
                            if(useMobileData){
                                new MyTask().execute(rssFeed);
                            }
                            else {
                                showToast("No wifi access available, change settings to allow mobile data.");
                            }
                        }
                        else{
                            showToast("No Network Connection!!!");
                        }
                    } else {
                        // When offline, stored rows are still shown if there are any, together
                        // with a hint to refresh.
                        if (countDB > 0) {
                            showToast("Refresh for latest data");
                            makeList();
                        } else {
                            showToast("No Network Connection!!!");
                        }
                    }
                }
            else {
                   makeList();
                }
            }

        // The empty view is built in code and added to the list's parent so that setEmptyView can
        // show it when the adapter has no rows. It starts GONE and the ListView switches its
        // visibility.
        final TextView empty = new TextView(getApplicationContext());
        empty.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        empty.setTextColor(getResources().getColor(R.color.cfBackgroundBlue));
        empty.setText("No Data Available For Date Range");
        empty.setTextSize(20);
        empty.setVisibility(View.GONE);
        empty.setGravity(Gravity.CENTER);

        ViewGroup viewGroup = (ViewGroup)listview.getParent();
        viewGroup.addView(empty);
        listview.setEmptyView(empty);

    }

    @Override
    protected void onStart() {

        super.onStart();
        // Resets the history counter in GcmIntentService and removes the notification posted with
        // id 4294 each time this screen becomes visible.
        GcmIntentService.numHist=0;

        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(4294);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing on destroy keeps the dialog from outliving the activity's window.
        if (pDialog != null) pDialog.dismiss();
        pDialog = null;
    }

    /**
     * Builds rssFeed from the stored API key and user type. When withDateRange is false the date
     * parameters are left off and the full history URL is used. The action bar title is set in
     * both cases.
     */
    public void getRequestParas(boolean withDateRange)
    {
        SharedPreferences loginSettings = getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);

        String yourAPIKey = loginSettings.getString(getString(R.string.user_apikey), null);
        String userType = loginSettings.getString(getString(R.string.user_type), "Affiliate");
        String reqURL = "";

        if (userType.equalsIgnoreCase("Affiliate"))
            reqURL = getString(R.string.apiAfillPayments) + "?apiKey=";
        else
            reqURL = getString(R.string.apiMerchPayments) + "?apiKey=";
        reqURL += yourAPIKey;
        if(withDateRange){
            String startDate;
            String endDate;

            // Dates are sent with zero-padded month and day and no time part. For example, the
            // ninth day of the third month gives "-03-09" at the end.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            endDate = df.format(endDateRange.getTime());
            startDate = df.format(startDateRange.getTime());
            reqURL += "&fromDate=" + startDate + "&toDate=" + endDate;

        }

        rssFeed = reqURL;
        ActionBar actionBar = this.getActionBar();
        actionBar.setTitle("History");
    }

    /**
     * Reads every payment from the database into a new adapter on each call. On a ParseException,
     * arrayOfList keeps its previous value.
     */
    public void makeList(){
        DatabaseHandler db = new DatabaseHandler(this);
        try {
            arrayOfList = db.getAllPayments();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        objAdapter = new historyAdapter(this, R.layout.history_item, arrayOfList);
        listview.setAdapter(objAdapter);
    }
    /**
     * One fetch cycle. onPreExecute shows a dialog that cannot be cancelled, doInBackground
     * downloads and stores the rows, publishProgress rebuilds the list on the UI thread, and
     * onPostExecute stamps the update time and closes the dialog.
     */
    class MyTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(history.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {

            ResponseItem rtnResponse;

            RequestItem getRequest = new RequestItem();


            getRequest.setUrl(args[0]);

            try {
                rtnResponse = Utils.httpGET(getRequest);

                // A missing response or any status above 299 counts as a failure. The toast is
                // posted through runOnUiThread because doInBackground runs off the main thread.
                if (rtnResponse == null || rtnResponse.getResponseCode() > 299)
                {
                    final String messageStr = (rtnResponse == null) ? "Error" : rtnResponse.getResponseMessage();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(messageStr);
                        }
                    });
                }
                else
                {


                    JSONArray jArray = null;
                    try {
                        jArray = new JSONArray(rtnResponse.getResponseData());
                        DatabaseHandler db = new DatabaseHandler(history.this);
                        // Old rows are deleted once the response parses. A malformed response
                        // therefore leaves them in place.
                        db.deleteAllPayements();
                        db.close();
                        // Each array element is stored as one row. A JSONException part way
                        // through stops the loop, and the rows saved so far are kept.
                        for (int i = 0; i < jArray.length(); i++) {
                            // PROCESS AND SAVE INTO ARRAY
                            JSONObject object = jArray.getJSONObject(i);
                            addToArray(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Causes onProgressUpdate to run makeList on the UI thread, so the list is
                    // rebuilt from the database before onPostExecute runs.
                    publishProgress("") ;

                }
            } catch (AuthenticationException e) {

                    // The dialog is dismissed and logout is started on the UI thread.
                    // onPostExecute still runs afterwards, and its null check makes the second
                    // dismiss harmless.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("Unauthorised!!!");
                            if (pDialog != null) pDialog.dismiss();
                            logout();
                        }
                    });
                e.printStackTrace();
            }
            catch   (NullPointerException  e){

            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            makeList();
        }

        @Override
        protected void onPostExecute(String rtnData) {
            super.onPostExecute(rtnData);
            SharedPreferences timesUpdated = getSharedPreferences(getString(R.string.update_times), Activity.MODE_PRIVATE);
            SharedPreferences.Editor editUpdateTimes = timesUpdated.edit();
            // The time is written after every run, whatever the response was. onCreate therefore
            // skips the server for an hour after any attempt.
            editUpdateTimes.putLong(lASTUPDATESTRINGPAYMENTS, Calendar.getInstance().getTimeInMillis());
            editUpdateTimes.apply();

            try{
                // If dismiss throws an IllegalArgumentException, it is logged and ignored.
                if (pDialog != null) pDialog.dismiss();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * Maps one JSON object to a PaymentDBItem and inserts it. Id, Amount and Balance use opt
     * calls, so a missing value gives 0 or NaN. DateCreated and Description use getString, which
     * throws when the key is absent, so that object is skipped.
     */
    protected void addToArray(JSONObject addObj) {
        DatabaseHandler db = new DatabaseHandler(this);
        PaymentDBItem payment = new PaymentDBItem();
        try {
            payment.setPaymentId(addObj.optInt(ID));
            payment.setDateCreated(ISO8601.toDate(addObj.getString(DATECREATED)));
            payment.setDescription(convertCommissionType(addObj.getString(DESCRIPTION)));
            payment.setAmount(addObj.optDouble(AMOUNT));
            payment.setBalance(addObj.optDouble(BALANCE));
            db.addPayment(payment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        catch (NullPointerException ne) {
            ne.printStackTrace();
        }
        db.close();
    }

    /**
     * Strips fixed wording from a description. Example: "Commission from Shop X for commissions up
     * to ..." becomes "Shop X". "Bank Merchant Account" finds the phrase at index 5 and becomes
     * "Bank Account". A null or empty input gives "(Unknown)".
     */
    public String convertCommissionType(String lblDescription)
    {
        if (lblDescription  == null || lblDescription.equals(""))
        {
            lblDescription ="(Unknown)";
            return lblDescription;
        }

        lblDescription = lblDescription.replace("Commission from ", "");
        int indexOF = lblDescription.indexOf(" for commissions up to");
        // The check is > 0, so a match at position 0 leaves the text as it is.
        if (indexOF > 0)
            lblDescription =lblDescription.substring(0,indexOF);
        lblDescription = lblDescription.replace("Payment to ", "");
        lblDescription = lblDescription.replace("Payment of Commission Factory ","");
        indexOF = lblDescription.indexOf("Merchant Account");

        if (indexOF > 0)
            lblDescription =lblDescription.replace("Merchant ","");
        return lblDescription;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        SharedPreferences loginSettings = getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);
        String userType = loginSettings.getString(getString(R.string.user_type), "Affiliate");
        // Affiliate users get a different menu resource from other user types. The search listener
        // is attached only if that menu's search item has an action view.
        if (userType.equalsIgnoreCase("Affiliate"))
            getMenuInflater().inflate(R.menu.history_affiliate, menu);
        else
            getMenuInflater().inflate(R.menu.transactions, menu);

        MenuItem searchViewMenuItem = menu.findItem(R.id.grid_default_search);
        SearchView mSearchView = (SearchView) searchViewMenuItem.getActionView();


        if(mSearchView != null)
            mSearchView.setOnQueryTextListener(queryListener);

        return true;
    }

    public void showToast(String message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Rebuilds the URL with the current date range and fetches under the same network rules as
     * onCreate, but it ignores the hourly stamp. Here the mobile data preference defaults to false
     * when unset.
     */
    public void refreshData()
    {
        boolean useMobileData = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_title_mobile_data_key), false);

        getRequestParas(true);  //update request data
        if(Utils.isNetworkAvailable(this))
        {
            if(Utils.isWifiNetworkAvailable(this)){
                new MyTask().execute(rssFeed);
            }
            else  if(Utils.isDataNetworkAvailable(this)){
                if(useMobileData){
                    new MyTask().execute(rssFeed);
                }
                else {
                    showToast("No wifi access available, change settings to allow mobile data.");
                }
            }
            else{
                showToast("No Network Connection!!!");
            }
        } else {

            showToast("No Network Connection!!!");

        }
    }


    /**
     * Item ids not listed in the switch are ignored.
     */
    public void onGroupItemClick(MenuItem item) {
        // One of the group items (using the onClick attribute) was clicked
        // The item parameter passed here indicates which item it is


        switch (item.getItemId()) {
            case R.id.action_startDate:
                showStartDateDialog();
                break;
            case R.id.action_endDate:
                showEndDateDialog();
                break;
            case R.id.action_refresh:
                refreshData();
                break;
            case R.id.action_settings:
                Intent settingsActivity = new Intent(this, SettingsActivity.class);
                startActivity(settingsActivity);
                break;
        }
    }

    /**
     * The picker opens on the current start date. The listener's fired1 flag makes each dialog act
     * only once, so extra callbacks start no further fetches.
     */
    private void showStartDateDialog() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        Calendar c = startDateRange;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        // Create and show the dialog.
        frag = historyDateDialogFragment.newInstance(this,

                new historyDateDialogFragmentListener() {
                    boolean fired1 = false;
                    @Override
                    public void updateChangedDate(int year,
                                                  int monthOfYear,
                                                  int dayOfMonth) {
                        if (!fired1) {
                            Time chosenTime = new Time();
                            // Time.set takes day, month, year in that order. It is only used for
                            // the toast text. The month stays zero-based, as DatePicker and
                            // Calendar both expect.
                            chosenTime.set(dayOfMonth, monthOfYear, year);
                            Calendar c = Calendar.getInstance();
                            // The Calendar comes from getInstance, so it keeps the current time of
                            // day. Only the date is sent, because getRequestParas formats with
                            // yyyy-MM-dd.
                            c.set(year, monthOfYear, dayOfMonth);
                            startDateRange = c;


                            CharSequence strDate = DateFormat
                                    .format("MMMM dd, yyyy",
                                            chosenTime.toMillis(true));
                            Toast.makeText(history.this,
                                    "Date picked: " + strDate,
                                    Toast.LENGTH_SHORT).show();
                            fired1 = true;
                            refreshData();
                        }
                    }
                }, mYear, mMonth, mDay);


        frag.show(ft, "DateDialogFragment");
    }

    /**
     * Mirrors showStartDateDialog for endDateRange, using its own fired2 flag.
     */
    private void showEndDateDialog() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        Calendar c = endDateRange;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);
        // Create and show the dialog.

        frag = historyDateDialogFragment.newInstance(this,

                new historyDateDialogFragmentListener() {
                    boolean fired2 = false;
                    @Override
                    public void updateChangedDate(int year,
                                                  int monthOfYear,
                                                  int dayOfMonth) {
                        if (!fired2) {
                            Time chosenTime = new Time();
                            chosenTime.set(dayOfMonth, monthOfYear, year);
                            Calendar c = Calendar.getInstance();
                            c.set(year, monthOfYear, dayOfMonth);
                            endDateRange = c;

                            CharSequence strDate = DateFormat
                                    .format("MMMM dd, yyyy",
                                            chosenTime.toMillis(true));
                            Toast.makeText(history.this,
                                    "Date picked: " + strDate,
                                    Toast.LENGTH_SHORT).show();
                            fired2 = true;
                            refreshData();
                        }
                    }
                }, mYear, mMonth, mDay);


        frag.show(ft, "DateDialogFragment");
    }

    /**
     * Callback from historyDateDialogFragment; monthOfYear is zero-based.
     */
    public interface historyDateDialogFragmentListener {
        void updateChangedDate(int year, int monthOfYear, int dayOfMonth);
    }

    @Override
    public void onPause() {
        index = history.listview.getFirstVisiblePosition();
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();

        if(listview != null){

            // Restores the saved position only if the list still has that many rows. Example: a
            // saved index of 12 with 10 rows scrolls to 0.
            if(listview.getCount() > index)
                listview.setSelectionFromTop(index, 0);
            else
                listview.setSelectionFromTop(0, 0);
        }
    }

    /**
     * Posts args[1] as the body to the URL in args[0]. An AuthenticationException is ignored, so
     * clearLogout runs whatever the outcome.
     */
    class MyTaskLogout extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {

            RequestItem postRequest = new RequestItem();
            postRequest.setUrl(args[0]);
            postRequest.setContent(args[1]);

            try {
                Utils.httpPOST(postRequest);
            } catch (AuthenticationException e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String rtnData) {
            clearLogout();
            super.onPostExecute(rtnData);
        }
    }


    /**
     * Builds a settings URL with apiKey and a signature. Utils.sha1 computes the signature from
     * the verb, the URL without the signature, the secret and the apiKey parameter. The local
     * session is cleared only after the POST finishes; without a network only a toast appears.
     */
    protected void logout()
    {
        boolean useMobileData = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_title_mobile_data_key), true);


        SharedPreferences loginSettings = getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);
        String userType = loginSettings.getString(getString(R.string.user_type), "Affiliate");
        String yourAPIKey = loginSettings.getString(getString(R.string.user_apikey), null);
        String yourAPISecret = loginSettings.getString(getString(R.string.user_secret), "");
        String httpVerb = "POST";
        String encodedSHA = "";

        String reqURL = "";

        if (userType.equalsIgnoreCase("Affiliate"))
            reqURL = getString(R.string.apiAfillSettings) + "?apiKey=";
        else
            reqURL = getString(R.string.apiMerchSettings) + "?apiKey=";

        reqURL += loginSettings.getString(getString(R.string.user_apikey), null);

        List<String> nameValuePairs = new ArrayList<String>();
        nameValuePairs.add("apiKey=" +yourAPIKey);

        try {
            encodedSHA = Utils.sha1(httpVerb, reqURL, yourAPISecret, nameValuePairs);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        }
        reqURL += "&signature=" + encodedSHA;

        if(Utils.isNetworkAvailable(this))
        {
            if(Utils.isWifiNetworkAvailable(this)){
                new MyTaskLogout().execute(reqURL,"{\"PushNotificationID\":null,\"ApplicationFlags\":0}");
            }
            else  if(Utils.isDataNetworkAvailable(this)){
                if(useMobileData){
                    new MyTaskLogout().execute(reqURL,"{\"PushNotificationID\":null,\"ApplicationFlags\":0}");
                }
                else{
                    showToast("No wifi access available, change settings to allow mobile data.");
                }
            }
            else{
                showToast("Network connection required to log out");
            }
        } else {
            showToast("Network connection required to log out");
        }
    }

    /**
     * Clears the whole database and every login preference, opens LoginActivity and finishes this
     * screen.
     */
    protected void clearLogout() {
        DatabaseHandler db = new DatabaseHandler(this);
        db.clearAll();
        db.close();
        SharedPreferences loginSettings = getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);

        SharedPreferences.Editor userSettings = loginSettings.edit();
        userSettings.clear();
        userSettings.apply();

        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        finish();
    }

    /**
     * Each text change stores the query and rebuilds the list. A submit only shows a toast.
     * Returning false leaves the SearchView's default handling in place.
     */
    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextChange(String newText) {
            if (TextUtils.isEmpty(newText)) {
                // Clear the text filter.
                grid_currentQuery = null;
            } else {
                grid_currentQuery = newText;
            }

            makeList();
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            Toast.makeText(history.this, "Searching for: " + query + "...",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    };

}
