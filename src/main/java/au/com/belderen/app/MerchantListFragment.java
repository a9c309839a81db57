/*
 * Shows the merchant list, read from the local database and refreshed from the merchant API at
 * most once an hour. onCreate decides between a local rebuild via makeList and a network fetch via
 * MyTask. MyTask replaces every stored merchant row with the downloaded ones, then rebuilds the
 * list and records the fetch time. The static filter, query and category fields are shared state
 * that makeList reads, and the search box writes the query. An authentication failure during a
 * fetch runs logout, which posts a signed request through MyTaskLogout and then wipes local data
 * and returns to LoginActivity.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantListFragment extends ListFragment {

	/**
	 * Static, so the rows and adapter outlive a recreated fragment; onListItemClick indexes this
	 * list by row position, so it must stay the same list the adapter was built from.
	 */
	public static List<MerchDBItem> arrayOfList;
	public static MerchListRowAdapter objAdapter;
	/**
	 * Filter, query and category are read by makeList on every rebuild. Being static, they persist
	 * across fragment instances.
	 */
	public static String FILTERVAL = "All";
	public static String grid_currentQuery;
	public static String CATEGORY_val = "All Categories";

	/**
	 * Built in onCreate from the API address plus the stored API key, and reused by every MyTask
	 * started from onCreate or refreshData.
	 */
	private static String rssFeed = "";
	/**
	 * Key in the update_times preferences holding the epoch milliseconds of the last completed
	 * fetch; 0 means no fetch has been recorded.
	 */
	public static final String lASTUPDATESTRINGMERCHANT = "au.com.belderen.dashboardMerchantLastupdated";

	private ProgressDialog pDialog;
	/**
	 * First visible row, saved in onPause and restored in onResume.
	 */
	public int index = 0;

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	// JSON Node values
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
	public static final String TRACKINGURL = "TrackingUrl";
	public static final String TRACKINGCODE = "TrackingCode";

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 * @param id
		 */
		public void onItemSelected(String id);
	}

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(String id) {
		}
	};

	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	/**
	 * The current activated item position.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences pref = getActivity().getSharedPreferences(
				getString(R.string.user_login), Activity.MODE_PRIVATE);
		String myKey = pref.getString(getString(R.string.user_apikey), null);

		// If no key is stored, the query string carries the text "null".
		rssFeed = getString(R.string.apiAfillMerchants) + "?apiKey=" + myKey;

		setHasOptionsMenu(true);

		getActivity().getActionBar().setTitle("Merchants");

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		boolean setMobileData = sharedPrefs.getBoolean(
				getString(R.string.pref_title_mobile_data_key),
				true);

		DatabaseHandler db = new DatabaseHandler(getActivity());
		int merchCount = db.getMerchantCount();
		db.close();

		// Example: at 14:00 the cutoff is 13:00, so a fetch stamped 13:30 counts as fresh and the
		// list is rebuilt from the database without a network call.
		Calendar now = Calendar.getInstance();
		now.add(Calendar.HOUR, -1);
		long hourAgoInMs = now.getTimeInMillis();
		SharedPreferences sharedPrefTimes = getActivity()
				.getSharedPreferences(getString(R.string.update_times), Activity.MODE_PRIVATE);
		long msStamp = sharedPrefTimes.getLong(lASTUPDATESTRINGMERCHANT, 0);

		if (msStamp != 0 && msStamp >= hourAgoInMs) {
			makeList();
		} else {
			// A non-null saved state means the fragment is being recreated, for example after
			// rotation, so it reuses stored rows instead of fetching again.
			if (savedInstanceState == null) {
				if (Utils.isNetworkAvailable(getActivity())) {
					if (Utils.isWifiNetworkAvailable(getActivity())) {
						new MyTask().execute(rssFeed);
					} else if (Utils.isDataNetworkAvailable(getActivity())) {
						if (setMobileData) {
							new MyTask().execute(rssFeed);
						} else {
							showToast("No wifi access available, change settings to allow mobile data.");
						}
					} else {
						showToast("No Network Connection!!!");
					}
				} else {
					// When offline, rows left from an earlier fetch are still shown, with a hint
					// to refresh later.
					if (merchCount > 0) {
						showToast("Refresh for latest data");
						makeList();
					} else {
						showToast("No Network Connection!!!");
					}
				}
			} else {
				makeList();
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.merchant_list_layout, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Dismissing here keeps a shown dialog from outliving its window; the null assignment lets
		// later code see that it is gone.
		if (pDialog != null) {
			pDialog.dismiss();
		}
		pDialog = null;
	}

	/**
	 * Converts one merchant JSON object into a database row. A missing or malformed field makes
	 * getString or ISO8601 throw, and that merchant is skipped without stopping the loop in
	 * MyTask. Each call opens and closes its own DatabaseHandler.
	 */
	protected void addToArray(JSONObject jsonChild) {
		DatabaseHandler db = new DatabaseHandler(getActivity());
		MerchDBItem objTemp = new MerchDBItem();
		try {
			objTemp.setMerchantId(jsonChild.optInt(ID));
			objTemp.setDateCreated(ISO8601.toDate(jsonChild
					.getString(DATECREATED)));
			objTemp.setDateModified(ISO8601.toDate(jsonChild
					.getString(DATEMODIFIED)));
			objTemp.setName(jsonChild.getString(NAME));
			objTemp.setAvatar(jsonChild.getString(AVATAR));
			objTemp.setCommissionRate(getCommRate(
					jsonChild.getString(COMMISSION_RATE),
					jsonChild.getString(COMMISSION_TYPE)));
			// Stores the type with its unit word removed, while the unit has already been folded
			// into the rate string on the line above.
			objTemp.setCommissionType(getCommType(jsonChild
					.getString(COMMISSION_TYPE)));
			objTemp.setCategory(jsonChild.getString(CATEGORY));
			objTemp.setSummary(jsonChild.getString(SUMMARY));
			objTemp.setTargetUrl(jsonChild.getString(TARGETURL));
			objTemp.setStatus(jsonChild.getString(STATUS));
			objTemp.setTrackingUrl(jsonChild.getString(TRACKINGURL));
			objTemp.setTrackingCode(jsonChild.getString(TRACKINGCODE));
			// The index letter is derived from the name so the list can group rows under "#" or a
			// capital letter.
			objTemp.setIndexCol(getIndexColVal(jsonChild.getString(NAME)));

			db.addMerchant(objTemp);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		db.close();
	}

	/**
	 * Returns "#" for names starting with a digit, otherwise the uppercased first character.
	 * Example: "7eleven" gives "#", "amazon" gives "A". An empty name gives " ".
	 */
	public static String getIndexColVal(String value) {
		String res = value.length() == 0 ? " " : value.substring(0, 1);
		if (Character.isDigit(res.charAt(0))) {
			res = "#";
		} else {
			res = res.toUpperCase();
		}
		return res;
	}

	/**
	 * Formats a commission rate for display using the first word of the type. Example: value "5.5"
	 * with type "Dollar Fixed" gives "$5.50"; value "12.5" with type "Percent Sale" gives
	 * "12.50%". Any other first word returns the value unchanged.
	 */
	public static String getCommRate(String value, String type) {
		String tempValue = value;
		String[] split = type.split(" ");
		if (split[0].equalsIgnoreCase("dollar")) {
			// Appending "0" gives two decimals only when the value has exactly one decimal digit.
			tempValue = "$" + value + "0";
		} else if (split[0].equalsIgnoreCase("percent")) {
			tempValue = value + "0%";
		}
		return tempValue;
	}

	/**
	 * Strips the unit word from the type, so "Dollar Fixed" becomes "Fixed". Both calls use
	 * regular expressions, and only a word followed by a space is removed.
	 */
	public static String getCommType(String value) {
		String tempValue = value;
		tempValue = tempValue.replaceAll("Dollar ", "");
		tempValue = tempValue.replaceAll("Percent ", "");
		return tempValue;
	}

	/**
	 * Reloads the rows from the database using the current filter, query and category, then
	 * replaces the adapter. It runs on the UI thread, both from onCreate and from each search
	 * keystroke.
	 */
	public void makeList() {
		DatabaseHandler db = new DatabaseHandler(getActivity());
		try {

			// The category argument is passed only when a specific category is chosen; null and
			// "All Categories" use the two-argument query.
			if (CATEGORY_val != null
					&& !CATEGORY_val.equalsIgnoreCase("All Categories")) {

				arrayOfList = db.getAllMerchants(FILTERVAL, grid_currentQuery,
						CATEGORY_val);
			} else {
				arrayOfList = db.getAllMerchants(FILTERVAL, grid_currentQuery);
			}
		} catch (ParseException e) {
			// On a parse failure arrayOfList keeps its previous value, and the adapter below is
			// built from that.
			e.printStackTrace();
		}
		db.close();

		objAdapter = new MerchListRowAdapter(getActivity(), R.layout.merchant_row, arrayOfList);
		setListAdapter(objAdapter);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		// Replaces the do-nothing callback, which is restored in onDetach so clicks never reach a
		// detached activity.
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);

		// Notify the active callbacks interface (the activity, if the
		// fragment is attached to one) that an item has been selected.
		MerchDBItem curItem = arrayOfList.get(position);
		// Passes the database id of the clicked row, not its position, so the activity looks the
		// item up itself.
		mCallbacks
				.onItemSelected(String.valueOf(curItem.getId()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	/**
	 * Unchecks the previously activated row when asked for INVALID_POSITION, otherwise checks the
	 * new row; the position is kept for onSaveInstanceState.
	 */
	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

	public void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.merchants, menu);

		final MenuItem searchItem = menu.findItem(R.id.grid_default_search);
		final SearchView searchView = (SearchView) searchItem.getActionView();
		if (searchView != null) {
			// Wiring the listener here means the search only works after the options menu has been
			// created.
			searchView.setOnQueryTextListener(queryListener);
		}

	}

	private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextChange(String newText) {

			// An empty box sets the query to null rather than an empty string, so makeList sees no
			// search term.
			if (TextUtils.isEmpty(newText)) {
				grid_currentQuery = null;
			} else {
				grid_currentQuery = newText;
			}
			makeList();
			// Returning false leaves the SearchView's default handling in place.
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			Toast.makeText(getActivity(), "Searching for: " + query + "...",
					Toast.LENGTH_SHORT).show();

			return false;
		}
	};

	/**
	 * Downloads the full merchant list. onPreExecute shows a dialog that blocks input,
	 * doInBackground replaces the table, onProgressUpdate rebuilds the list on the UI thread, and
	 * onPostExecute stores the fetch time and closes the dialog.
	 */
	class MyTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... url) {
			ResponseItem objRes = null;
			RequestItem objReq = new RequestItem();
			objReq.setUrl(url[0]);
			try {
				objRes = Utils.httpGET(objReq);

				// Any response code up to 299 counts as success; a null response or a higher code
				// shows the server's message, or "Error" when there is none.
				if (objRes != null && objRes.getResponseCode() <= 299) {
					// Delete All Records before inserting kinda fresh data
					DatabaseHandler db = new DatabaseHandler(getActivity());
					// Every stored merchant is deleted before parsing. If the body is not a JSON
					// array, the table is left empty.
					db.deleteAllMerchant();
					db.close();

					try {
						JSONArray responseArray = new JSONArray(
								objRes.getResponseData());

						for (int i = 0; i < responseArray.length(); i++) {
							JSONObject jsonChild = responseArray
									.getJSONObject(i);
							addToArray(jsonChild);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Runs makeList on the UI thread through onProgressUpdate, since list views
					// cannot be touched from this worker thread.
					publishProgress("");
				} else {
					String messageStr = "Error";
					if (objRes != null) {
						messageStr = objRes.getResponseMessage();
					}
					// Copied into a final local so the Runnable can read it.
					final String message = messageStr;
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							showToast(message);

						}
					});
				}
			} catch (AuthenticationException e) {

				// The dialog is closed here because logout leaves this screen; onPostExecute still
				// runs afterwards.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showToast("Unauthorised!!!");
						pDialog.dismiss();
						logout();

					}
				});

				e.printStackTrace();
			} catch (NullPointerException e) {

			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// The screen may have been left or rotated meanwhile.
			if (getActivity() == null) return;
			makeList();

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Left or rotated meanwhile: onDestroy has dismissed the dialog already.
			if (getActivity() == null) return;

			// The time is written whether or not the fetch succeeded, so onCreate then reads from
			// the database for the next hour.
			SharedPreferences sharedPrefTimes = getActivity()
					.getSharedPreferences(
							getString(R.string.update_times), Activity.MODE_PRIVATE);
			SharedPreferences.Editor editTimes = sharedPrefTimes.edit();
			editTimes.putLong(lASTUPDATESTRINGMERCHANT, Calendar.getInstance()
					.getTimeInMillis());
			editTimes.apply();

			try {
				// dismiss can throw IllegalArgumentException when the dialog's window is no longer
				// attached; that case is caught and logged.
				pDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Forces a fetch, ignoring the one-hour freshness check in onCreate and without touching the
	 * stored rows when no network is available.
	 */
	public void refreshData() {

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// Here an unset mobile-data preference counts as false, whereas onCreate and logout
		// default it to true.
		boolean setMobileData = sharedPrefs.getBoolean(
				getString(R.string.pref_title_mobile_data_key),
				false);

		if (Utils.isNetworkAvailable(getActivity())) {
			if (Utils.isWifiNetworkAvailable(getActivity())) {
				new MyTask().execute(rssFeed);
			} else if (Utils.isDataNetworkAvailable(getActivity())) {
				if (setMobileData) {
					new MyTask().execute(rssFeed);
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


	@Override
	public void onPause() {
		super.onPause();

		// Saved on pause so onResume can scroll back after the list may have been rebuilt.
		index = getListView().getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getListView() != null) {
			// Example: with index 40 and only 10 rows left after filtering, the list goes back to
			// the top.
			if (getListView().getCount() > index) {
				getListView().setSelectionFromTop(index, 0);
			} else {
				getListView().setSelectionFromTop(0, 0);
			}
		}
	}

	/**
	 * Builds a signed POST to the settings endpoint for the stored user type, falling back to the
	 * affiliate endpoint. It starts MyTaskLogout only when the network rules allow it; otherwise
	 * it shows a toast and the user stays logged in.
	 */
	protected void logout() {

		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		boolean setMobileData = sharedPrefs.getBoolean(
				getString(R.string.pref_title_mobile_data_key),
				true);

		SharedPreferences pref = getActivity().getSharedPreferences(
				getString(R.string.user_login), Activity.MODE_PRIVATE);
		String userType = pref.getString(getString(R.string.user_type),
				"Affiliate");
		String myKey = pref.getString(getString(R.string.user_apikey), null);

		String url = userType.equalsIgnoreCase("Affiliate") ? getString(R.string.apiAfillSettings)
				+ "?apiKey="
				: getString(R.string.apiMerchSettings) + "?apiKey=";
		url = url + pref.getString(getString(R.string.user_apikey), null);

		String signature = "";

		String mySecret = pref
				.getString(getString(R.string.user_secret), "");

		List<String> params = new ArrayList<String>();

		params.add("apiKey=" + myKey);

		try {
			// The signature covers the method, the URL with its apiKey, the stored secret and the
			// apiKey parameter. If signing throws, an empty signature is sent.
			signature = Utils
					.sha1("POST", url, mySecret, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		// The signature is appended after signing, so it is not part of the signed URL.
		url += "&signature=" + signature;
		String myContent = "{\"PushNotificationID\":null,\"ApplicationFlags\":0}";

		if (Utils.isNetworkAvailable(getActivity())) {
			if (Utils.isWifiNetworkAvailable(getActivity())) {
				new MyTaskLogout().execute(url, myContent);
			} else if (Utils.isDataNetworkAvailable(getActivity())) {
				if (setMobileData) {
					new MyTaskLogout().execute(url, myContent);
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
	 * Posts the logout request and then clears local state. An AuthenticationException from the
	 * post is ignored, so clearLogout runs either way.
	 */
	class MyTaskLogout extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			RequestItem objReq = new RequestItem();
			objReq.setUrl(params[0]);
			objReq.setContent(params[1]);
			try {
				Utils.httpPOST(objReq);
			} catch (AuthenticationException e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, where the activity can be replaced.
			clearLogout();
		}

	}

	/**
	 * Wipes the database and every login preference, including the API key and secret, then opens
	 * LoginActivity and finishes the current activity so Back does not return here.
	 */
	protected void clearLogout() {
		DatabaseHandler db = new DatabaseHandler(getActivity());
		db.clearAll();
		db.close();

		SharedPreferences pref = getActivity().getSharedPreferences(
				getString(R.string.user_login), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.apply();

		Intent logout = new Intent(getActivity(), LoginActivity.class);
		startActivity(logout);
		getActivity().finish();
	}

}
