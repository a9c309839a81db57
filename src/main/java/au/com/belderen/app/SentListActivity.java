package au.com.belderen.app;

import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * An activity representing a list of Sents. This activity has different
 * presentations for handset and tablet-size devices. On handsets, the activity
 * presents a list of items, which when touched, lead to a
 * {@link SentDetailActivity} representing sent item details. On tablets, the
 * activity presents the list of items and item details side-by-side using two
 * vertical panes.
 * <p>
 * The activity makes heavy use of fragments. The list of items is a
 * {@link SentListFragment} and the item details (if present) is a
 * {@link SentDetailFragment}.
 * <p>
 * This activity also implements the required {@link SentListFragment.Callbacks}
 * interface to listen for item selections.
 */
public class SentListActivity extends FragmentActivity implements SentListFragment.Callbacks {

	/**
	 * Whether or not the activity is in two-pane mode, i.e. running on a tablet
	 * device.
	 */
	private boolean mTwoPane;

	public static String apiKey;

	public static final String ID = "Id";
	public static final String DATECREATED = "DateCreated";
	public static final String DATEMODIFIED = "DateModified";
	public static final String CONTACTNAME = "ContactName";
	public static final String BUSINESSNAME = "BusinessName";

	public static final String NAME = "Name";
	public static final String CATEGORY = "Category";
	public static final String SUMMARY = "Summary";
	public static final String COMMISSION_TYPE = "CommissionType";
	public static final String COMMISSION_RATE = "CommissionRate";
	public static final String TARGETURL = "TargetUrl";
	public static final String STATUS = "Status";
	public static final String TRACKINGURL = "TrackingUrl";
	public static final String TRACKINGCODE = "TrackingCode";
	public static final String AVATAR = "AvatarUrl";

	public static final String READ = "Read";

	private ProgressDialog pDialog;
	public static String cType;
	private static String rssFeedDownload = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sent_list);

		if (findViewById(R.id.sent_detail_container) != null) {
			// The detail container view is present only in the
			// two-pane layouts. If this view is present, then the
			// activity should be in two-pane mode.
			mTwoPane = true;

			// In two-pane mode, list items should be given the
			// 'activated' state when touched.
			((SentListFragment) getSupportFragmentManager().findFragmentById(R.id.sent_list)).setActivateOnItemClick(true);
		}

		// inbox and sent button
		Button btnInbox = (Button) findViewById(R.id.btnInbox);
		Button btnSent = (Button) findViewById(R.id.btnSent);

		btnInbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent nextScreen = new Intent(SentListActivity.this, InboxListActivity.class);
				nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(nextScreen);
			}
		});
		btnSent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// do nothing
			}
		});
	}

	/**
	 * Callback method from {@link SentListFragment.Callbacks} indicating that
	 * the item with the given ID was selected.
	 */
	@Override
	public void onItemSelected(String id) {
		if (mTwoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString("item_id", id);
			SentDetailFragment fragment = new SentDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction().replace(R.id.sent_detail_container, fragment).commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item ID.
			Intent detailIntent = new Intent(this, SentDetailActivity.class);
			detailIntent.putExtra("item_id", id);
			startActivity(detailIntent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed so that it does not leak after the activity is gone.
		if (pDialog != null) {
			pDialog.dismiss();
		}
		pDialog = null;
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
		// This is the static key shared by other classes. It is refreshed on every start, and a
		// missing key sends the user to login.
		apiKey = settings.getString(getString(R.string.user_apikey), null);

		// presumably not logged in
		if (apiKey == null) {
			Intent intent = new Intent(SentListActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}

	}

	public void onGroupItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_newMessage:
			try {
				// This must run before any download, because MyTaskDownload reads the static
				// rssFeedDownload that this call fills in for the current user type.
				getRequestParasDownload();
				// new message
				cType = "n";
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
				boolean Sync = sharedPref.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.HOUR, -1);
				long cutoff = cal.getTimeInMillis();
				SharedPreferences LastUpdate = getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE);
				long lastUpdate = LastUpdate.getLong(getString(R.string.lastupdatecomposemessage), (long) 0);
				// When no earlier fetch is stored (0), or the stored time is older than one hour,
				// the contact list is downloaded again before composing. A stored time within the
				// last hour opens the composer directly on the cached list.
				if (lastUpdate == 0 || lastUpdate < cutoff) {
					if (Utils.isNetworkAvailable(this)) {
						if (Utils.isWifiNetworkAvailable(this)) {
							new MyTaskDownload().execute(rssFeedDownload);
						} else if (Utils.isDataNetworkAvailable(this)) {
							if (Sync)
								new MyTaskDownload().execute(rssFeedDownload);
							else
								showToast("No wifi access available, change settings to allow mobile data.");
						} else {
							showToast("No Network Connection!!!");
						}
					} else {
						showToast("No Network Connection!!!");
					}
				} else {
					Intent composeIntent = new Intent(this, compose_message.class);
					composeIntent.putExtra("inboxId", "");
					composeIntent.putExtra("composeType", cType);
					startActivityForResult(composeIntent, 1);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		case R.id.action_refresh:
			// call refresh
			((SentListFragment) getSupportFragmentManager().findFragmentById(R.id.sent_list)).refreshData();
			break;
		case R.id.action_settings:
			// call Settings Activity
			Intent in = new Intent(SentListActivity.this, SettingsActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
	}

	class MyTaskDownload extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// progress dialog
			super.onPreExecute();
			pDialog = new ProgressDialog(SentListActivity.this);
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// JSON parsing
			RequestItem request = new RequestItem();
			request.setUrl(params[0]);
			try {
				ResponseItem response = Utils.httpGET(request);
				if (response != null && response.getResponseCode() <= 299) {
					JSONArray contactsArray;
					try {
						contactsArray = new JSONArray(response.getResponseData());
						SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
						String type = settings.getString(getString(R.string.user_type), "Affiliate");
						if (type.equalsIgnoreCase("Affiliate")) {
							DatabaseHandler db = new DatabaseHandler(SentListActivity.this);
							// The stored merchant table is wiped before the new rows go in. If the
							// JSON then fails part way, the table stays partly filled until the
							// next successful download.
							db.deleteAllMerchant();
							db.close();
							for (int i = 0; i < contactsArray.length(); i++) {
								JSONObject entry = contactsArray.getJSONObject(i);
								// Each entry opens and closes its own DatabaseHandler. A bad entry
								// is logged and skipped, and the loop carries on with the rest.
								addToArrayMerchant(entry);
							}
						} else {
							DatabaseHandler db = new DatabaseHandler(SentListActivity.this);
							db.deleteAllAffiliate();
							db.close();
							for (int i = 0; i < contactsArray.length(); i++) {
								JSONObject entry = contactsArray.getJSONObject(i);
								addToArrayAffiliate(entry);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
					// This is a no-op, because onProgressUpdate is empty.
					publishProgress("");
					return "";
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("No data found from web!!!");
						}
					});
					// On a non-2xx response or a null response, the activity finishes from the
					// background thread. onPostExecute then opens no composer.
					finish();
				}

			} catch (AuthenticationException e) {
				// run on ui thread for toast
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("Unauthorised!!!");
						pDialog.dismiss();
						logout();
					}
				});
				e.printStackTrace();
			} catch (NullPointerException e) {
				// do not show any toast
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Called after doInBackground callback
			super.onPostExecute(result);
			try {
				// The timestamp is stored and the composer is opened only when the download and the
				// parse succeeded.
				if (pDialog != null) pDialog.dismiss();
				if (result == null) return;
				SharedPreferences LastUpdate = getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = LastUpdate.edit();
				Calendar cal = Calendar.getInstance();
				long date = cal.getTimeInMillis();
				editor.putLong(getString(R.string.lastupdatecomposemessage), date);
				editor.apply();

				Intent composeIntent = new Intent(SentListActivity.this, compose_message.class);
				composeIntent.putExtra("inboxId", "");
				composeIntent.putExtra("composeType", cType);
				startActivityForResult(composeIntent, 1);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
		}
	}

	protected void addToArrayMerchant(JSONObject entry) {
		DatabaseHandler db = new DatabaseHandler(SentListActivity.this);
		MerchDBItem merchants = new MerchDBItem();

		try {
			merchants.setMerchantId(entry.optInt(ID));
			// Any missing required key throws JSONException, so the whole entry is dropped and
			// nothing is added for it.
			merchants.setDateCreated(ISO8601.toDate(entry.getString(DATECREATED)));
			merchants.setDateModified(ISO8601.toDate(entry.getString(DATEMODIFIED)));
			merchants.setName(entry.getString(NAME));
			merchants.setAvatar(entry.getString(AVATAR));
			merchants.setCommissionRate(getCommRate(entry.getString(COMMISSION_RATE), entry.getString(COMMISSION_TYPE)));
			merchants.setCommissionType(getCommType(entry.getString(COMMISSION_TYPE)));
			merchants.setCategory(entry.getString(CATEGORY));
			merchants.setSummary(entry.getString(SUMMARY));
			merchants.setTargetUrl(entry.getString(TARGETURL));
			merchants.setStatus(entry.getString(STATUS));
			merchants.setTrackingUrl(entry.getString(TRACKINGURL));
			merchants.setTrackingCode(entry.getString(TRACKINGCODE));
			merchants.setIndexCol(getIndexColVal(entry.getString(NAME)));
			db.addMerchant(merchants);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		db.close();
	}

	protected void addToArrayAffiliate(JSONObject entry) {
		DatabaseHandler db = new DatabaseHandler(SentListActivity.this);
		AffiliateDBItem affiliate = new AffiliateDBItem();

		try {
			// An entry whose Id is 187 is skipped and never stored. A missing or non-numeric Id
			// reads as 0 through optInt and is kept.
			if (entry.optInt(ID) != 187) {
				affiliate.setAffiliateId(entry.optInt(ID));
				affiliate.setDateCreated(ISO8601.toDate(entry.getString(DATECREATED)));
				affiliate.setDateModified(ISO8601.toDate(entry.getString(DATEMODIFIED)));
				affiliate.setContactName(entry.getString(CONTACTNAME));
				affiliate.setBusinessName(checkBusinessName(entry.getString(BUSINESSNAME), entry.getString(CONTACTNAME)));
				affiliate.setStatus(entry.getString(STATUS));
				db.addAffiliate(affiliate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		db.close();
	}

	public void getRequestParasDownload() {
		SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
		String type = settings.getString(getString(R.string.user_type), "Affiliate");
		if (type.equalsIgnoreCase("Affiliate"))
			rssFeedDownload = getString(R.string.apiAfillMerchants) + "?apiKey=";
		else
			// merchant
			rssFeedDownload = getString(R.string.apiMerchAffiliates) + "?apiKey=";
		settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
		rssFeedDownload = rssFeedDownload + settings.getString(getString(R.string.user_apikey), null);
	}

	/**
	 * This returns the upper-cased first character, or "#" for a digit. For example "acme" gives
	 * "A" and "7eleven" gives "#". An empty name gives " ".
	 */
	public static String getIndexColVal(String name) {
		String indexVal = name.length() == 0 ? " " : name.substring(0, 1);
		if (Character.isDigit(indexVal.charAt(0))) {
			indexVal = "#";
		} else {
			indexVal = indexVal.toUpperCase();
		}
		return indexVal;
	}

	/**
	 * Only the first word of the type is checked, without regard to case. For example ("5.5",
	 * "Dollar Sale") gives "$5.50", and ("12.5", "Percent Sale") gives "12.50%". Any other type
	 * returns the rate unchanged.
	 */
	public static String getCommRate(String cRate, String cType) {
		String firstPart[] = cType.split(" ");
		if (firstPart[0].equalsIgnoreCase("dollar"))
			cRate = "$" + cRate + "0";
		else if (firstPart[0].equalsIgnoreCase("percent"))
			cRate = cRate + "0%";
		return cRate;
	}

	/**
	 * The "Dollar " and "Percent " prefixes are removed, matching case exactly. For example
	 * "Percent Sale" becomes "Sale".
	 */
	public static String getCommType(String cType) {
		cType = cType.replaceAll("Dollar ", "");
		cType = cType.replaceAll("Percent ", "");
		return cType;
	}

	/**
	 * A JSON null read through getString arrives as the literal text "null". In that case the
	 * contact name is used as the business name.
	 */
	public static String checkBusinessName(String bName, String cName) {
		if (bName.contentEquals("null"))
			// business name is null, use contact name
			return cName;
		else
			return bName;
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	protected void logout() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean Sync = sharedPref.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
		String request = "";
		String rawData = "";
		String api = "";
		String signature = "";
		SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
		String type = settings.getString(getString(R.string.user_type), "Affiliate");
		String apiKey = settings.getString(getString(R.string.user_apikey), null);
		String secret = settings.getString(getString(R.string.user_secret), "");

		if (type.equalsIgnoreCase("Affiliate"))
			api = getString(R.string.apiAfillSettings) + "?apiKey=";
		else
			// merchant
			api = getString(R.string.apiMerchSettings) + "?apiKey=";

		// The key is read from preferences again, so it matches apiKey above. If the key is
		// missing, the literal "null" is appended to the URL.
		api += settings.getString(getString(R.string.user_apikey), null);
		List<String> params = new ArrayList<String>();
		params.add("apiKey=" + apiKey);
		request = "POST";
		try {
			// The signature covers the method, the full URL and the apiKey parameter, so all three
			// must match what is sent. If signing fails, the signature stays an empty string.
			signature = Utils.sha1(request, api, secret, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		rawData = "{\"PushNotificationID\":null,\"ApplicationFlags\":0}";

		if (Utils.isNetworkAvailable(this)) {
			if (Utils.isWifiNetworkAvailable(this)) {
				// Send logout request to the service provider asynchronously
				new MyTaskLogout().execute(api + "&signature=" + signature, rawData);
			} else if (Utils.isDataNetworkAvailable(this)) {
				// On mobile data with sync turned off, no request is sent and the user is told why,
				// so the local data is not cleared.
				if (Sync) {
					new MyTaskLogout().execute(api + "&signature=" + signature, rawData);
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

	class MyTaskLogout extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			RequestItem request = new RequestItem();
			request.setUrl(params[0]);
			request.setContent(params[1]);
			try {
				// The logout result is ignored, including an auth failure. clearLogout runs
				// regardless of the result.
				Utils.httpPOST(request);
			} catch (AuthenticationException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// update the UI (this is executed on UI thread)
			super.onPostExecute(result);
			clearLogout();
		}
	}

	protected void clearLogout() {
		// clear database
		DatabaseHandler db = new DatabaseHandler(SentListActivity.this);
		// Local data and saved login are both wiped, and then the login screen opens and this
		// activity closes.
		db.clearAll();
		db.close();

		// clear preferences
		SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear().apply();
		Intent intent = new Intent(SentListActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
}
