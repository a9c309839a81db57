/*
 * Shows a user's transactions for a date range, cached in a local database and refreshed from a
 * web API. onCreate sets a default range and builds the list URL with getRequestParas. It then
 * either shows the cached rows, if the last fetch ended under an hour ago, or starts MyTask, which
 * replaces every stored row with the downloaded ones and rebuilds the adapter. Long-pressing a row
 * records its id so approveTransation or voidTransation can send a signed request through
 * MyTaskValidate, whose reply is written back with UpdateTransactions. An authentication failure
 * during either task calls logout, which posts to the settings endpoint and then clears local
 * data.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.RequestItem;
import au.com.belderen.data.ResponseItem;
import au.com.belderen.data.TransactionDBItem;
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
 * Static fields hold the date range, search text, request URLs and list state, so every method
 * here reads the same values, whichever instance set them.
 */
public class transactions extends Activity
{
	
	/**
	 * Key in the update_times preferences for the time in milliseconds at which MyTask last
	 * finished. onCreate compares it with one hour ago.
	 */
	public static final String lASTUPDATESTRINGTRANSACTIONS = "au.com.belderen.dashboardTransactionsLastupdated";
	
	/**
	 * JSON field names read from each transaction object in API responses by addToArray and
	 * UpdateTransactions.
	 */
	public static final String TRANSACTION_ID = "Id";
	public static final String DATE_CREATED = "DateCreated";
	public static final String DATE_MODIFIED = "DateModified";
	public static final String MERCHANT_ID = "MerchantId";
	public static final String MERCHANT_NAME = "MerchantName";
	public static final String MERCHANT_AVATAR_URL = "MerchantAvatarUrl";
	public static final String AFFILIATE_ID = "AffiliateId";
	public static final String AFFILIATE_CONTACT_NAME = "AffiliateContactName";
	public static final String AFFILIATE_BUSINESS_NAME = "AffiliateBusinessName";
	
	public static final String TRAFFIC_TYPE = "TrafficType";
	public static final String TRAFFIC_SOURCE = "TrafficSource";
	public static final String CREATIVE_TYPE = "CreativeType";
	public static final String CREATIVE_ID = "CreativeId";
	
	
	public static final String CREATIVE_NAME = "CreativeName";
	public static final String CUSTOMER_IP_ADDRESS = "CustomerIpAddress";
	public static final String CUSTOMER_COUNTRY_CODE= "CustomerCountryCode";
	public static final String CUSTOMER_COUNTRY_NAME= "CustomerCountryName";
	public static final String ORDER_ID = "OrderId";
	public static final String OVERRIDE_FEE = "OverrideFee";
	public static final String TRACKING_METHOD = "TrackingMethod";
	public static final String SALE_VALUE = "SaleValue";
	public static final String COMMISSION = "Commission";
	public static final String CUSTOMER_IP_BLACKLISTED = "CustomerIpBlacklisted";
	public static final String TRAFFIC_SOURCE_APPROVED = "TrafficSourceApproved";
	public static final String STATUS = "Status";
	public static final String VOID_REASON = "VoidReason";
	
	/**
	 * Read only in the affiliate branch of addToArray.
	 */
	public static final String UNIQUE_ID = "UniqueId";

	
	/**
	 * Endpoint for one transaction, built by getRequestApproveParas from currentTransID and used
	 * by both approve and void requests.
	 */
	private static String urlAffiliateResponse = "";
	private ProgressDialog pDialog;
	/**
	 * List-fetch URL built by getRequestParas from the current date range and passed to MyTask.
	 */
	private static String rssFeed = "";
	
	/**
	 * Inclusive range sent as fromDate and toDate. onCreate sets the start to six days before now,
	 * and the date dialogs replace either end.
	 */
	public static Calendar startDateRange;
	public static Calendar endDateRange;
	
	/**
	 * Filter text passed to getAllTransactions. Null means no filter.
	 */
	public static String grid_currentQuery;
	DateDialogFragment frag;
	
	
	/**
	 * Rows behind the current adapter. onCreateContextMenu indexes this list by list position, so
	 * it has to match what the adapter shows.
	 */
	public static List<TransactionDBItem> arrayOfList;
	public static transactionAdapter objAdapter;
	/**
	 * First visible list position, saved in onPause and restored in onResume.
	 */
	public int index = 0;
	
	public static ListView listview;
	/**
	 * Id of the last long-pressed row, set in onCreateContextMenu and read by
	 * getRequestApproveParas.
	 */
	public static String currentTransID = "";
	
	/**
	 * The data source is chosen in this order: fresh cache, then network fetch, then stale cache
	 * or a toast. For example, if the last fetch ended 40 minutes ago, result is later than one
	 * hour ago, so loadList runs with no request. A stored 0 means no fetch has ended yet, so it
	 * falls through to the network checks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transactions);
		
	
        // The range has to be set before getRequestParas, which formats both ends into rssFeed.
        // Now minus six days gives seven calendar days counting today.
        transactions.endDateRange = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();  
        startCal.add(Calendar.DATE, -6);  
        transactions.startDateRange = startCal;  
		
		
		getRequestParas();

		listview = (ListView)findViewById(R.id.listview);	
		
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean MobileFlag = sharedPrefs.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
		
		
		DatabaseHandler db = new DatabaseHandler(this);
		int transCount = db.getTransactionCount();
		
		// Subtracting one HOUR gives the freshness cutoff in milliseconds, comparable with the
		// stored timestamp.
		Calendar oneHourAgoCal = Calendar.getInstance();
		oneHourAgoCal.add(Calendar.HOUR, -1);  
		long oneHourAgo = oneHourAgoCal.getTimeInMillis();
		
		
		SharedPreferences sharePreferences = getSharedPreferences(getString(R.string.update_times), MODE_PRIVATE);
		long result = sharePreferences.getLong(lASTUPDATESTRINGTRANSACTIONS, 0);
		
		if(result != 0 && result >= oneHourAgo)
		{
			//loadData
			loadList();
			
		}
		else
		{
			// A saved state means the activity is being recreated. The cached rows are reused
			// instead of starting another fetch.
			if (savedInstanceState == null)
			{
				if(Utils.isNetworkAvailable(this))
				{
					// On Wi-Fi the list is always fetched, ignoring the mobile-data preference.
					if(Utils.isWifiNetworkAvailable(this))
					{
						new MyTask().execute(rssFeed);
					}
					else
					{
						
						// Without Wi-Fi but with cached rows, the cache is shown and the user is
						// told to refresh, so mobile data is not used on its own.
						if(transCount > 0)
						{
							showToast("Refresh for latest data");
							loadList();
						}
						else
						{
							// With no cache, mobile data is used only if the preference allows it.
							// A missing preference counts as allowed here.
							if(Utils.isDataNetworkAvailable(this))
							{
								// return true if preference set
								if(MobileFlag) 
									new MyTask().execute(rssFeed);
								else
								showToast("No wifi access available, change settings to allow mobile data.");
							}
							else
								showToast("No Network Connection!!!");
						}
					}
				}
				else
				{
					if(transCount > 0)
					{
						showToast("Refresh for latest data");
						loadList();
					}
					else
					showToast("No Network Connection!!!");
				}
			}
			else
			{
				//reload data here
				loadList();
			}
		}
		
		// The empty view is built in code and added to the list's parent so the ListView can
		// switch it on when the adapter has no rows. It starts GONE for that reason.
		TextView empty = new TextView(getApplicationContext());
		empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		empty.setTextColor(getResources().getColor(R.color.cfBackgroundBlue));
		empty.setText("No transactions for date range");
		empty.setTextSize(20f);
		empty.setVisibility(View.GONE);
		empty.setGravity(Gravity.CENTER);
		((ViewGroup) listview.getParent()).addView(empty);
		listview.setEmptyView(empty);
		
		// Enables the long-press menu built in onCreateContextMenu and handled in
		// onContextItemSelected.
		registerForContextMenu(listview);
	}

	/**
	 * Dismisses any progress dialog a task left showing, so it does not outlive this activity's
	 * window.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		if(pDialog != null)
			pDialog.dismiss();
		pDialog = null;
	}
	
	/**
	 * Runs on every start, not only creation, so returning to this screen also resets
	 * GcmIntentService.numTrans and removes the notification posted under that id.
	 */
	@Override
	protected void onStart()
	{
		super.onStart();
		GcmIntentService.numTrans = 0;
		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(8);
	}
	
	/**
	 * Builds rssFeed from the stored login. An unset user type counts as "Affiliate", and any
	 * other value selects the merchant endpoint. Both range ends are formatted as yyyy-MM-dd, so
	 * time of day is dropped. Callers must run this before MyTask so the fetch uses the current
	 * range.
	 */
	public void getRequestParas() 
	{	
		SharedPreferences sharedPreferences = this.getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
		String userType = sharedPreferences.getString(getString(R.string.user_type), "Affiliate");
		
		String url = "";
	
		if(userType.equalsIgnoreCase("Affiliate"))
			url = getString(R.string.apiAfillTransactions) + "?apiKey=";
		else
			url = getString(R.string.apiMerchTransactions) + "?apiKey=";
				
		url = url + sharedPreferences.getString(getString(R.string.user_apikey), null);		
			
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		String endDate = dateFormat.format(endDateRange.getTime());
		String startDate = dateFormat.format(startDateRange.getTime());
		
		rssFeed = url + "&fromDate="+startDate+"&toDate="+endDate;
		getActionBar().setTitle("Transactions");
	}
	
	/**
	 * Builds the single-transaction URL as merchant endpoint, then "/", the id, and "/?apiKey=".
	 * The merchant endpoint is used whatever the user type. currentTransID must already be set by
	 * onCreateContextMenu.
	 */
	public void getRequestApproveParas() 
	{	
		SharedPreferences sharedPreferences = this.getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);

		String url = getString(R.string.apiMerchTransactions) + "/"+currentTransID+"/?apiKey=";
		
		url = url + sharedPreferences.getString(getString(R.string.user_apikey), null);		
		urlAffiliateResponse = url;
		
		getActionBar().setTitle("Transactions");
	}
	
	/**
	 * Reloads the list from the database using the current filter and replaces the adapter. If
	 * getAllTransactions throws ParseException, the assignment is skipped and arrayOfList keeps
	 * its previous rows.
	 */
	public void loadList()
	{
		DatabaseHandler db = new DatabaseHandler(this);		
		try {
			arrayOfList = db.getAllTransactions(null, null, grid_currentQuery);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		db.close();
		objAdapter = new transactionAdapter(this, R.layout.transaction_item, arrayOfList);
		listview.setAdapter(objAdapter);	
	}
	
	/**
	 * Same query and adapter rebuild as loadList. It is called from onProgressUpdate of both
	 * tasks, so it runs on the UI thread after the background work has written rows.
	 */
	public void makeList() 
	{		
		DatabaseHandler db = new DatabaseHandler(this);		
		try {
			arrayOfList = db.getAllTransactions(null, null, grid_currentQuery);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		objAdapter = new transactionAdapter(this, R.layout.transaction_item, arrayOfList);
		listview.setAdapter(objAdapter);	
	}
	
	
	/**
	 * Converts one API object into a TransactionDBItem and inserts it. Affiliate users store
	 * merchant fields and UniqueId; other users store affiliate fields and OverrideFee. getString
	 * throws JSONException for a missing key, which skips the insert for that object only. The
	 * optInt fields default to 0 and the optDouble fields to NaN when absent. Called on MyTask's
	 * background thread.
	 */
	protected void addToArray(JSONObject jObj)
	{		
		DatabaseHandler db = new DatabaseHandler(this);
		
		SharedPreferences sharedPreferences = this.getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
		String userType = sharedPreferences.getString(getString(R.string.user_type), "Affiliate");
		
		if(userType.equalsIgnoreCase("Affiliate"))
		{
			TransactionDBItem item = new TransactionDBItem();
			try 
			{
				item.setTransId(jObj.optInt(TRANSACTION_ID));
				item.setDateCreated(ISO8601.toDate(jObj.getString(DATE_CREATED)));
				item.setDateModified(ISO8601.toDate(jObj.getString(DATE_MODIFIED)));
				item.setMerchantId(jObj.optInt(MERCHANT_ID));			
				item.setMerchantName(jObj.getString(MERCHANT_NAME));
				item.setMerchantAvatarUrl(jObj.getString(MERCHANT_AVATAR_URL));
				item.setTrafficType(jObj.getString(TRAFFIC_TYPE));
				item.setTrafficSource(jObj.getString(TRAFFIC_SOURCE));
				item.setCreativeType(jObj.getString(CREATIVE_TYPE));
				item.setCreativeId(jObj.optInt(CREATIVE_ID));
				item.setCreativeName(jObj.getString(CREATIVE_NAME));
				item.setCustomerIpAddress(jObj.getString(CUSTOMER_IP_ADDRESS));
				item.setCustomerCountryCode(jObj.getString(CUSTOMER_COUNTRY_CODE));
				item.setCustomerCountryName(jObj.getString(CUSTOMER_COUNTRY_NAME));
				item.setOrderId(jObj.getString(ORDER_ID));
				item.setUniqueId(jObj.getString(UNIQUE_ID));
				item.setTrackingMethod(jObj.getString(TRACKING_METHOD));
				item.setSaleValue(jObj.optDouble(SALE_VALUE));				
				item.setCommission(jObj.optDouble(COMMISSION));		
				item.setCustomerIpBlacklisted(jObj.getString(CUSTOMER_IP_BLACKLISTED));			
				item.setTrafficSourceApproved(jObj.getString(TRAFFIC_SOURCE_APPROVED));
				
				item.setStatus(jObj.getString(STATUS));
				item.setVoidReason(jObj.getString(VOID_REASON));

				db.addTransaction(item);
			
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			} 
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			TransactionDBItem item = new TransactionDBItem();
			try 
			{
				item.setTransId(jObj.optInt(TRANSACTION_ID));
				item.setDateCreated(ISO8601.toDate(jObj.getString(DATE_CREATED)));
				item.setDateModified(ISO8601.toDate(jObj.getString(DATE_MODIFIED)));
				item.setAffiliateId(jObj.optInt(AFFILIATE_ID));
				item.setAffiliateContactName(jObj.getString(AFFILIATE_CONTACT_NAME));
				// A JSON null comes back from getString as the text "null", which
				// checkBusinessName replaces with the contact name.
				item.setAffiliateBusinessName(checkBusinessName(jObj.getString(AFFILIATE_BUSINESS_NAME), jObj.getString(AFFILIATE_CONTACT_NAME)));
				item.setTrafficType(jObj.getString(TRAFFIC_TYPE));
				item.setTrafficSource(jObj.getString(TRAFFIC_SOURCE));
				item.setCreativeType(jObj.getString(CREATIVE_TYPE));
				item.setCreativeId(jObj.optInt(CREATIVE_ID));
				item.setCreativeName(jObj.getString(CREATIVE_NAME));
				item.setCustomerIpAddress(jObj.getString(CUSTOMER_IP_ADDRESS));
				item.setCustomerCountryCode(jObj.getString(CUSTOMER_COUNTRY_CODE));
				item.setCustomerCountryName(jObj.getString(CUSTOMER_COUNTRY_NAME));
				item.setOrderId(jObj.getString(ORDER_ID));
				item.setOverrideFee(jObj.optDouble(OVERRIDE_FEE));
				item.setTrackingMethod(jObj.getString(TRACKING_METHOD));
				item.setSaleValue(jObj.optDouble(SALE_VALUE));				
				item.setCommission(jObj.optDouble(COMMISSION));		
				item.setCustomerIpBlacklisted(jObj.getString(CUSTOMER_IP_BLACKLISTED));			
				item.setTrafficSourceApproved(jObj.getString(TRAFFIC_SOURCE_APPROVED));
				
				item.setStatus(jObj.getString(STATUS));
				item.setVoidReason(jObj.getString(VOID_REASON));
				
				db.addTransaction(item);
			
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			} 
			catch(NullPointerException e)
			{
				e.printStackTrace();
			}
		}


		db.close();	
	}
	
	
	/**
	 * Fetches the list for rssFeed on a background thread while a progress dialog that cannot be
	 * cancelled blocks the screen.
	 */
	class MyTask extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(transactions.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}		

		
		@Override
		protected String doInBackground(String... urlString) 
		{
			
			RequestItem item = new RequestItem();
			item.setUrl(urlString[0]);
			
			try 
			{
				final ResponseItem response = Utils.httpGET(item);
				
				// Any response code up to 299 counts as success. Otherwise the server's message,
				// or "Error" when there is no response, is shown.
				if(response != null && response.getResponseCode() <= 299)
				{
					try 
					{
						JSONArray jArray = new JSONArray(response.getResponseData());
						DatabaseHandler db = new DatabaseHandler(transactions.this);
						// Existing rows are deleted once the new body parses. If parsing fails,
						// they stay until the next fetch.
						db.deleteAllTransaction();
						db.close();
	
						JSONObject jObj = null;
						int count = 0;
						
						// Inserts objects in array order. An empty array leaves the table empty,
						// and the list then shows the empty view.
						while (count < (jArray.length()))
						{
							jObj = jArray.getJSONObject(count);			    		
				    		addToArray(jObj);
							count++;
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					
					// Reached even when parsing failed, so the list is rebuilt from whatever the
					// database now holds. onProgressUpdate runs makeList on the UI thread.
					publishProgress("");
				} 
				else
				{
					// doInBackground is not on the UI thread, so the toast is posted with
					// runOnUiThread.
					runOnUiThread(new Runnable()
					{
						public void run() 
						{
							showToast(response == null?"Error":response.getResponseMessage());
						}
					});
				}
			} 
			catch (AuthenticationException e) 
			{
				runOnUiThread(new Runnable()
				{
					public void run() 
					{
						showToast("Unauthorised!!!");
						// logout starts the logout request, which clears all local data when it
						// finishes.
						if (pDialog != null) pDialog.dismiss();
						logout();
					}
				});
				
				e.printStackTrace();
			} 
			catch(NullPointerException e)
			{
				
			}
			
			// The result is not used by onPostExecute.
			return null;
		}
		
	
		@Override
        protected void onProgressUpdate(String... text) 
		{
			makeList();
		}


		/**
		 * Stamps the finish time whatever the response was. onCreate within the next hour will
		 * then read the database instead of fetching.
		 */
		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			SharedPreferences sharePreferences = transactions.this.getSharedPreferences(getString(R.string.update_times), MODE_PRIVATE);
			SharedPreferences.Editor shareEditor = sharePreferences.edit(); 
			shareEditor.putLong(lASTUPDATESTRINGTRANSACTIONS, Calendar.getInstance().getTimeInMillis()); 
			shareEditor.apply();
			
			try
			{
				if (pDialog != null) pDialog.dismiss();
			}
			catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sends an approve or void request. The arguments are the URL and a method label, "VOID" or
	 * "APPROVE", which is passed to RequestItem.setMethod and sent with httpPOST. A success reply
	 * is one transaction object, written over the stored row, after which the list is rebuilt.
	 * Unlike MyTask it does not update the last-fetch time.
	 */
	class MyTaskValidate extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(transactions.this);
			pDialog.setMessage("Processing...");
			pDialog.setCancelable(false);
			pDialog.show();
		}		

		
		@Override
		protected String doInBackground(String... urlString) 
		{
			
			RequestItem item = new RequestItem();
			item.setUrl(urlString[0]);
			item.setMethod(urlString[1]);
			
			
			try 
			{
				final ResponseItem response = Utils.httpPOST(item);
				
				if(response != null && response.getResponseCode() <= 299)
				{

					try 
					{
						// The reply is parsed as a single object. A non-object body throws
						// JSONException, and the stored row is left unchanged.
						JSONObject jObj = new JSONObject(response.getResponseData());
	
						UpdateTransactions(jObj);
														
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					
					publishProgress("");
				} 
				else
				{
					runOnUiThread(new Runnable()
					{
						public void run() 
						{
							showToast(response == null?"Error":response.getResponseMessage());
						}
					});
				}
			} 
			catch (AuthenticationException e) 
			{
				runOnUiThread(new Runnable()
				{
					public void run() 
					{
						showToast("Unauthorised!!!");
						if (pDialog != null) pDialog.dismiss();
						logout();
					}
				});
				e.printStackTrace();
			} 
			catch(NullPointerException e)
			{
				
			}
			
			return null;
		}
		
	
		@Override
        protected void onProgressUpdate(String... text) 
		{
			makeList();
		}


		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			try
			{
				if (pDialog != null) pDialog.dismiss();
			}
			catch(IllegalArgumentException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Posts the logout body, then clears local data in onPostExecute. An AuthenticationException
	 * is swallowed, so clearing still happens when the server refuses the request.
	 */
	class MyTaskLogout extends AsyncTask<String, String, String>
	{
		@Override
		protected String doInBackground(String... urlString) 
		{
			
			RequestItem item = new RequestItem();
			item.setUrl(urlString[0]);
			item.setContent(urlString[1]);

			try 
			{
				Utils.httpPOST(item);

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
	 * Signs a POST to the settings endpoint with Utils.sha1 over the method, URL, secret and the
	 * apiKey pair, and sends a body with a null push id and flags set to 0. Local data is cleared
	 * only once MyTaskLogout finishes, so with no usable network the user stays logged in and only
	 * sees a toast.
	 */
	protected void logout() 
	{
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean MobileFlag = sharedPrefs.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
		
		SharedPreferences sharedPreferences = this.getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);

		String userType = sharedPreferences.getString(getString(R.string.user_type), "Affiliate");
		String userKey = sharedPreferences.getString(getString(R.string.user_apikey), null);
		String secret_key = sharedPreferences.getString(getString(R.string.user_secret), "");
		
		String url = "";
		
		if(userType.equalsIgnoreCase("Affiliate"))
			url = getString(R.string.apiAfillSettings) + "?apiKey=";
		else
			url = getString(R.string.apiMerchSettings) + "?apiKey=";
				
		url = url + sharedPreferences.getString(getString(R.string.user_apikey), null);	
		
		List<String> nameValuePairs = new ArrayList<String>();
		nameValuePairs.add("apiKey="+userKey);
		
		String postHash = "";
		try 
		{
			postHash = Utils.sha1("POST", url, secret_key, nameValuePairs);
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
		
		if(Utils.isNetworkAvailable(this))
		{
			if(Utils.isWifiNetworkAvailable(this))
			{
				new MyTaskLogout().execute(url+"&signature="+postHash,"{\"PushNotificationID\":null,\"ApplicationFlags\":0}");
			}
			else
			{
				if(Utils.isDataNetworkAvailable(this))
				{
					// return true if preference set
					if(MobileFlag) 
						new MyTaskLogout().execute(url+"&signature="+postHash,"{\"PushNotificationID\":null,\"ApplicationFlags\":0}");
					else
						showToast("No wifi access available, change settings to allow mobile data.");
				}
				else
					showToast("Network connection required to log out");
			}
		}
		else
			showToast("Network connection required to log out");
			
	}
	
	/**
	 * Deletes all database contents and the login preferences, then opens LoginActivity and
	 * finishes this one. The update_times and default preferences are not cleared here.
	 */
	protected void clearLogout()
	{
		DatabaseHandler db = new DatabaseHandler(this);
		db.clearAll();
		db.close();
		
		//clear prefs
		SharedPreferences sharedPreferences = this.getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.apply();
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * Same mapping as the non-affiliate branch of addToArray, but it calls updateTransaction for
	 * the row returned by an approve or void. A missing key leaves the stored row untouched.
	 */
	protected void UpdateTransactions(JSONObject jObj)
	{
		

		DatabaseHandler db = new DatabaseHandler(this);
		TransactionDBItem item = new TransactionDBItem();
		try 
		{
			item.setTransId(jObj.optInt(TRANSACTION_ID));
			item.setDateCreated(ISO8601.toDate(jObj.getString(DATE_CREATED)));
			item.setDateModified(ISO8601.toDate(jObj.getString(DATE_MODIFIED)));
			item.setAffiliateId(jObj.optInt(AFFILIATE_ID));
			item.setAffiliateContactName(jObj.getString(AFFILIATE_CONTACT_NAME));
			item.setAffiliateBusinessName(checkBusinessName(jObj.getString(AFFILIATE_BUSINESS_NAME), jObj.getString(AFFILIATE_CONTACT_NAME)));
			item.setTrafficType(jObj.getString(TRAFFIC_TYPE));
			item.setTrafficSource(jObj.getString(TRAFFIC_SOURCE));
			item.setCreativeType(jObj.getString(CREATIVE_TYPE));
			item.setCreativeId(jObj.optInt(CREATIVE_ID));
			item.setCreativeName(jObj.getString(CREATIVE_NAME));
			item.setCustomerIpAddress(jObj.getString(CUSTOMER_IP_ADDRESS));
			item.setCustomerCountryCode(jObj.getString(CUSTOMER_COUNTRY_CODE));
			item.setCustomerCountryName(jObj.getString(CUSTOMER_COUNTRY_NAME));
			item.setOrderId(jObj.getString(ORDER_ID));
			item.setOverrideFee(jObj.optDouble(OVERRIDE_FEE));
			item.setTrackingMethod(jObj.getString(TRACKING_METHOD));
			item.setSaleValue(jObj.optDouble(SALE_VALUE));				
			item.setCommission(jObj.optDouble(COMMISSION));		
			item.setCustomerIpBlacklisted(jObj.getString(CUSTOMER_IP_BLACKLISTED));			
			item.setTrafficSourceApproved(jObj.getString(TRAFFIC_SOURCE_APPROVED));
			
			item.setStatus(jObj.getString(STATUS));
			item.setVoidReason(jObj.getString(VOID_REASON));
			
			db.updateTransaction(item);
		
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		} 
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
			
		db.close();
	}
	
	/**
	 * For example, ("null", "Contact") returns "Contact", and ("Shop", "Contact") returns "Shop".
	 * contentEquals is exact and case-sensitive, so "NULL" is kept. A Java null business name
	 * throws NullPointerException, which both callers catch.
	 */
	public static String checkBusinessName(String affBusinessName, String affContactName) 
	{
		if(affBusinessName.contentEquals("null"))
			return affContactName;

		return affBusinessName;
	}
	
	
	public void showToast(String toast)
	{
		Toast.makeText(this, toast, Toast.LENGTH_LONG).show();
	}

	
 	/**
 	 * Picks the menu from the pressed row's status, compared without regard to case. "Pending"
 	 * gets transaction_item_menu_av, "Approved" adds no items, and every other status gets
 	 * transaction_item_menu_a. The row's id is stored first so the later request targets this row.
 	 */
 	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
 	{
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo; 

		int position = info.position;
		TransactionDBItem item = arrayOfList.get(position);
		currentTransID = String.valueOf(item.getTransId());
		
		if(item.getStatus().equalsIgnoreCase("Pending"))
			getMenuInflater().inflate(R.menu.transaction_item_menu_av, menu);
		else if (!item.getStatus().equalsIgnoreCase("Approved"))
		{
			getMenuInflater().inflate(R.menu.transaction_item_menu_a, menu);
		}
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.transactions, menu);
        
        // The null check covers a search item with no action view. In that case no filter can be
        // entered.
        SearchView searchView = (SearchView) menu.findItem(R.id.grid_default_search).getActionView();
        
        if (searchView != null) 
        {	
			searchView.setOnQueryTextListener(queryListener);
        }

        return true;
    }
    
	/**
	 * Both actions only open a dialog. The request starts from the dialog's positive button, using
	 * currentTransID from onCreateContextMenu.
	 */
	@Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) 
        {
        	case R.id.void_item:
        			final CharSequence[] voidItems = {"Cancelled Order", "Compliance Breach",
        					"Fraudulent Transaction", "Order Nonfulfillment", "Payment Authorisation Failed", "Repeated / Duplicate Order", "Returned Order / Unclaimed Shipment", "Self-Referral", "Test Transaction"};
        		
	            	
	        	new AlertDialog.Builder(this)
	            .setTitle("Select Void Reason")
	            .setSingleChoiceItems(voidItems, 0, null)
	            .setPositiveButton("Void", new DialogInterface.OnClickListener() 
	            {
	            	public void onClick(DialogInterface dialog, int whichButton)
	            	{
	            		dialog.dismiss();
                        // The list opens with item 0 checked, so a reason is selected even if the
                        // user taps none. The default is "Cancelled Order".
                        int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                        voidTransation(voidItems[selectedPosition].toString());
                    }
	            })
	            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
	            {
	            	public void onClick(DialogInterface dialog, int which) 
	            	{
	            			//nothing
	            	}
	            })
	            .show();	 			
	            return true;
              
        	case R.id.approve_item:
        			new AlertDialog.Builder(this)
        	        .setTitle("Approve Transaction")
        	        .setMessage("Are you sure?")
        	        .setIcon(android.R.drawable.ic_dialog_alert)
        	        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
        	        {
        	            public void onClick(DialogInterface dialog, int which) 
        	            {
        	            	approveTransation();	
        	            }
        	        })
        	        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() 
        	        {
        	            public void onClick(DialogInterface dialog, int which) 
        	            {
        	                //nothing
        	            }
        	        })
        	        .show();
        		return true;
        	
        	default:
            return false;
        }
    }
    
    /**
     * Signs with the label "VOID" over the raw reason, but puts the encoded reason in the URL. For
     * example, "Repeated / Duplicate Order" is sent as Repeated%20%2F%20Duplicate%20Order. An
     * empty reason stops before any request. The network and mobile-data checks match refreshData,
     * except that a missing preference counts as allowed.
     */
    public void voidTransation(String reason) 
    {		
    	if(reason.length() == 0)
    	{
    		showToast("No Void reason selected");
		}
		else
		{
			getRequestApproveParas();
			
			final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			boolean MobileFlag = sharedPrefs.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
			
			SharedPreferences sharedPreferences = this.getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);

			String secret_key = sharedPreferences.getString(getString(R.string.user_secret), "");
			String userKey = sharedPreferences.getString(getString(R.string.user_apikey), null);
			
			List<String> nameValuePairs = new ArrayList<String>();
			nameValuePairs.add("apiKey="+userKey);
			nameValuePairs.add("voidReason="+reason);
			
			String postHash = "";
			try 
			{
				postHash = Utils.sha1("VOID", urlAffiliateResponse, secret_key, nameValuePairs);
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
			
			if(Utils.isNetworkAvailable(this))
			{
				if(Utils.isWifiNetworkAvailable(this))
				{
					new MyTaskValidate().execute(urlAffiliateResponse+"&voidReason="+Uri.encode(reason)+"&signature="+postHash,"VOID");
				}
				else
				{
					if(Utils.isDataNetworkAvailable(this))
					{
						// return true if preference set
						if(MobileFlag) 
							new MyTaskValidate().execute(urlAffiliateResponse+"&voidReason="+Uri.encode(reason)+"&signature="+postHash,"VOID");
						else
							showToast("No wifi access available, change settings to allow mobile data.");
					}
					else
						showToast("No Network Connection!!!");
				}
			}
			else
				showToast("No Network Connection!!!");
			
			
		}
	}
    
    /**
     * Same flow as voidTransation, but signed with "APPROVE" and only the apiKey pair, and without
     * a reason parameter.
     */
    public void approveTransation() 
    {
    	getRequestApproveParas();
    	
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean MobileFlag = sharedPrefs.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
		
		SharedPreferences sharedPreferences = this.getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);

		String secret_key = sharedPreferences.getString(getString(R.string.user_secret), "");
		String userKey = sharedPreferences.getString(getString(R.string.user_apikey), null);
		
		List<String> nameValuePairs = new ArrayList<String>();
		nameValuePairs.add("apiKey="+userKey);
		
		String postHash = "";
		try 
		{
			postHash = Utils.sha1("APPROVE", urlAffiliateResponse, secret_key, nameValuePairs);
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
		
		if(Utils.isNetworkAvailable(this))
		{
			if(Utils.isWifiNetworkAvailable(this))
			{
				new MyTaskValidate().execute(urlAffiliateResponse+"&signature="+postHash,"APPROVE");
			}
			else
			{
				if(Utils.isDataNetworkAvailable(this))
				{
					// return true if preference set
					if(MobileFlag) 
						new MyTaskValidate().execute(urlAffiliateResponse+"&signature="+postHash,"APPROVE");
					else
					showToast("No wifi access available, change settings to allow mobile data.");
				}
				else
					showToast("No Network Connection!!!");
			}
		}
		else
			showToast("No Network Connection!!!");
    }
    

    /**
     * Filters on every keystroke by reloading from the database. Empty text resets the filter to
     * null so all rows return. Both handlers return false, so the SearchView also runs its default
     * handling.
     */
    private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() 
    {
    	@Override
    	public boolean onQueryTextChange(String newText)
    	{
    		if (TextUtils.isEmpty(newText)) 
    		{
    			grid_currentQuery = null;
    		}
       		else 
       		{
       			grid_currentQuery = newText;
    		}

    		loadList();
    		return false;
    	}

    	@Override
    	public boolean onQueryTextSubmit(String query)
    	{
    		// Submitting only shows a toast, because the list already matches the text from the
    		// change callback.
    		Toast.makeText(transactions.this, "Searching for: " + query + "...", Toast.LENGTH_SHORT).show();
    		return false;
    	}
	};
	
	/**
	 * Rebuilds rssFeed from the current range and fetches without checking cache age, so a new
	 * date takes effect. Unlike onCreate, a missing mobile-data preference defaults to false here,
	 * so a refresh without Wi-Fi is refused until the user allows mobile data.
	 */
	public void refreshData()
	{
		final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean MobileFlag = sharedPrefs.getBoolean(getString(R.string.pref_title_mobile_data_key), false);
		
		getRequestParas();
		
		if(Utils.isNetworkAvailable(this))
		{
			if(Utils.isWifiNetworkAvailable(this))
			{
				new MyTask().execute(rssFeed);
			}
			else
			{
				if(Utils.isDataNetworkAvailable(this))
				{
					// return true if preference set
					if(MobileFlag) 
						new MyTask().execute(rssFeed);
					else
						showToast("No wifi access available, change settings to allow mobile data.");
				}
				else
					showToast("No Network Connection!!!");
			}
		}
		else
			showToast("No Network Connection!!!");	
	}
		
	/**
	 * Dispatches action items by id. Any other id is ignored.
	 */
	public void onGroupItemClick(MenuItem item) {
        switch (item.getItemId()) 
        {
            case R.id.action_refresh:
            	{
            		refreshData();
            		break;
            	}
            case R.id.action_startDate:
            {
            	showStartDateDialog();
            	break;
            }
            case R.id.action_endDate:
            {
            	showEndDateDialog();
            	break;
            }
            case R.id.action_settings:
            {
            	Intent settings = new Intent(this, SettingsActivity.class);
        		this.startActivity( settings );
        		break;
            }
        }
    }
	
	/**
	 * Opens a date picker seeded with the current start date. A pick replaces startDateRange and
	 * triggers refreshData.
	 */
	private void showStartDateDialog() {

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        int cDay = transactions.startDateRange.get(Calendar.DAY_OF_MONTH);
        int cMonth = transactions.startDateRange.get(Calendar.MONTH);
        int cYear = transactions.startDateRange.get(Calendar.YEAR);

        frag = DateDialogFragment.newInstance(this, new DateDialogFragmentListener() {
            // Guard so that repeated callbacks from one dialog update the date and refetch only
            // once.
            boolean fired1 = false;
            // updates the start date once and reloads the data
            public void updateChangedDate(int year, int month, int day) {

                if (!fired1)
                {
                    Time chosenTime = new Time();
                    // Time.set takes day, month, year in that order, with the same zero-based
                    // month as Calendar, so it names the same date as c. It is used only for the
                    // toast text.
                    chosenTime.set(day, month, year);

                    Calendar c = Calendar.getInstance();
                    // Calendar.set changes only the date fields, so the time of day stays at the
                    // moment of picking. The URL drops it anyway.
                    c.set(year, month, day);
                	
                	transactions.startDateRange = c;
                    long dateLong = chosenTime.toMillis(true);
                    CharSequence formattedDate = DateFormat.format("MMMM dd, yyyy", dateLong);

                    Toast.makeText(transactions.this, "Date picked: "
                            + formattedDate, Toast.LENGTH_SHORT).show();
                    fired1 = true;
                    
                    refreshData();
                }
            }
        }, cYear, cMonth, cDay);

        frag.show(ft, "DateDialogFragment");
    }
	
	/**
	 * Mirror of showStartDateDialog for endDateRange, with its own guard flag.
	 */
	private void showEndDateDialog() {

        FragmentTransaction ft = getFragmentManager().beginTransaction();

        int cDay = transactions.endDateRange.get(Calendar.DAY_OF_MONTH);
        int cMonth = transactions.endDateRange.get(Calendar.MONTH);
        int cYear = transactions.endDateRange.get(Calendar.YEAR);

        frag = DateDialogFragment.newInstance(this, new DateDialogFragmentListener() {
            boolean fired2 = false;
            // updates the end date once and reloads the data
            public void updateChangedDate(int year, int month, int day) {

                if (!fired2)
                {
                    Time chosenTime = new Time();
                    chosenTime.set(day, month, year);

                    Calendar c = Calendar.getInstance();
                    c.set(year, month, day);
                	
                	transactions.endDateRange = c;
                    long dateLong = chosenTime.toMillis(true);
                    CharSequence formattedDate = DateFormat.format("MMMM dd, yyyy", dateLong);

                    Toast.makeText(transactions.this, "Date picked: "
                            + formattedDate, Toast.LENGTH_SHORT).show();
                    fired2 = true;

                    refreshData();
                }
            }
        }, cYear, cMonth, cDay);

        frag.show(ft, "DateDialogFragment");
    }

    /**
     * Callback the date dialog uses to report a pick. month uses Calendar's zero-based numbering,
     * matching the cMonth passed in and the Calendar.set that receives it.
     */
    public interface DateDialogFragmentListener
    {
        public void updateChangedDate(int year, int month, int day);
    }
    
    @Override
    public void onPause() 
    {
    	super.onPause();
    	// Saves the scroll position so onResume can return to it.
    	index = listview.getFirstVisiblePosition();
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	if(transactions.listview != null)
    	{
    		// Restores the position only if the list is still long enough. For example, with index
    		// 25 and 10 rows after a new fetch, it scrolls to the top instead.
    		if(transactions.listview.getCount() > index)
    			transactions.listview.setSelectionFromTop(index, 0);
    		else
    			transactions.listview.setSelectionFromTop(0, 0);
    	}
    }

   
}
