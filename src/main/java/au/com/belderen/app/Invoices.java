package au.com.belderen.app;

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
import au.com.belderen.data.InvoiceDBItem;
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

/**
 * Invoice list screen. It fetches invoices from the API into the local database, then shows them
 * from the database.
 */
public class Invoices extends Activity{

	 DateDialogFragment frag;
	/**
	 * Request URL built by getRequestParas. It is static, so it is shared across instances and
	 * survives a rebuild of the activity.
	 */
	private static String rssFeed = "";
    private ProgressDialog pDialog;
    public static InvoiceAdapter objAdapter;
    public static List<InvoiceDBItem> arrayOfList;
    
	public static ListView listview;
	public static String grid_currentQuery; 
	  
    public static final String lASTUPDATESTRINGINVOICES = "au.com.belderen.dashboardInvoicesLastupdated";	
    
    public static final String ID = "Id";
    public static final String DATECREATED = "DateCreated";
    public static final String DATEPAID = "DatePaid";
    public static final String NUMBER = "Number";
    public static final String DESCRIPTION= "Description";
    public static final String SUBTOTAL = "Subtotal";
    public static final String GST = "Gst";
    public static final String TOTAL = "Total";
    public static final String HASTRANSACTIONS = "HasTransactions";
    
    public static Calendar endDateRange;
    public static Calendar startDateRange;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transactions);
		

	    // The default range runs from twelve months before today up to today.
	    endDateRange = Calendar.getInstance(); // today
	    startDateRange = Calendar.getInstance(); // a year before today
        
	    startDateRange.add(Calendar.MONTH, -12);
        
		//Populate the request (URL and parameters [apiKey, fromDate, toDate]
		getRequestParas(true);
		
		listview = (ListView)findViewById(R.id.listview);

        //Check Network Preference
        SharedPreferences networkPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean wantMobileNetwork = networkPreferences.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
        
        boolean msgShown = false;
		//Count the records already stored in the local db
        DatabaseHandler db = new DatabaseHandler(this);
        int dbcount = 0;
        try { dbcount = db.getAllInvoices().size(); } catch (ParseException e) { e.printStackTrace(); }
        
        
		 //Figure out the DateTime - one hour ago
		 	    	    
	     Calendar cal = Calendar.getInstance();
	     // The cutoff is one hour ago. A stored update time older than
	     // that triggers a new fetch.
	     cal.add(Calendar.HOUR, -1);
	    
	     long oneHourAgo = cal.getTimeInMillis();
            
        //Get Last Updated - look in shared preferences for a string storing last updated value     
        SharedPreferences updatePreferences = getSharedPreferences(getString(R.string.update_times), MODE_PRIVATE);
        long lastUpdatedValueInvoices = updatePreferences.getLong(lASTUPDATESTRINGINVOICES, 0);

		//If there is no stored value OR there is a stored value and the last update value has expired
    	if ((lastUpdatedValueInvoices == 0) || (lastUpdatedValueInvoices < oneHourAgo)){
		    // Fetching happens only on a fresh start. A recreated activity, such as after
		    // rotation, lists cached rows so the task does not start again.
		    if (savedInstanceState == null) {
        		//Check if Network is available
        		if (Utils.isNetworkAvailable(this) ==  true){
	        		//Check if wifi is available
		    		if (Utils.isWifiNetworkAvailable(this) == true){		    			
			    		new MyTask().execute(rssFeed);
			    		msgShown = true;
			    	} else {
			    		//if wifi NOT available, then check if mobile network available
			    		if (dbcount > 0){
			    			//Records already stored - skip the update and ask for a refresh
			    			showToast("Refresh for latest data");	
			    			msgShown = true;
			    			makeList();
			    		} else {
			    			if (Utils.isDataNetworkAvailable(this) == true){	
			    				if (wantMobileNetwork) {
				    				msgShown = true;
						    		new MyTask().execute(rssFeed);
			    				}	
			    				else {
			    					//this app not allowed to use data
			    		    		msgShown = true;
			    					showToast("No wifi access available, change settings to allow mobile data.");
			    				}
			    			}
		    			}
			    	}
		    		// msgShown stays false only when there is no wifi, nothing is cached, and
		    		// mobile data is unavailable.
		    		if (msgShown == false){
		    			showToast("No Network Connection!!!");
		    		}
		    	} else {
	    			//There is no network then show a message		    		
		    		if (dbcount > 0){
		    			//Records already stored - skip the update and ask for a refresh
		    			showToast("Refresh for latest data");	
		    			makeList();
		    		} else {
			    		showToast("No Network Connection!!!");
		    		}
		    	}
		    } else {
                //check if the orientation of the screen and other such events will cause restart
                //Do not want to call another instance of my task if we already have fetched the data once
                //before an orientation change, or clicked on item and then returned to the orientation change
                makeList();
        	}
	    }  else {
	        //if data has literally just be downloaded, then don't bother downloading again
	    	makeList();

	    }
	    
	    TextView emptyText = new TextView(getApplicationContext());
	    android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
	            android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

	    emptyText.setLayoutParams(layoutParams);
	    emptyText.setTextColor(this.getResources().getColor(R.color.cfBackgroundBlue));
	    
	    emptyText.setText("No Data Available For Date Range");
	    emptyText.setTextSize(20);
	    emptyText.setVisibility(View.GONE);
	    emptyText.setGravity(Gravity.CENTER);
	    ((ViewGroup) listview.getParent()).addView(emptyText);
	    listview.setEmptyView(emptyText);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Opening this screen resets the service's notification counter and clears notification id
		// 4294.
		GcmIntentService.numHist = 0;
		NotificationManager mNotificationManager = (NotificationManager) 
		           getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(4294); 
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pDialog != null)
        	pDialog.dismiss();
        pDialog = null;
    }
    
	/**
	 * When withDateRange is false, no date range is appended, and the server applies its own
	 * defaults.
	 */
	public void getRequestParas(boolean withDateRange) {
	    SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
	    //Get the correct endpoint URL from resources
	    String method = getString(R.string.apiAfillInvoices);
	   
	    //Initialise the request string
	    String strRequest = method + "?apiKey=" ;
	    //Append the apiKey to the request
	    String strAPIkey =  settings.getString(getString(R.string.user_apikey), null);	    
	    // If no API key is stored, the text "null" is appended to the URL.
	    strRequest = strRequest + strAPIkey;
	
	    //Append the selected date range
	    if (withDateRange){
	    	// Dates are sent as yyyy-MM-dd, e.g. 2024-03-05, formatted in the device's default
	    	// locale.
	    	SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");   	    

	    	String endDate =  myFormat.format(endDateRange.getTime());
	    	String startDate =  myFormat.format(startDateRange.getTime());
	    
	    	strRequest = strRequest + "&fromDate=" + startDate + "&toDate=" + endDate;
	    }
	    
	    rssFeed = strRequest;
	    getActionBar().setTitle("Invoices");
	    
	}
	
    /**
     * Rebuilds the adapter from the database. If getAllInvoices throws ParseException, the
     * previous list is reused.
     */
    public void makeList(){
        DatabaseHandler dbh = new DatabaseHandler(Invoices.this);
        try {
			arrayOfList = dbh.getAllInvoices();
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	dbh.close();
        
        objAdapter = new InvoiceAdapter(Invoices.this, R.layout.invoice_item, arrayOfList);
        listview.setAdapter(objAdapter);
    }	
	
    protected void addToArray(JSONObject invoiceItem) {

        // One database row is written per JSON invoice. Missing string fields make getString
        // throw, and that invoice is skipped.
        DatabaseHandler db = new DatabaseHandler(this);
        InvoiceDBItem item = new InvoiceDBItem();

        try {
        	item.setInvoiceId(invoiceItem.optInt(ID));        	
        	item.setDateCreated(ISO8601.toDate(invoiceItem.getString(DATECREATED)));             	
        	item.setDatePaid(ISO8601.toDate(invoiceItem.getString(DATEPAID)));
        	item.setNumber(invoiceItem.getString(NUMBER));
        	item.setDescription(invoiceItem.getString(DESCRIPTION));
            item.setSubtotal(invoiceItem.optDouble(SUBTOTAL));
            item.setGst(invoiceItem.optDouble(GST));
            item.setTotal(invoiceItem.optDouble(TOTAL));    	
            item.setHasTransactions(invoiceItem.optBoolean(HASTRANSACTIONS));                    
                    
            db.addInvoice(item);
                     
                
        } catch (JSONException e1) {
            e1.printStackTrace();

        } catch (NullPointerException npe){
        	npe.printStackTrace();
        }            
    
        db.close();
          
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
    	getMenuInflater().inflate(R.menu.invoices, menu);
    	
		//set up the search
		SearchView grid_searchView = (SearchView) menu.findItem(R.id.grid_default_search).getActionView();

		if (grid_searchView != null) {
			grid_searchView.setOnQueryTextListener(queryListener);
		}

        return true;
    }

 
    public void showToast(String statusMessage)
    {
        Toast.makeText(this,statusMessage,Toast.LENGTH_LONG).show();
    }
    
    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

		public boolean onQueryTextSubmit(String query) {
			Toast.makeText(Invoices.this, "Searching for: " + query + "...",
					Toast.LENGTH_SHORT).show();
			return false;
		}

		public boolean onQueryTextChange(String newText) {

			if (TextUtils.isEmpty(newText)) {

				grid_currentQuery = null;
			} else {

				grid_currentQuery = newText;

			}
			// The query is stored, but makeList does not read grid_currentQuery, so typing only
			// reloads the full list.
			makeList();
			return false;

		}
	};
	
    
    public void onGroupItemClick(MenuItem item) {
        
		    // One of the group items (using the onClick attribute) was clicked
    		
            switch (item.getItemId()) {
            case R.id.action_refresh:  
            	refreshData();
            	break;
            case R.id.action_startDate:  
            	showStartDateDialog();
            	break;
            case R.id.action_endDate:  
            	showEndDateDialog();
            	break;
            case R.id.action_settings:  
            	startActivity(new Intent(this, SettingsActivity.class));
            	break;
			default:
				break;
            }
    }

    public void refreshData() {
        //Check Network Preference
    	SharedPreferences networkPreferences = PreferenceManager.getDefaultSharedPreferences(this);
     	
    	//need to get preference that says whether mobile network is allowed
        boolean wantMobileNetwork = networkPreferences.getBoolean(getString(R.string.pref_title_mobile_data_key), false);
        
        boolean msgShown = false;

        
    	//Populate the request (URL and parameters)
		getRequestParas(true);
		
        boolean networkStatus = Utils.isNetworkAvailable(this);
        if (networkStatus)  {
	        //Check if wifi is available
    		if (Utils.isWifiNetworkAvailable(this) == true){
	    		new MyTask().execute(rssFeed);
	    		msgShown = true;
	    	} else {
	    		//if wifi NOT available, then check if mobile network available
	    		if (Utils.isDataNetworkAvailable(this) == true){	
	    			if (wantMobileNetwork)
	    			{
	    				msgShown = true;
			    		new MyTask().execute(rssFeed);
	    			}	
	    			else {
	    				//this app not allowed to use data
	    		   		msgShown = true;
	    				showToast("No wifi access available, change settings to allow mobile data.");
	    			}
	    		}
	    	}
	    	if (msgShown == false){
	    		showToast("No Network Connection!!!");
	    	}
    	} else {
    		showToast("No Network Connection!!!");
    	}    	
    	
    }  

    class MyTask extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Invoices.this);
            pDialog.setMessage("Loading...");
            
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            RequestItem request = new RequestItem();
            ResponseItem response;

            request.setUrl(params[0]);
            final String statusMessage;
            try
            {
                //Our GET request is processed by Utils
                response = Utils.httpGET(request);
                // Any code at or below 299 counts as success. The stored invoices are deleted
                // once the body parses, so bad JSON leaves them in place.
                if (response != null && response.getResponseCode() <= 299){
                    //Success

            		//Check JSON object for errors and write to database
                    try {
                        JSONArray responseInvoices = new JSONArray(response.getResponseData());
                        DatabaseHandler db = new DatabaseHandler(Invoices.this);
                        //Clear Invoice database
                        db.deleteAllInvoices();

                        db.close();

                        //Iterate through the JSON object
                        for(int i=0;i<responseInvoices.length();i++){
                        	JSONObject jObject = responseInvoices.getJSONObject(i);
                            
                        	//Store the extracted data in the database
                        	addToArray(jObject);
                        	
                        } //end of for loop

                    } 
                    catch (JSONException e1) {
                       e1.printStackTrace();
                    }

                    //Load array in list view
                    publishProgress("");

                } else {
                    //Add our null check in case response is null
                    //Display an error message
                    statusMessage =  response == null ? "Error" : response.getResponseMessage();
                    Invoices.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(statusMessage);
                            }
                        });
                }
            }
            catch (AuthenticationException e)
            {
                Invoices.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("Unauthorised!!!");
                            if (pDialog != null) pDialog.dismiss();
                            logout();
                        }
                    });

                e.printStackTrace();
            }
            catch (NullPointerException e)
            {

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            makeList();
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            //Update shared preferences with the current date/time
	        SharedPreferences updatePreferences = getSharedPreferences(getString(R.string.update_times), MODE_PRIVATE);
	        SharedPreferences.Editor ed = updatePreferences.edit();
	       	Calendar now = Calendar.getInstance();
	       	long nowInLong = now.getTimeInMillis();
	       	
	        // The last-update time is recorded even after a failed or unauthorised request, which
	        // holds off the automatic refetch for an hour.
	        ed.putLong(lASTUPDATESTRINGINVOICES, nowInLong);
	        ed.apply();

            try {
                if (pDialog != null) pDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        } //end of onPostExecute

    } //end of MyTask
    
    private void showStartDateDialog() {

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		Calendar cal = startDateRange;
		//Prepare the variables for Date Dialog Fragment
	    int day = cal.get(Calendar.DAY_OF_MONTH);
	    int month = cal.get(Calendar.MONTH);
	    int year = cal.get(Calendar.YEAR);

	    // The fired2 flag makes the listener act only on its first callback, so repeated date
	    // events do not refetch again.
	    frag = DateDialogFragment.newInstance(this, new transactions.DateDialogFragmentListener() {
	    	
	    	boolean fired2 = false;
	        @Override
	        public void updateChangedDate(int year, int month, int day) {
	        	if (!this.fired2){
		        	Time chosenDate =new Time();
			        // Time.set takes (day, month, year) in that order; the months are zero-based,
			        // the same as Calendar.
			        chosenDate.set(day, month, year);
			        Calendar newCal = Calendar.getInstance();
			        newCal.set(year,month,day);
			        
			        startDateRange = newCal;
			        
			        long dateMillis =chosenDate.toMillis(true);
			        CharSequence dateString = DateFormat.format("MMMM dd, yyyy", dateMillis);
				    Toast.makeText(Invoices.this, "Date picked: " + dateString, Toast.LENGTH_SHORT).show();
				    this.fired2 = true;
				    refreshData();
	        	}
	        }
	    },year,month,day);
        
	    frag.show(ft, "DateDialogFragment");
	}
    
    private void showEndDateDialog() {

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		Calendar cal = endDateRange;
		//Prepare the variables for Date Dialog Fragment
	    int day = cal.get(Calendar.DAY_OF_MONTH);
	    int month = cal.get(Calendar.MONTH);
	    int year = cal.get(Calendar.YEAR);

	    frag = DateDialogFragment.newInstance(this, new transactions.DateDialogFragmentListener() {
	    	
	    	boolean fired1 = false;
	        @Override
	        public void updateChangedDate(int year, int month, int day) {
	        	if (!this.fired1){
		        	Time chosenDate =new Time();
			        chosenDate.set(day, month, year);
			        Calendar newCal = Calendar.getInstance();
			        newCal.set(year,month,day);
			        
			        endDateRange = newCal;
			        
			        long dateMillis =chosenDate.toMillis(true);
			        CharSequence dateString = DateFormat.format("MMMM dd, yyyy", dateMillis);
				    Toast.makeText(Invoices.this, "Date picked: " + dateString, Toast.LENGTH_SHORT).show();
				    this.fired1 = true;

				    refreshData();

	        	}
	        }
	    },year,month,day);
        
	    frag.show(ft, "DateDialogFragment");
	}
    
    public interface DateDialogFragmentListener {
		public void updateChangedDate(int year, int month, int day);
    }
    
	 public int index = 0;

	 @Override
	 public void onPause() {
	   super.onPause();
	   index = listview.getFirstVisiblePosition();
	 }


	 @Override
	 public void onResume() {
	   super.onResume(); 
	   if (listview != null){
		   if( listview.getCount() > index ) {
		       listview.setSelectionFromTop(index, 0);
		   } else {
		       listview.setSelectionFromTop(0, 0);
		   }
	   }  
	 }
	 
	 /**
	  * Logout sends a signed POST that clears the push ID and application flags. The local data is
	  * cleared only after that request finishes.
	  */
	 protected void logout(){
		  	
		Boolean wantMobileNetwork = false;
	   		//need to get preference that says whether mobile network is allowed
	   		SharedPreferences networkPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	   		wantMobileNetwork = networkPreferences.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
	   		     	
	   		SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
	
			// apiKey	
			String apiKey_RequestParam = settings.getString(getString(R.string.user_apikey), null);
			//Get the secret - Key
		    String key = getString(R.string.user_secret);
		    String key_value = settings.getString(key, "");
	
		    String method = getString(R.string.apiAfillSettings);
		    String strRequest = method + "?apiKey=";
		    strRequest = strRequest + settings.getString(getString(R.string.user_apikey), null);
		    
			String requestBody=
				        "{\"PushNotificationID\":null,\"ApplicationFlags\":0}";
			 
			//Sign the request
			List<String> params = new ArrayList<String>();
			params.add("apiKey=" + apiKey_RequestParam);
			String signature = "";
			try {
				// The signature covers the method, the URL including apiKey, the secret and the
				// apiKey parameter. On a signing error, an empty signature is sent.
				signature = Utils.sha1("POST", strRequest, key_value, params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
			strRequest = strRequest + "&signature=" + signature;
		    
	   		boolean networkStatus = Utils.isNetworkAvailable(this);
	   		if (networkStatus)  {
		        //Check if wifi is available
	    		if (Utils.isWifiNetworkAvailable(this) == true){
	    			
	    			new MyTaskLogout().execute(strRequest,requestBody);
	    		} else {
		    		//if wifi NOT available, then check if mobile network available
		    		if (Utils.isDataNetworkAvailable(this) == true){	
		    			// With wifi off, mobile data on, and mobile data not permitted, nothing is
		    			// sent and the user is told why.
		    			if (wantMobileNetwork)
		    			{
		    				
					    	new MyTaskLogout().execute(strRequest,requestBody);
		    			}
		    			else {
		    				showToast("No wifi access available, change settings to allow mobile data.");
		    			}
		    		} else {
		    			showToast("Network connection required to log out");
		    		}
		    	}
	    	} else {
	    		
	    		showToast("Network connection required to log out");
	    	}

   		 	
		 
	   }
	 
	 
    class MyTaskLogout extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            RequestItem request = new RequestItem();
            try {
            	request.setUrl(params[0]);
                
                request.setContent(params[1]);
            	// An AuthenticationException is ignored, so onPostExecute still clears local
            	// state.
            	Utils.httpPOST(request);
            	
            } catch (AuthenticationException e) {
			}
            
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            super.onPostExecute(msg);

    		clearLogout();
            
        }
    }

    /**
     * Wipes the database and the login preferences, then returns to the login screen and closes
     * this activity.
     */
    protected void clearLogout(){
	    	
		DatabaseHandler db = new DatabaseHandler(Invoices.this);
	    db.clearAll();
		db.close();
	    	
	    SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.clear();
        ed.apply();

        startActivity(new Intent(Invoices.this, LoginActivity.class));
        finish();
	    	
	}    
}
