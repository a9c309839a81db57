/*
 * Hosts the inbox list in one or two panes and handles the action menu: composing a message,
 * opening settings, refreshing, and filtering by read status. Before compose opens, the contact
 * list is downloaded again when the last refresh is over an hour old. getRequestParasDownload
 * writes the URL into the static rssFeedDownload. MyTaskDownload then fetches JSON, refills the
 * merchant or affiliate table through DatabaseHandler by stored user type, stamps the update time
 * and starts compose. An unauthorised reply leads to logout, which signs a POST, sends it with
 * MyTaskLogout, and then clearLogout wipes local data and returns to LoginActivity.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import au.com.belderen.data.AffiliateDBItem;
import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.MerchDBItem;
import au.com.belderen.data.RequestItem;
import au.com.belderen.data.ResponseItem;
import au.com.belderen.util.AuthenticationException;
import au.com.belderen.util.ISO8601;
import au.com.belderen.util.Utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxListActivity extends FragmentActivity implements 
InboxListFragment.Callbacks {

	/**
	 * True only when the layout holds a detail container; onItemSelected then swaps a detail
	 * fragment in place instead of starting an activity.
	 */
	private boolean mTwoPane;
	/**
	 * Download URL written by getRequestParasDownload and read when MyTaskDownload starts; being
	 * static, it is shared by every instance.
	 */
	private static String rssFeedDownload = "";
	/**
	 * Shown by MyTaskDownload and dismissed by the task or by onDestroy, which also sets it to
	 * null.
	 */
	private ProgressDialog pDialog;
	/**
	 * Read from the login preferences on each onStart; null sends the user to LoginActivity.
	 */
	public static String apiKey;
	/**
	 * Passed to compose as the composeType extra; the new-message action sets it to "n" before
	 * either path starts compose.
	 */
	public static String cType;
	/**
	 * Checked index in the status dialog (0 All, 1 Read, 2 Unread), kept so the dialog reopens on
	 * the last choice.
	 */
	public int selectedStatus = 0;

	/**
	 * JSON keys read from each merchant or affiliate object in the download reply.
	 */
	public static final String ID = "Id";
	public static final String DATECREATED = "DateCreated";
	public static final String DATEMODIFIED = "DateModified";
	public static final String NAME = "Name";
	public static final String AVATAR = "AvatarUrl";
	public static final String COMMISSION_RATE = "CommissionRate";
	public static final String COMMISSION_TYPE = "CommissionType";
	public static final String CATEGORY = "Category";
	public static final String SUMMARY = "Summary";
	public static final String TARGETURL = "TargetUrl";
	public static final String STATUS = "Status";
	public static final String READ = "Read";
	public static final String TRACKINGURL = "TrackingUrl";
	public static final String TRACKINGCODE = "TrackingCode";
	
	/**
	 * Keys read only for affiliate objects.
	 */
	public static final String CONTACTNAME = "ContactName";
	public static final String BUSINESSNAME = "BusinessName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox_list);
		
		// The detail container exists only in the wide layout, so its presence alone selects
		// two-pane mode; clicked list items then stay highlighted.
		if (findViewById(R.id.inbox_detail_container) != null) {
			mTwoPane = true;
			
			((InboxListFragment) getSupportFragmentManager().findFragmentById(
					R.id.inbox_list)).setActivateOnItemClick(true);
		}
		
		Button btnInbox = (Button) findViewById(R.id.btnInbox);
		Button btnSent = (Button) findViewById(R.id.btnSent);

		// The inbox is the current screen, so this button does nothing.
		btnInbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		btnSent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InboxListActivity.this, SentListActivity.class);
		        // CLEAR_TOP with SINGLE_TOP brings back an existing SentListActivity in the task
		        // instead of stacking a second copy.
		        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
		        		  Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        startActivity(intent);
			}
		});
	}

	@Override
	public void onItemSelected(String id) {
		// Both paths pass the id under item_id; in two-pane mode the new fragment replaces
		// whatever the container held.
		if (mTwoPane) {
			Bundle arguments = new Bundle();
			arguments.putString("item_id", id);
			InboxDetailFragment fragment = new InboxDetailFragment();
			
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.inbox_detail_container, fragment).commit();
		} else {
			Intent detailIntent = new Intent(this, InboxDetailActivity.class);
			
			detailIntent.putExtra("item_id", id);
			startActivity(detailIntent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Opening the inbox resets the message counter kept by GcmIntentService and cancels its
		// status-bar notification by a fixed id.
		GcmIntentService.numMessages = 0;
		NotificationManager notificationManager = (NotificationManager)getSystemService(Activity.NOTIFICATION_SERVICE);
		notificationManager.cancel(16);
		
		SharedPreferences settings = getSharedPreferences(getString(R.string.user_login),	Activity.MODE_PRIVATE);
		
		apiKey = settings.getString(getString(R.string.user_apikey), null);
		if (apiKey == null) { 
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivity(loginIntent);
			// finish drops the inbox so that Back from the login screen does not return to it.
			finish();
		}
	}

	/**
	 * Handles action-menu clicks; an id not listed here does nothing.
	 */
	public void onGroupItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case (R.id.action_newMessage):
			try {
				// The URL is built before the age check, so rssFeedDownload is current whenever
				// MyTaskDownload runs.
				getRequestParasDownload();
				cType = "n";
				
				Calendar cal = Calendar.getInstance();
			    // The cutoff is one hour before now. At 10:30, a stored 9:15 is before 9:30 and
			    // triggers a download, while a stored 9:45 opens compose directly.
			    cal.add(Calendar.HOUR, -1);
			    
			    long cutoff = cal.getTimeInMillis();
				
				SharedPreferences settings = getSharedPreferences(getString(R.string.update_times), Activity.MODE_PRIVATE);
				
				long lastUpdate = settings.getLong(getString(R.string.lastupdatecomposemessage), 0L);
				// A refresh happens when there has never been one (0), or when the stored time is
				// earlier than the cutoff. Otherwise compose opens straight away with the cached
				// contacts.
				if (lastUpdate == 0L || lastUpdate < cutoff) {
					
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(InboxListActivity.this);
					// Whether mobile data may be used; defaults to true when never set.
					Boolean pSync = sharedPref.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
					
					// Wi-Fi always allows the download and mobile data does so only when the
					// preference allows. Otherwise a toast appears and compose does not open.
					if (Utils.isNetworkAvailable(this)) {
						if (Utils.isWifiNetworkAvailable(this)) {
							new MyTaskDownload().execute(new String[] { rssFeedDownload });
						}
						else if (Utils.isDataNetworkAvailable(this)) {
							if (pSync) {
								//allow mobile data network connection
								new MyTaskDownload().execute(new String[] { rssFeedDownload });
							}
							else {
								showToast("No wifi access available, change settings to allow mobile data.");
							}
						}
						else {
							showToast("No Network Connection!!!");
						}
					}
					else {
						showToast("No Network Connection!!!");
					}					
				}
				else {
					// Cached contacts are recent enough, so compose opens at once; request code 1
					// matches the one used after a download.
					Intent composeIntent = new Intent(this, compose_message.class);

					composeIntent.putExtra("inboxId", "");
					composeIntent.putExtra("composeType", cType);
					startActivityForResult(composeIntent, 1);
				}
			}
			catch (NumberFormatException e) {
			    e.printStackTrace();
			}
			break;
		case R.id.action_settings:
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingsIntent);
			break;

		// Reloads the list through the fragment declared in the layout as inbox_list.
		case R.id.action_refresh:
			
			((InboxListFragment) getSupportFragmentManager().findFragmentById(
					R.id.inbox_list)).refreshData();
			
			break;

		case R.id.action_statusFilter:
			
			showDialog();
			
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps a showing progress dialog from outliving the activity's window.
		if (pDialog != null) {
			pDialog.dismiss();
		}

		pDialog = null;
	}
	
	/**
	 * Fetches the contact list for compose. The dialog is shown on the UI thread, the GET and
	 * database writes run in the background, and onPostExecute stamps the time and opens compose.
	 */
	class MyTaskDownload extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(InboxListActivity.this);
			pDialog.setMessage("Loading...");
			// Not cancelable, so the user waits until the task ends.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			
			RequestItem request = new RequestItem();
			request.setUrl(params[0]);

			try {
				ResponseItem response = Utils.httpGET(request);
				// Any code up to 299 counts as success. A null response or a higher code shows a
				// toast with the server message, or "Error" when there is no response.
				if (response != null && response.getResponseCode() <= 299) {
					try {
						JSONArray jArr = new JSONArray(response.getResponseData());
						
						SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);
							
						// User type picks the table: affiliates store merchants and anyone else
						// stores affiliates. A missing type defaults to Affiliate.
						String userType = settings.getString(getString(R.string.user_type), "Affiliate");
						if (userType.equalsIgnoreCase("Affiliate")) {
							DatabaseHandler db = new DatabaseHandler(InboxListActivity.this);
							// The table is emptied before inserting, so the cache mirrors only
							// this reply; a JSON error part way through stops the loop and keeps
							// the rows already inserted.
							db.deleteAllMerchant();
							db.close();
							
							for (int i = 0; i < jArr.length(); i++) {
								JSONObject merchObj = jArr.getJSONObject(i);
								addToArrayMerchant(merchObj);
							}
						}
						else {
							DatabaseHandler db = new DatabaseHandler(InboxListActivity.this);
							db.deleteAllAffiliate();
							db.close();
							
							for (int i = 0; i < jArr.length(); i++) {
								JSONObject affObj = jArr.getJSONObject(i);
								addToArrayAffiliate(affObj);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						return null;
					}
					publishProgress("");
					
				}
				else {
					final String messageStr = response == null ? "Error" : response.getResponseMessage();
					// Toasts must be shown on the UI thread, hence runOnUiThread from the
					// background method.
					runOnUiThread(new Runnable() {
						public void run() {
							showToast(messageStr);
						}
					});
					
				}
			} catch (AuthenticationException e) {
				// logout runs on the UI thread because it shows toasts and starts another
				// AsyncTask.
				runOnUiThread(new Runnable() {
					public void run() {
						showToast("Unauthorised!!!");
						if (pDialog != null) pDialog.dismiss();
						logout();
					}
				});
				e.printStackTrace();
			}catch (NullPointerException e) {
				pDialog.dismiss();
				return null;
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... contents) {
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs after every return from doInBackground, so the time is stamped and compose
			// opens even when the download failed.
			super.onPostExecute(result);
			try {
				if (pDialog != null) pDialog.dismiss();
				SharedPreferences settingsTime = getSharedPreferences(getString(R.string.update_times), Activity.MODE_PRIVATE);
				SharedPreferences.Editor editorTime = settingsTime.edit();
				
				Calendar cal = Calendar.getInstance();
				// This stamp is what the one-hour check in onGroupItemClick compares against.
				editorTime.putLong(getString(R.string.lastupdatecomposemessage), cal.getTimeInMillis());
				editorTime.apply();
				
				Intent composeIntent = new Intent(InboxListActivity.this, compose_message.class);

				composeIntent.putExtra("inboxId", "");
				composeIntent.putExtra("composeType", cType);
				startActivityForResult(composeIntent, 1);
			}
			catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Maps one merchant object to a MerchDBItem and inserts it. getString throws JSONException
	 * when a key is absent; the error is logged and the row skipped. Each call opens and closes
	 * its own DatabaseHandler.
	 */
	protected void addToArrayMerchant(JSONObject c) {
		DatabaseHandler db = new DatabaseHandler(InboxListActivity.this);
		MerchDBItem merchant = new MerchDBItem();
		
		try {	
			// optInt gives 0 instead of throwing when Id is absent or not numeric.
			merchant.setMerchantId(c.optInt(ID));
			merchant.setDateCreated(ISO8601.toDate(c.getString(DATECREATED)));
			merchant.setDateModified(ISO8601.toDate(c.getString(DATEMODIFIED)));
			merchant.setName(c.getString(NAME));
			merchant.setAvatar(c.getString(AVATAR));
			// The rate is formatted from the raw type text, before getCommType strips its prefix.
			merchant.setCommissionRate(getCommRate(c.getString(COMMISSION_RATE), c.getString(COMMISSION_TYPE)));
			merchant.setCommissionType(getCommType(c.getString(COMMISSION_TYPE)));
			merchant.setCategory(c.getString(CATEGORY));
			merchant.setSummary(c.getString(SUMMARY));
			merchant.setTargetUrl(c.getString(TARGETURL));
			merchant.setStatus(c.getString(STATUS));
			merchant.setTrackingUrl(c.getString(TRACKINGURL));
			merchant.setTrackingCode(c.getString(TRACKINGCODE));
			// The index letter comes from the name, e.g. "acme" gives "A".
			merchant.setIndexCol(getIndexColVal(c.getString(NAME)));
			db.addMerchant(merchant);
		}
		catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		db.close();
	}
	
	/**
	 * Same mapping for affiliates, except that an object whose Id is 187 is not stored.
	 */
	protected void addToArrayAffiliate(JSONObject c) {
		DatabaseHandler db = new DatabaseHandler(InboxListActivity.this);
		AffiliateDBItem affiliate = new AffiliateDBItem();
		
		try {	
			if (c.optInt(ID) != 187) {
				affiliate.setAffiliateId(c.optInt(ID));
				affiliate.setDateCreated(ISO8601.toDate(c.getString(DATECREATED)));
				affiliate.setDateModified(ISO8601.toDate(c.getString(DATEMODIFIED)));
				affiliate.setContactName(c.getString(CONTACTNAME));
				// A business name holding the literal text null falls back to the contact name.
				affiliate.setBusinessName(checkBusinessName(c.getString(BUSINESSNAME), c.getString(CONTACTNAME)));			
				affiliate.setStatus(c.getString(STATUS));			
				db.addAffiliate(affiliate);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		db.close();
	}

	/**
	 * Sets rssFeedDownload to the merchants endpoint for affiliates and to the affiliates endpoint
	 * otherwise, with the API key appended as a query value; a missing key appends the text null.
	 */
	public void getRequestParasDownload() {
		SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);
			
		String userType = settings.getString(getString(R.string.user_type), "Affiliate");
		if (userType.equalsIgnoreCase("Affiliate")) {
			rssFeedDownload = getString(R.string.apiAfillMerchants) + "?apiKey=";
		} else {
			rssFeedDownload = getString(R.string.apiMerchAffiliates) + "?apiKey=";
		}
		rssFeedDownload += settings.getString(getString(R.string.user_apikey), null);
	}

	/**
	 * Gives the index letter: an uppercase first character, or "#" when it is a digit. An empty
	 * name gives " ".
	 */
	public static String getIndexColVal(String name) {
		String fLetter = name.length() == 0 ? " " : name.substring(0, 1);
		if (Character.isDigit(fLetter.charAt(0))) {
			fLetter = "#";
		}
		else {
			fLetter = fLetter.toUpperCase();
		}
		return fLetter;
	}

	/**
	 * Only the first word of the type counts, case-insensitively. ("12.5", "Dollar Fixed") gives
	 * "$12.50", ("7.5", "Percent Sale") gives "7.50%", and any other type returns the value
	 * unchanged.
	 */
	public static String getCommRate(String cValue, String cType) {
		String rValue = cValue;
		String[] theType = cType.split(" ");
		if (theType[0].equalsIgnoreCase("dollar")) {
			rValue = "$" + cValue + "0";
		}
		else if (theType[0].equalsIgnoreCase("percent")) {
			rValue = cValue + "0%";
		}
		return rValue;
	}

	/**
	 * Removes "Dollar " and "Percent " case-sensitively wherever they occur, e.g. "Percent Sale"
	 * gives "Sale".
	 */
	public static String getCommType(String cType) {
		return cType.replaceAll("Dollar ", "").replaceAll("Percent ", "");
	}
	
	public static String checkBusinessName(String bValue, String cValue) {
		String rValue = bValue;
		if (bValue.contentEquals("null")) {
			rValue = cValue;
		}
		return rValue;
	}

	public void showToast(final String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	private void showDialog() {
	    
	    // Option order must match selectedStatus and the FILTERVAL set below: 0 All, 1 "true" for
	    // read, 2 "false" for unread.
	    final CharSequence[] options = { "All", "Read", "Unread" };
	       
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Select Status");
	    
	    // Each choice rebuilds the fragment's list at once; nothing here dismisses the dialog.
	    builder.setSingleChoiceItems(options, selectedStatus, new DialogInterface.OnClickListener() {

	        public void onClick(DialogInterface dialog, int item) {
	            if (item == 0) {
	            	selectedStatus = 0;
	    	    	InboxListFragment.FILTERVAL = "All";
	    	    	((InboxListFragment) getSupportFragmentManager().findFragmentById(R.id.inbox_list)).makeList();
	            }
	            else if (item == 1) {
	            	selectedStatus = 1;
	    	    	InboxListFragment.FILTERVAL = "true";
	    	    	((InboxListFragment) getSupportFragmentManager().findFragmentById(R.id.inbox_list)).makeList();
	            }
	            else if (item == 2) {
	            	selectedStatus = 2;
	    	    	InboxListFragment.FILTERVAL = "false";
	    	    	((InboxListFragment) getSupportFragmentManager().findFragmentById(R.id.inbox_list)).makeList();
	            }
	        }
	    });

	    AlertDialog dialog = builder.create();
	    dialog.show();
	}	
	
	protected void logout() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(InboxListActivity.this);
		Boolean pSync = sharedPref.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
		
		SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);
		
		String userType = settings.getString(getString(R.string.user_type), "Affiliate");
		String appKey = settings.getString(getString(R.string.user_apikey), null);
		// The secret defaults to empty and the signature is still computed with it.
		String secKey = settings.getString(getString(R.string.user_secret), "");
		String requestUrl = "";
			
		if (userType.equalsIgnoreCase("Affiliate")) {
			requestUrl = getString(R.string.apiAfillSettings) + "?apiKey=";
        } else {
        	requestUrl = getString(R.string.apiMerchSettings) + "?apiKey=";
        }
		requestUrl += settings.getString(getString(R.string.user_apikey), null);
		String sign = "";
		List<String> requestParas = new ArrayList<String>();
		requestParas.add("apiKey=" + appKey);
		try {
			// The signature covers the method, URL and apiKey parameter; if hashing throws, it
			// stays empty and is still appended.
			sign = Utils.sha1("POST", requestUrl, secKey, requestParas);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		
		if (Utils.isNetworkAvailable(this)) {
			if (Utils.isWifiNetworkAvailable(this)) {
				new MyTaskLogout().execute(new String[] { requestUrl + "&signature=" + sign, "{\"PushNotificationID\":null,\"ApplicationFlags\":0}"});
			}
			else if (Utils.isDataNetworkAvailable(this)) {
				// When mobile data is disallowed, a message says so; the user stays logged in.
				if (pSync) {
					//allow mobile data network connection
					new MyTaskLogout().execute(new String[] { requestUrl + "&signature=" + sign, "{\"PushNotificationID\":null,\"ApplicationFlags\":0}"});
				}
				else {
					showToast("No wifi access available, change settings to allow mobile data.");
				}
			}
			else {
				showToast("Network connection required to log out");
			}
		}
		else {
			showToast("Network connection required to log out");
		}
	}
	
	/**
	 * Posts the logout request. An AuthenticationException is ignored, so local data is cleared
	 * whatever the server replies.
	 */
	class MyTaskLogout extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			RequestItem request = new RequestItem();
			request.setUrl(params[0]);
			request.setContent(params[1]);
			try {
				Utils.httpPOST(request);
			} catch (AuthenticationException e) {
				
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
	 * Clears every table and all login preferences, including the API key, so a later onStart
	 * would demand login. The update_times preferences are left as they are.
	 */
	protected void clearLogout() {
		DatabaseHandler db = new DatabaseHandler(InboxListActivity.this);
		db.clearAll();
		db.close();

		SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.clear();
		editor.apply();
		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivity(loginIntent);
		finish();
	}

}
