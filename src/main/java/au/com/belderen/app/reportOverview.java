/*
 * Shows per-day report totals for a date range as a list. It fills a local database from a web API
 * and always draws the list from that database. onCreate sets a seven-day range ending now and
 * builds the request URL into rssFeed. It then either draws the stored rows or starts MyTask,
 * depending on how fresh the last fetch is and on the network and the mobile-data setting. MyTask
 * fetches the JSON array off the UI thread, replaces the stored rows through addToArray, has
 * makeList rebuild the adapter on the UI thread, and stamps the update time. The date pickers
 * change the static range and call refreshData, and an authentication failure leads through logout
 * to clearLogout.
 */
package au.com.belderen.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.ReportDateDBItem;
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
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class reportOverview extends Activity
{
    /**
     * JSON field names read from each element of the report array in addToArray. DATE must be
     * present; any other field that is absent or not numeric is read by optDouble as NaN.
     */
    public static final String     CLICKS_TOTAL                        = "ClicksTotal";
    public static final String     CLICKS_UNIQUE                       = "ClicksUnique";
    public static final String     CLICKS_BOT                          = "ClicksBot";
    public static final String     TRANSACTIONS_PENDING                = "TransactionsPending";
    public static final String     TRANSACTIONS_APPROVED               = "TransactionsApproved";
    public static final String     TRANSACTIONS_VOID                   = "TransactionsVoid";
    public static final String     SALE_VALUE_PENDING                  = "SaleValuePending";
    public static final String     SALE_VALUE_APPROVED                 = "SaleValueApproved";
    public static final String     SALE_VALUE_VOID                     = "SaleValueVoid";
    public static final String     COMMISSION_PENDING                  = "CommissionPending";
    public static final String     COMMISSION_APPROVED                 = "CommissionApproved";
    public static final String     COMMISSION_VOID                     = "CommissionVoid";
    public static final String     OVERRIDE_PENDING                    = "OverridePending";
    public static final String     OVERRIDE_APPROVED                   = "OverrideApproved";
    public static final String     OVERRIDE_VOID                       = "OverrideVoid";
    public static final String     DATE                                = "Date";
    /**
     * Key, within the update_times preferences, holding the time in milliseconds when MyTask last
     * finished. onCreate uses it to skip the fetch when it is under an hour old.
     */
    public static final String     lASTUPDATESTRINGREPORTOVERVIEW      = "au.com.belderen.dashboardReportOverviewLastupdated";
    /**
     * Request URL that getRequestParas builds from the current range and the login preferences.
     * MyTask receives it as its only argument.
     */
    private static String          rssFeed                             = "";
    /**
     * Rows last read from the database by makeList and handed to the adapter. Like the range and
     * list fields below, it is static, so every instance of this activity shares it while the
     * process lives.
     */
    public static List<ReportDateDBItem> arrayOfList;
    /**
     * Report range sent as fromDate and toDate. onCreate resets it and the date pickers replace
     * it. Only the date part of each calendar reaches the URL.
     */
    public static Calendar         startDateRange;
    public static Calendar         endDateRange;

    /**
     * Loading dialog of the running MyTask. It is dismissed by onPostExecute, by the
     * authentication handler or by onDestroy.
     */
    private ProgressDialog         pDialog;
    public static ListView         listview;
    public static reportOverviewAdapter objAdapter;
    /**
     * First visible list row, saved in onPause and restored in onResume.
     */
    public int                     index = 0;
    /**
     * Most recent date picker shown from the menu.
     */
    reportOverviewDateDialogFragment frag;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_overview);

        // End is now and start is six days earlier, so the default request covers seven calendar
        // days with today included.
        endDateRange   = Calendar.getInstance();
        startDateRange = Calendar.getInstance();
        startDateRange.add(Calendar.DAY_OF_MONTH, -6);

        // Must run before any fetch below, because MyTask is given rssFeed as it is built here.
        getRequestParas();

        listview = (ListView) findViewById(R.id.listview);
        
        // Check if the download can take place on mobile data
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // When this setting has never been saved, mobile data is allowed here.
        boolean mobile_data_access = preferences.getBoolean(getString(R.string.pref_title_mobile_data_key), true);

        // Check how many rows in database
        DatabaseHandler db = new DatabaseHandler(this);

        int count = 0;
        // The row count decides below whether an offline start can still show cached data. A
        // ParseException leaves the count at zero.
        try { count = db.getAllRDates().size(); } catch (ParseException e) { e.printStackTrace(); }

        // Get last update time of data               
        Calendar time1Hour = Calendar.getInstance(); // creates calendar
        // Cutoff one hour before now. A stored update time at or after it counts as fresh.
        time1Hour.add(Calendar.HOUR_OF_DAY, -1); // subtract 1 hours
        long refreshTime = time1Hour.getTimeInMillis();

        // Get last update from shared preferences
        SharedPreferences prefs = getSharedPreferences(getString(R.string.update_times), MODE_PRIVATE);

        // Zero means no fetch has been recorded, and the test below then treats the data as stale.
        long update = prefs.getLong(lASTUPDATESTRINGREPORTOVERVIEW, 0);

        // Check if data has been refreshed in the last hour (initiated by another page call)

        if (update != 0 && update >= refreshTime)
        {
            // Display the list
            makeList();
        }
        else
        {

            // A fresh start fetches from the network. A recreated activity, such as after a
            // rotation, redraws from the database without a network call.
            if (savedInstanceState == null)
            {

                if (Utils.isNetworkAvailable(this))
                {

                    // Wi-Fi always permits the download. Mobile data permits it only when the
                    // preference allows it.
                    if (Utils.isWifiNetworkAvailable(this))
                    {

                        new MyTask().execute(rssFeed);
                    }
                    else if (Utils.isDataNetworkAvailable(this))
                    {

                        if (mobile_data_access)
                        {
                            new MyTask().execute(rssFeed);
                        }
                        else
                        {
                            showToast("No wifi access available, change settings to allow mobile data.");
                        }
                    }
                    else
                    {
                        showToast("No Network Connection!!!");
                    }
                }
                else
                {
                    // Offline with cached rows, the older data is shown together with a hint to
                    // refresh. With an empty table, only the error is shown and the list stays
                    // empty.
                    if (count > 0)
                    {
                        showToast("Refresh for latest data");

                        // Display the list
                        makeList();
                    }
                    else
                    {
                        showToast("No Network Connection!!!");
                    }
                }
            }
            else
            {
                // Display the list
                makeList();
            }
        }

        // Empty view for the list. It is added to the list's parent and starts hidden. ListView
        // shows it in place of the list whenever the adapter has no rows, such as for a range with
        // no data.
        TextView textView = new TextView(getApplicationContext());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.cfBackgroundBlue));
        textView.setText("No Data Available For Date Range");
        textView.setTextSize(20);
        textView.setVisibility(View.GONE);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        ((ViewGroup) listview.getParent()).addView(textView);
        listview.setEmptyView(textView);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Dismissing here keeps the loading dialog from staying attached to a destroyed activity's
        // window. Nulling the field lets the null checks in MyTask skip it.
        if (pDialog != null)
        {
            pDialog.dismiss();
        }
        pDialog = null;
    }

    /**
     * Rebuilds rssFeed from the login preferences and the current static range, and sets the
     * action bar title. Any user type other than Affiliate, compared ignoring case, uses the
     * merchant endpoint. Both dates are formatted as yyyy-MM-dd, so the time of day held in the
     * calendars never reaches the query. The URL ends like ?apiKey=K&fromDate=S&toDate=E.
     */
    public void getRequestParas()
    {
        String         url         = "";
        SimpleDateFormat dateFormat    = new SimpleDateFormat("yyyy-MM-dd");

        // Get login preferances  
        SharedPreferences loginPrefs = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);

        // Get user type
        String user_type = loginPrefs.getString(getString(R.string.user_type), "Affiliate");

        // Set user type
        if (user_type.equalsIgnoreCase("Affiliate"))
        {
            url = getString(R.string.apiAfillReportDate) + "?apiKey=";
        }
        else
        {
            url = getString(R.string.apiMerchReportDate) + "?apiKey=";
        }

        // Get API key
        url = url + loginPrefs.getString(getString(R.string.user_apikey), null);

        // Setup date default values
        String end_cal       = dateFormat.format(endDateRange.getTime());
        String start_cal     = dateFormat.format(startDateRange.getTime());

        url = url + "&fromDate=" + start_cal + "&toDate=" + end_cal;
        rssFeed = url;

        getActionBar().setTitle("Overview");
    }

    /**
     * Replaces the list's adapter with a new one over every stored row, so the list mirrors the
     * table. It runs on the UI thread, either directly from onCreate or through MyTask's
     * onProgressUpdate. On a ParseException, arrayOfList keeps whatever it last held.
     */
    public void makeList()
    {
        // Get report dates
        DatabaseHandler db = new DatabaseHandler(this);

        try
        {
            arrayOfList = db.getAllRDates();
            
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        objAdapter = new reportOverviewAdapter(reportOverview.this, R.layout.report_overview_item, arrayOfList);
        listview.setAdapter(objAdapter);
    }

    /**
     * Turns one JSON element into a stored row. It is called from MyTask's background thread,
     * opening its own database handler for each row and closing it afterwards. A missing Date
     * throws a JSONException, which skips that element while the loop in MyTask continues.
     */
    protected void addToArray(JSONObject jsonObjectcam)
    {
        // Store the report date
        DatabaseHandler db = new DatabaseHandler(this);

        ReportDateDBItem reportdate = new ReportDateDBItem();
        try
        {
            Date date = ISO8601.toDate(jsonObjectcam.getString(DATE));

            reportdate.setDate(date);
            reportdate.setClicksTotal(jsonObjectcam.optDouble(CLICKS_TOTAL));
            reportdate.setClicksUnique(jsonObjectcam.optDouble(CLICKS_UNIQUE));
            reportdate.setClicksBot(jsonObjectcam.optDouble(CLICKS_BOT));
            reportdate.setTransactionsPending(jsonObjectcam.optDouble(TRANSACTIONS_PENDING));
            reportdate.setTransactionsApproved(jsonObjectcam.optDouble(TRANSACTIONS_APPROVED));
            reportdate.setTransactionsVoid(jsonObjectcam.optDouble(TRANSACTIONS_VOID));
            reportdate.setSaleValuePending(jsonObjectcam.optDouble(SALE_VALUE_PENDING));
            reportdate.setSaleValueApproved(jsonObjectcam.optDouble(SALE_VALUE_APPROVED));
            reportdate.setSaleValuevoid(jsonObjectcam.optDouble(SALE_VALUE_VOID));
            reportdate.setCommissionPending(jsonObjectcam.optDouble(COMMISSION_PENDING));
            reportdate.setCommissionApproved(jsonObjectcam.optDouble(COMMISSION_APPROVED));
            reportdate.setCommissionVoid(jsonObjectcam.optDouble(COMMISSION_VOID));
            reportdate.setOverridePending(jsonObjectcam.optDouble(OVERRIDE_PENDING));
            reportdate.setOverrideApproved(jsonObjectcam.optDouble(OVERRIDE_APPROVED));
            reportdate.setOverrideVoid(jsonObjectcam.optDouble(OVERRIDE_VOID));
            db.addRDate(reportdate);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }

        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.report_overview, menu);
        return true;
    }

    /**
     * Long toast. It must be called on the UI thread, which is why MyTask wraps its calls in
     * runOnUiThread.
     */
    public void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Rebuilds the URL from the current range and starts a fetch under the same network rules as
     * onCreate. It has no one-hour freshness check and no cached fallback: when offline it only
     * reports the error.
     */
    public void refreshData()
    {
        // Check if the download can take place on mobile data
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Unlike onCreate, here a setting that has never been saved blocks mobile data.
        boolean mobile_data_access = preferences.getBoolean(getString(R.string.pref_title_mobile_data_key), false);

        getRequestParas();

        if (Utils.isNetworkAvailable(this))
        {
            if (Utils.isWifiNetworkAvailable(this))
            {
                new MyTask().execute(rssFeed);
            }
            else
            {
                if (Utils.isDataNetworkAvailable(this))
                {
                    if (mobile_data_access)
                    {
                        new MyTask().execute(rssFeed);
                    }
                    else
                    {
                        showToast("No wifi access available, change settings to allow mobile data.");
                    }
                }
                else
                {
                    showToast("No Network Connection!!!");
                }
            }
        }
        else
        {
            showToast("No Network Connection!!!");
        }
    }

    /**
     * Refresh fetches the current range again. The two date items open pickers that change one end
     * of the range and then fetch.
     */
    public void onGroupItemClick(MenuItem item)
    {
        Intent intent;

        // One of the group items (using the onClick attribute) was clicked
        switch (item.getItemId())
        {
        case R.id.action_refresh:
            refreshData();
            break;
        case R.id.action_settings:
            intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            break;
        case R.id.action_startDate:
            showStartDateDialog();
            break;
        case R.id.action_endDate:
            showEndDateDialog();
            break;
        }
    }

    /**
     * Opens a picker seeded with the current start date. The listener's flag lets only its first
     * callback act, so one dialog triggers at most one fetch. The new start comes from
     * Calendar.getInstance() with only year, month and day changed, so it keeps the current time
     * of day; only the date reaches the URL.
     */
    private void showStartDateDialog()
    {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        final int mYear;
        final int mMonth;
        final int mDay;

        Calendar c = startDateRange;

        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);

        // Create and show the dialog.
        frag   = reportOverviewDateDialogFragment.newInstance(reportOverview.this, new reportOverviewDateDialogFragmentListener() {
            boolean fired1 = false;

            @Override
            public void updateChangedDate(int year, int monthOfYear, int dayOfMonth)
            {
                if (!fired1)
                {
                    // Time is used only to format the confirmation toast. The range itself is set
                    // from the Calendar below.
                    Time chosenDate = new Time();
                    chosenDate.set(dayOfMonth, monthOfYear, year);

                    Calendar startDate = Calendar.getInstance();
                    // monthOfYear is zero-based, as both Calendar.set and Time.set expect, so no
                    // adjustment is made.
                    startDate.set(year, monthOfYear, dayOfMonth);

                    reportOverview.startDateRange = startDate;

                    // Format the date using style: 'Month dd, yyyy' e.g. September 29, 2010
                    CharSequence strDate = DateFormat.format("MMMM dd, yyyy", chosenDate.toMillis(true));
                    Toast.makeText(reportOverview.this, "Date picked: " + strDate, Toast.LENGTH_SHORT).show();
                    fired1 = true;
                    // Display the list
                    refreshData();
                }
            }
        }, mYear, mMonth, mDay);

        frag.show(ft, "DateDialogFragment");
    }

    /**
     * Same flow as showStartDateDialog, except that the chosen day replaces endDateRange, which
     * becomes the request's toDate.
     */
    private void showEndDateDialog()
    {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        final int mYear;
        final int mMonth;
        final int mDay;

        Calendar c = reportOverview.endDateRange;

        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);

        // Create and show the dialog.
        frag   = reportOverviewDateDialogFragment.newInstance(reportOverview.this, new reportOverviewDateDialogFragmentListener() {
            boolean fired2 = false;

            @Override
            public void updateChangedDate(int year, int monthOfYear, int dayOfMonth)
            {
                if (!fired2)
                {
                    Time chosenDate = new Time();
                    chosenDate.set(dayOfMonth, monthOfYear, year);

                    Calendar endDate = Calendar.getInstance();
                    endDate.set(year, monthOfYear, dayOfMonth);

                    reportOverview.endDateRange = endDate;

                    // Format the date using style: 'Month dd, yyyy' e.g. September 29, 2010
                    CharSequence strDate = DateFormat.format("MMMM dd, yyyy", chosenDate.toMillis(true));
                    Toast.makeText(reportOverview.this, "Date picked: " + strDate, Toast.LENGTH_SHORT).show();
                    fired2 = true;
                    // Display the list
                    refreshData();
                }
            }
        }, mYear, mMonth, mDay);

        frag.show(ft, "DateDialogFragment");
    }

    /**
     * Callback through which reportOverviewDateDialogFragment passes the picked date. Months are
     * zero-based, as in DatePicker.
     */
    public static interface reportOverviewDateDialogFragmentListener {
        void updateChangedDate(int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * Fetches the URL in its first argument and rebuilds the stored rows. The result is always
     * null. Success shows as a redrawn list and failure as a toast.
     */
    class MyTask extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Non-cancelable, so the back key cannot close it while the table is being replaced.
            pDialog = new ProgressDialog(reportOverview.this);
            pDialog.setMessage("Loading...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args)
        {
            // RSS request object
            RequestItem request = new RequestItem();
            request.setUrl(args[0]);

            // Response object
            ResponseItem response = null;
            String       message  = "Error";

            // LOGIN TOKEN EXPIRY OCCURS HERE!!!!
            // GET THE JSON
            try
            {
                // An AuthenticationException from this call goes to the logout path below.
                response = Utils.httpGET(request);

                // Any status up to 299 counts as success.
                if (response != null && response.getResponseCode() <= 299)
                {
                    try
                    {
                        JSONArray jsonRootArray = new JSONArray(response.getResponseData());

                        // Delete all records from table
                        DatabaseHandler table = new DatabaseHandler(reportOverview.this);
                        // Old rows are deleted once the body parses, so a malformed body leaves
                        // the table stale rather than empty.
                        table.deleteAllRDate();
                        table.close();

                        // Each element is stored separately. A JSONException from getJSONObject
                        // stops the loop, but the rows already added are kept.
                        for (int i = 0; i < jsonRootArray.length(); i++)
                        {
                            JSONObject jsonObjectcam = jsonRootArray.getJSONObject(i);
                            addToArray(jsonObjectcam);
                        }
                    }
                    catch (JSONException e)
                    {
                        // A body that is not a JSON array skips both the deletion and the inserts,
                        // yet the list is still redrawn from the unchanged table.
                        e.printStackTrace();
                    }

                    // Display the list
                    publishProgress("");
                }
                else
                {
                    // Uses the server's message, or Error when there was no response at all. It is
                    // captured as a final local so the Runnable can read it on the UI thread.
                    final String messageStr = (response == null) ? message : response.getResponseMessage();

                    runOnUiThread(new Runnable() {
                        public void run()
                        {
                            showToast(messageStr);
                        }
                    });
                }
            }
            catch (AuthenticationException e)
            {
                // Dismissed here because logout leads to clearLogout, which opens the login screen
                // and finishes this activity.
                runOnUiThread(new Runnable() {
                    public void run()
                    {
                        showToast("Unauthorised!!!");
                        if (pDialog != null) pDialog.dismiss();
                        logout();
                    }
                });

                e.printStackTrace();
                return null;

            }
            catch (NullPointerException e)
            {
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress)
        {
            // Runs on the UI thread. That is why the background work signals through
            // publishProgress instead of calling makeList directly.
            makeList();
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // Current time
            Calendar cal    = Calendar.getInstance();
            // The finish time is recorded whatever the outcome, so onCreate within the next hour
            // draws from the database instead of fetching.
            long     now    = cal.getTimeInMillis();

            // Set the last refresh time
            SharedPreferences.Editor editor = getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE).edit();
            editor.putLong(lASTUPDATESTRINGREPORTOVERVIEW, now);
            editor.apply();

            try
            {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached; that exception is caught and logged.
                if (pDialog != null) pDialog.dismiss();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Save ListView state @ onPause
        index = listview.getFirstVisiblePosition();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (listview != null)
        {

            // If the list now has no more rows than the saved position, such as after fetching a
            // shorter range, the list scrolls to the top instead.
            if (listview.getCount() > index)
            {
                // Set new scroll position
                listview.setSelectionFromTop(index, 0);
            }
            else
            {
                listview.setSelectionFromTop(0, 0);
            }
        }
    }

    /**
     * Posts the logout request, with the URL as the first argument and the JSON body as the
     * second, off the UI thread. An AuthenticationException is ignored, and onPostExecute clears
     * local data whatever the server answered.
     */
    class MyTaskLogout extends AsyncTask<String, String, String>
    {

        @Override
        protected String doInBackground(String... args)
        {

            // Setup both parts of POST, url and JSON String Object
            RequestItem request = new RequestItem();
            request.setUrl(args[0]);
            request.setContent(args[1]);

            try
            {
                Utils.httpPOST(request);
            }
            catch (AuthenticationException e)
            {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            clearLogout();
        }

    }

    /**
     * Sends a signed logout to the settings endpoint for the user type. The signature is computed
     * from the method, the URL with its apiKey, and the user's secret, then appended as a
     * signature parameter. If signing throws, an empty signature is sent. Without a usable network
     * nothing is sent, so the local data and the login stay in place.
     */
    protected void logout()
    {
        // Check if the download can take place on mobile data
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean           mobile_data_access = preferences.getBoolean(getString(R.string.pref_title_mobile_data_key), true);

        // Get login preferances  
        SharedPreferences loginPrefs = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);

        // Get user type and set the parameters
        String baseUrl      = "";
        String user_type    = loginPrefs.getString(getString(R.string.user_type), "Affiliate");
        String user_api_key = loginPrefs.getString(getString(R.string.user_apikey), null);
        String user_secret  = loginPrefs.getString(getString(R.string.user_secret), "");

        if (user_type.equalsIgnoreCase("Affiliate"))
        {
            baseUrl = getString(R.string.apiAfillSettings) + "?apiKey=";
        }
        else
        {
            baseUrl = getString(R.string.apiMerchSettings) + "?apiKey=";
        }

        String url = baseUrl + loginPrefs.getString(getString(R.string.user_apikey), null);
        
        List<String> nameValuePairs = new ArrayList<String>();
        // Parameter list passed to the signer. It repeats the apiKey already carried in the URL.
        nameValuePairs.add("apiKey="+user_api_key);
        
        // Sign the request with the user's secret
        String signature = "";
        try
        {
            signature = Utils.sha1("POST", url, user_secret, nameValuePairs);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        
        url = url + "&signature=" + signature;
        
        if (Utils.isNetworkAvailable(this))
        {

            if (Utils.isWifiNetworkAvailable(this))
            {

                new MyTaskLogout().execute(url, "{\"PushNotificationID\":null,\"ApplicationFlags\":0}");
            }
            else if (Utils.isDataNetworkAvailable(this))
            {

                // On mobile data with the setting off, no request is sent and the user is told why.
                if (mobile_data_access)
                {
                    new MyTaskLogout().execute(url, "{\"PushNotificationID\":null,\"ApplicationFlags\":0}");
                }
                else
                {
                    showToast("No wifi access available, change settings to allow mobile data.");
                }
            }
            else
            {
                showToast("Network connection required to log out");
            }
        }
        else
        {
            showToast("Network connection required to log out");
        }
    }

    /**
     * Wipes every table and the login preferences, then opens LoginActivity and finishes this one
     * so it leaves the back stack. The update_times preferences are left as they are.
     */
    protected void clearLogout()
    {

        // Delete all records from table
        DatabaseHandler dbModule = new DatabaseHandler(this);
        dbModule.clearAll();
        dbModule.close();

        // Clear preferances 
        SharedPreferences.Editor prefEditor = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE).edit();
        prefEditor.clear();
        prefEditor.apply();

        // Return to login 
        Intent login = new Intent(this, LoginActivity.class);
        startActivity(login);
        finish();
    }

}
