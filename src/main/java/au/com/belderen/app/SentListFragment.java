/*
 * Shows the user's sent messages as a list read from a local database, refreshes that database
 * from a remote API when the last download is over an hour old, and downloads a message's body on
 * demand before passing its local id to the host activity. onCreate builds the list URL with
 * getRequestParas and then either starts MyTask (download, store, rebuild) or calls makeList
 * directly. makeList also runs on every start and on every search-text change, using the static
 * grid_currentQuery. Deleting rows from the contextual action mode stores the selection in static
 * fields, and deleteBulk signs and sends the ids; taskBulkDELETE then removes the rows from the
 * database and the adapter. An authentication failure in a request leads to logout, which posts a
 * signed request and then clears local data before opening the login screen.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import au.com.belderen.data.DatabaseHandler;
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

public class SentListFragment extends ListFragment {

	/**
	 * Static filter text read by makeList; null means no filter. It is set by queryListener and,
	 * being static, outlives this fragment instance.
	 */
	public static String grid_currentQuery = null;
	
	public static final String ID = "Id";
	public static final String DATECREATED = "DateCreated";
	public static final String DATEMODIFIED = "DateModified";
	public static final String RECIPIENTS = "Recipients";
	public static final String SUBJECT = "Subject";
	public static final String BODY = "Body";
	public static final String READ = "Read";
	/**
	 * Preference key, in the update-times file, holding the time of MyTask's last successful
	 * download; onCreate compares it with the current time minus one hour.
	 */
	public static final String lASTUPDATESTRINGSENT = "au.com.belderen.dashboardSentLastupdated";
	/**
	 * Rows last read by makeList, in adapter order; onListItemClick indexes it with the clicked
	 * position, so it must stay in step with objAdapter.
	 */
	public static List<SentDBItem> arrayOfList;
	/**
	 * Replaced on every makeList call; the action-mode listener and taskBulkDELETE read the
	 * selection and items from it.
	 */
	public static SentListRowAdapter objAdapter;
	/**
	 * List URL built by getRequestParas(); rssFeed2 below holds the single-message URL built by
	 * getRequestParas(int).
	 */
	private static String rssFeed = "";
	private static String rssFeed2 = "";
	/**
	 * First visible row, saved in onPause and restored in onResume.
	 */
	public int index = 0;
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
	 * Shared by MyTask, MyTask2 and taskBulkDELETE; each replaces it in onPreExecute, so the
	 * dialog that gets dismissed is the most recently created one.
	 */
	private ProgressDialog pDialog;

	ListView list;
	/**
	 * Captured when delete is chosen in the action mode, and read again by
	 * taskBulkDELETE.onPostExecute to remove rows from the adapter; nulled after use or on cancel.
	 */
	public static SparseBooleanArray listOfPositionsDelete;
	/**
	 * Items to delete, collected alongside listOfPositionsDelete; deleteBulk sends their server
	 * ids and taskBulkDELETE deletes them locally.
	 */
	public static List<SentDBItem> arrayOfDActionItems;
	private Callbacks mCallbacks = sDummyCallbacks;
	private int mActivatedPosition = ListView.INVALID_POSITION;
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	public SentListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		getRequestParas();

		setHasOptionsMenu(true);
		getActivity().getActionBar().setTitle("Sent Items");

		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		boolean mobileData = mPrefs.getBoolean(
				getString(R.string.pref_title_mobile_data_key), true);

		// get time for comparing
		Calendar cal = Calendar.getInstance();
		// Threshold is now minus one hour. Example: last download at 9:00, now 10:30, threshold
		// 9:30, so 9:00 < 9:30 and a download starts; a download at 10:00 is newer than the
		// threshold, so the list is read from the database.
		cal.add(Calendar.HOUR, -1); // one hour ago
		long lastUpdate = cal.getTimeInMillis();
		// times
		SharedPreferences prefs = getActivity().getSharedPreferences(
				getString(R.string.update_times), Context.MODE_PRIVATE);
		// Zero means no successful download has been recorded yet, which also forces a download.
		long lastUpdateTime = prefs.getLong(SentListFragment.lASTUPDATESTRINGSENT, 0);

		// make sure not to double run
		if (lastUpdateTime == 0 || lastUpdateTime < lastUpdate) {

			// Only the first creation downloads; a re-created fragment reads the database instead.
			if (savedInstance == null) {

				if (Utils.isNetworkAvailable(getActivity())) {

					// Wi-Fi is preferred; on mobile data the download runs only when the
					// mobile-data preference, which defaults to true here, allows it.
					if (Utils.isWifiNetworkAvailable(getActivity())) {
						new MyTask().execute(rssFeed);

					} else {
						if (Utils.isDataNetworkAvailable(getActivity())) {
							if (mobileData) {
								new MyTask().execute(rssFeed);
							} else {
								showToast("No wifi access available, change settings to allow mobile data.");
							}
						} else {
							showToast("No Network Connection!!!");
						}
					}

				} else {
					showToast("No Network Connection!!!");
				}

			} else {
				makeList();
			}

		} else {
			makeList();
		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Dismisses a dialog still shown by a running task before the fragment goes away.
		if (pDialog != null) {
			pDialog.dismiss();
		}
		pDialog = null;
	}

	@Override
	public void onStart() {
		super.onStart();

		// The old adapter is notified first, but makeList replaces it right after with a fresh one
		// built from the database.
		if (objAdapter != null) {

			objAdapter.notifyDataSetChanged();

		}

		makeList();

		list = (ListView) getActivity().findViewById(android.R.id.list);
		// Modal multi-choice lets a long press start the contextual action mode handled below.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

		// Set the MultiChoiceModeListener
		list.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

			@Override
			public void onItemCheckedStateChanged(ActionMode mode,
					int position, long id, boolean checked) {

				// Here you can do something when items are
				// selected/de-selected,
				// such as update the title in the CAB
				// Get number selected
				int selectCount = list.getCheckedItemCount();
				// Set the CAB title according to total checked items
				mode.setTitle(selectCount + " Selected");
				// Calls toggleSelection method from ListViewAdapter Class
				objAdapter.toggleSelection(position);

			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				switch (item.getItemId()) {
				case R.id.action_delete:
					// Get Items at that particular position in listview
					listOfPositionsDelete = objAdapter.getSelectedIds();
					// new array to hold paras
					arrayOfDActionItems = new ArrayList<SentDBItem>();

					// Captured all the items selected now loop through them
					for (int z = (listOfPositionsDelete.size() - 1); z >= 0; z--) {
						if (listOfPositionsDelete.valueAt(z)) {
							// Add to data to array for executing
							SentDBItem objDSent = objAdapter
									.getItem(listOfPositionsDelete.keyAt(z));
							arrayOfDActionItems.add(objDSent);

						}
					}
					// The dialog is asynchronous: mode.finish below runs at once, so the selection
					// has to be captured into the static fields before this point.
					new AlertDialog.Builder(getActivity())
							.setTitle("Delete")
							.setMessage("Are you sure?")
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton(
									android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Runs only on confirmation; it uses the items
											// captured above, not the list's current checked
											// state.
											deleteBulk(arrayOfDActionItems);
										}
									})
							.setNegativeButton(
									android.R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// cancel action
											listOfPositionsDelete = null;
											arrayOfDActionItems = null;
										}
									}).show();
					// Closing the action mode triggers onDestroyActionMode, which clears the
					// adapter's selection.
					mode.finish();
					return true;
				default:
					return false;
				}
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				// Inflate the menu for the CAB
				MenuInflater inflater = mode.getMenuInflater();
				// The rowselection menu supplies the action_delete item handled in
				// onActionItemClicked.
				inflater.inflate(R.menu.rowselection, menu);
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				// Here you can make any necessary updates to the activity when
				// the CAB is removed. By default, selected items are
				// deselected/unchecked.
				objAdapter.removeSelection();
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Here you can perform updates to the CAB due to
				// an invalidate() request
				return false;
			}

		});

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			// Restores the row highlighted before the fragment was re-created.
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	/**
	 * Builds rssFeed from the stored user type and API key. A missing type counts as "Affiliate";
	 * any other value, compared case-insensitively, selects the merchant endpoint. With no stored
	 * key, string concatenation appends the text null.
	 */
	public void getRequestParas() {

		SharedPreferences mPrefs = getActivity().getSharedPreferences(
				getString(R.string.user_login), Context.MODE_PRIVATE);
		String userTyp = mPrefs.getString(getString(R.string.user_type),
				"Affiliate");
		String apikey = mPrefs.getString(getString(R.string.user_apikey), null);

		if (userTyp.equalsIgnoreCase("Affiliate")) {
			rssFeed = getString(R.string.apiAfillSentMessages) + "?apiKey="
					+ apikey;
		} else {
			rssFeed = getString(R.string.apiMerchSentMessages) + "?apiKey="
					+ apikey;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the list fragment's content view
		return inflater.inflate(R.layout.sent_list_layout, null);
	}

	/**
	 * Reads all sent rows matching grid_currentQuery, closes the database, and installs a new
	 * static adapter over the result using the inbox row layout.
	 */
	public void makeList() {

		DatabaseHandler db2 = new DatabaseHandler(getActivity());

		try {

			// On ParseException arrayOfList keeps its previous contents, so the new adapter shows
			// the old rows.
			arrayOfList = db2.getAllSents(grid_currentQuery);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		db2.close();

		// Pass the results into ListViewAdapter.java

		objAdapter = new SentListRowAdapter(this.getActivity(),
				R.layout.inbox_row, arrayOfList);

		// Set the ListViewAdapter into ListView

		setListAdapter(objAdapter);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			// Fails fast at attach time, so the onItemSelected calls made later never need a type
			// check.
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(String id);
	}

	@Override
	public void onListItemClick(ListView listView, final View view,
			int position, long id) {
		super.onListItemClick(listView, view, position, id);

		// Get the Item from ListView
		SentDBItem dItem = arrayOfList.get(position);
		
		DatabaseHandler db2 = new DatabaseHandler(getActivity());

		try {
			// Re-reads the row by its local id to get the current body; if that read fails, dItem
			// stays the list copy.
			dItem = db2.getSent(dItem.getId());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		db2.close();

		// A null body or the text "null" means the body has not been downloaded yet, so it is
		// fetched before the item is opened.
		if (dItem.getBody() == null
				|| dItem.getBody().equalsIgnoreCase("null")) {

			getBody(dItem);

		} else {
			// Passes the local database id, not the server's sent id.
			mCallbacks.onItemSelected(String.valueOf(dItem.getId()));

		}

	}

	public void getBody(SentDBItem items) {

		// Builds rssFeed2 from the server-side id, then runs MyTask2 under the same Wi-Fi and
		// mobile-data rules as onCreate.
		getRequestParas(items.getSentId());

		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		boolean mobileData = mPrefs.getBoolean(
				getString(R.string.pref_title_mobile_data_key), true);

		if (Utils.isNetworkAvailable(getActivity())) {

			if (Utils.isWifiNetworkAvailable(getActivity())) {
				new MyTask2().execute(rssFeed2);

			} else {
				if (Utils.isDataNetworkAvailable(getActivity())) {
					if (mobileData) {
						new MyTask2().execute(rssFeed2);
					} else {
						showToast("No wifi access available, change settings to allow mobile data.");
					}
				} else {
					showToast("No Network Connection!!!");
				}
			}

		} else {
			showToast("No Network Connection!!!");
		}

	}

	/**
	 * Downloads the full sent list, stores it, then rebuilds the list on the UI thread through
	 * publishProgress. It returns "" after a response code of 299 or below and null otherwise, and
	 * onPostExecute uses that to decide whether to record the update time.
	 */
	class MyTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// Show Spinning Icon
			super.onPreExecute();

			// update the UI before the task is executed
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			RequestItem request = new RequestItem();
			ResponseItem response = null;
			request.setUrl(params[0]);
			try {
				response = Utils.httpGET(request);

				if ((response != null) && (response.getResponseCode() <= 299)) {

					JSONArray obj;
					try {
						// The body must be a JSON array. If it fails to parse, the database update
						// is skipped, but the code still reaches publishProgress and returns "",
						// so the list is rebuilt from existing rows and the time is recorded.
						obj = new JSONArray(response.getResponseData());
						List<SentDBItem> items = new ArrayList<SentDBItem>();
						// process list

						for (int i = 0; i < obj.length(); i++) {
							// parse json Arrays
							JSONObject table = obj.getJSONObject(i);
							SentDBItem dItem = new SentDBItem();
							try {
								// optInt yields 0 when Id is absent; a missing string field makes
								// getString throw, which drops only that one item.
								dItem.setSentId(table.optInt(ID));
								dItem.setDateCreated(ISO8601
										.toDate(table.getString(DATECREATED)));
								dItem.setDateModified(ISO8601
										.toDate(table.getString(DATEMODIFIED)));
								dItem.setTo(table.getString(RECIPIENTS));
								dItem.setSubject(table.getString(SUBJECT));
								dItem.setBody(table.getString(BODY));
								items.add(dItem);
							} catch (JSONException e1) {
								e1.printStackTrace();
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}

						// update the DB

						DatabaseHandler db2 = new DatabaseHandler(getActivity());
						try {
							// Every parsed item is written in one call; any exception is logged
							// and the list is still refreshed.
							db2.udSentMessages(items);
						} catch (Exception e) {
							e.printStackTrace();
						}
						db2.close();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// onProgressUpdate runs on the UI thread before onPostExecute, so the list is
					// rebuilt before the dialog closes.
					publishProgress("");
					return "";

				} else {

					// For a failed response the toast is posted to the UI thread; execution then
					// reaches the final return null, so no update time is stored.
					final String messageStr = response == null ? "Error"
							: response.getResponseMessage();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Code That Requires UI Thread
							showToast(messageStr);
						}
					});

				}

			} catch (AuthenticationException e1) {

				// Dismisses the dialog on the UI thread and forces logout, because the stored key
				// was rejected.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Code That Requires UI Thread
						showToast("Error retrieving data");
						// force logout ...
						pDialog.dismiss();
						logout();
					}
				});

				e1.printStackTrace();
				return null;
			} catch (NullPointerException e) {
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// A detached fragment has no activity for the database or adapter, so the rebuild is
			// skipped.
			if (getActivity() == null) return;
			makeList();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (getActivity() == null) return;
			// store the time of this update
			SharedPreferences.Editor editor = getActivity()
					.getSharedPreferences(getString(R.string.update_times),
							Context.MODE_PRIVATE).edit();
			// The update time is stored only after a successful request, so a failed or
			// unauthorised one is tried again by the next load.
			if (result != null)
				editor.putLong(SentListFragment.lASTUPDATESTRINGSENT, Calendar
						.getInstance().getTimeInMillis());
			editor.apply();

			// Dismiss the progress dialog
			try {
				// An IllegalArgumentException from dismissing is caught and logged.
				pDialog.dismiss();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Downloads a single message as a JSON object, stores it through AddValuesToDb and returns its
	 * server Id as text. onPostExecute looks that Id up and opens the matching local row.
	 */
	class MyTask2 extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// Show Spinning Icon
			super.onPreExecute();

			// update the UI before the task is executed
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			RequestItem request = new RequestItem();
			ResponseItem response = null;
			request.setUrl(params[0]);
			// Starts as "", so a JSON parse failure still returns a non-null result, which
			// onPostExecute then looks up.
			String sentId = "";
			try {

				response = Utils.httpGET(request);

				if ((response != null) && (response.getResponseCode() <= 299)) {

					JSONObject obj;
					try {
						obj = new JSONObject(response.getResponseData());

						sentId = AddValuesToDb(obj);
					} catch (JSONException e) {

						e.printStackTrace();
					}

				} else {

					final String messageStr = response == null ? "Error"
							: response.getResponseMessage();

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Code That Requires UI Thread
							showToast(messageStr);
						}
					});
				}
			} catch (AuthenticationException e1) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Code That Requires UI Thread
						showToast("Unauthorised!!!");
						// force logout ...
						pDialog.dismiss();
						logout();
					}
				});

				e1.printStackTrace();
				return null;
			} catch (NullPointerException e) {
				// A null result makes onPostExecute only dismiss the dialog.
				return null;
			}

			return sentId;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (getActivity() == null) return;

			if (result != null) {

				try {

					DatabaseHandler db2 = new DatabaseHandler(getActivity());
					SentDBItem databaseItem = null;

					try {

						// Looks up by the server message id returned from doInBackground, not by
						// the local id.
						databaseItem = db2.getSentByMsgId(result);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// The host is told only when a matching row exists; otherwise the dialog just
					// closes.
					if (databaseItem != null) {

						mCallbacks.onItemSelected(String.valueOf(databaseItem
								.getId()));

					}
					db2.close();
					// Dismiss the progress dialog
					pDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

			} else {
				pDialog.dismiss();
			}

		}
	}

	/**
	 * Maps one JSON object onto a SentDBItem with the same fields MyTask uses, writes it with
	 * updateSent and returns the Id as text. Example: {"Id":42,...} returns "42"; a missing Id
	 * gives "0". If a string field is missing, the exception fires before messageId is set, so ""
	 * comes back and nothing is written.
	 */
	protected String AddValuesToDb(JSONObject obj) {

		DatabaseHandler db = new DatabaseHandler(getActivity());
		SentDBItem dItem = new SentDBItem();
		String messageId = "";
		try {

			dItem.setSentId(obj.optInt(ID));
			dItem.setDateCreated(ISO8601.toDate(obj.getString(DATECREATED)));
			dItem.setDateModified(ISO8601.toDate(obj.getString(DATEMODIFIED)));
			dItem.setTo(obj.getString(RECIPIENTS));
			dItem.setSubject(obj.getString(SUBJECT));
			dItem.setBody(obj.getString(BODY));

			messageId = String.valueOf(obj.optInt(ID));

			db.updateSent(dItem);
		} catch (JSONException e) {

			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		db.close();
		return messageId;
	}

	/**
	 * Same choice of endpoint as getRequestParas(), with "/" and the id inserted before the query.
	 * Example: id 42 gives base + "/42?apiKey=" + key.
	 */
	public void getRequestParas(int id) {

		SharedPreferences mPrefs = getActivity().getSharedPreferences(
				getString(R.string.user_login), Context.MODE_PRIVATE);
		String userTyp = mPrefs.getString(getString(R.string.user_type),
				"Affiliate");
		String apikey = mPrefs.getString(getString(R.string.user_apikey), null);

		if (userTyp.equalsIgnoreCase("Affiliate")) {
			rssFeed2 = getString(R.string.apiAfillSentMessages) + "/" + id
					+ "?apiKey=" + apikey;
		} else {
			rssFeed2 = getString(R.string.apiMerchSentMessages) + "/" + id
					+ "?apiKey=" + apikey;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the position only when a row is activated, so onViewCreated restores nothing
		// otherwise.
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

	private void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			// Unchecks the previously activated row before mActivatedPosition is cleared.
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

	public void showToast(String message) {
		// Uses the fragment's activity, so background code has to post through runOnUiThread, as
		// the tasks do.
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.sentbox, menu);

		MenuItem searchDefaultItem = menu.findItem(R.id.grid_default_search);
		SearchView searchDefault = (SearchView) searchDefaultItem
				.getActionView();

		// The listener is attached only when the search item's action view is present.
		if (searchDefault != null) {
			searchDefault.setOnQueryTextListener(queryListener);
		}

	}

	/**
	 * Every keystroke updates the static filter and rebuilds the list from the database, and empty
	 * text clears the filter. Returning false leaves the SearchView's default handling in place.
	 */
	private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextChange(String newText) {

			if (TextUtils.isEmpty(newText)) {
				grid_currentQuery = null;
			} else {
				grid_currentQuery = newText;
			}

			makeList();
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			// Submitting only shows a toast, because filtering already happened on each text
			// change.
			Toast.makeText(getActivity(), "Searching for: " + query + "...",
					Toast.LENGTH_SHORT).show();
			return false;
		}
	};

	/**
	 * Same download path as onCreate but without the one-hour check; here the mobile-data
	 * preference defaults to false instead of true.
	 */
	public void refreshData() {

		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		boolean mobileData = mPrefs.getBoolean(
				getString(R.string.pref_title_mobile_data_key), false);

		if (Utils.isNetworkAvailable(getActivity())) {

			if (Utils.isWifiNetworkAvailable(getActivity())) {
				new MyTask().execute(rssFeed);

			} else {
				if (Utils.isDataNetworkAvailable(getActivity())) {
					if (mobileData) {
						new MyTask().execute(rssFeed);
					} else {
						showToast("No wifi access available, change settings to allow mobile data.");
					}
				} else {
					showToast("No Network Connection!!!");
				}
			}

		} else {
			showToast("No Network Connection!!!");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Remembered so onResume can scroll back after the list is rebuilt.
		index = getListView().getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getListView() != null) {
			// Restores the saved row only if the list still has it. Example: index 5 with 3 rows
			// scrolls to the top instead.
			if (getListView().getCount() > index) {
				getListView().setSelectionFromTop(index, 0);
			} else {
				getListView().setSelectionFromTop(0, 0);
			}
		}
	}

	/**
	 * Signs a POST to the settings endpoint over the apiKey parameter with the stored secret and
	 * sends a body with a null push id, so the server stops sending to this device. Local data is
	 * cleared only after that request runs; without a usable network only a toast appears.
	 */
	protected void logout() {

		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		boolean mobileData = mPrefs.getBoolean(
				getString(R.string.pref_title_mobile_data_key), true);

		SharedPreferences mPrefs2 = getActivity().getSharedPreferences(
				getString(R.string.user_login), Context.MODE_PRIVATE);

		String userType = mPrefs2.getString(getString(R.string.user_type),
				"Affiliate");
		String apikey = mPrefs2.getString(getString(R.string.user_apikey), null);
		String secretSignature = mPrefs2.getString(getString(R.string.user_secret), "");
		String reqUrl = "";

		if (userType.equalsIgnoreCase("Affiliate")) {
			reqUrl = getString(R.string.apiAfillSettings) + "?apiKey="
					+ mPrefs2.getString(getString(R.string.user_apikey), null);
		} else {
			reqUrl = getString(R.string.apiMerchSettings) + "?apiKey="
					+ mPrefs2.getString(getString(R.string.user_apikey), null);
		}

		List<String> uriParas = new ArrayList<String>();

		uriParas.add("apiKey=" + apikey);

		String signature = "";

		try {
			// If signing throws, the exception is logged and the empty signature is appended as
			// is.
			signature = Utils.sha1("POST", reqUrl, secretSignature, uriParas);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		// execute
		if (Utils.isNetworkAvailable(getActivity())) {

			if (Utils.isWifiNetworkAvailable(getActivity())) {
				// The URL already carries apiKey; the signature is appended as a second query
				// parameter.
				new MyTaskLogout().execute(reqUrl + "&signature=" + signature,
						"{\"PushNotificationID\":null,\"ApplicationFlags\":0}");

			} else {
				if (Utils.isDataNetworkAvailable(getActivity())) {
					if (mobileData) {
						new MyTaskLogout().execute(reqUrl + "&signature="
								+ signature,
								"{\"PushNotificationID\":null,\"ApplicationFlags\":0}");
					} else {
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

	/**
	 * Sends the logout POST and ignores its response; onPostExecute calls clearLogout whatever the
	 * outcome, including an authentication failure.
	 */
	class MyTaskLogout extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			RequestItem request = new RequestItem();
			request.setUrl(params[0]);
			request.setContent(params[1]);

			try {
				Utils.httpPOST(request);
			} catch (AuthenticationException e1) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("Unauthorised!!!");
					}
				});

				e1.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			clearLogout();
		}
	}

	protected void clearLogout() {

		DatabaseHandler db2 = new DatabaseHandler(getActivity());
		// Removes every cached row before the login preferences are cleared.
		db2.clearAll();
		db2.close();

		// delete stored login details, including the secret.
		SharedPreferences prefs = getActivity().getSharedPreferences(
				getString(R.string.user_login), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.apply();
		
		Intent i = new Intent(getActivity(), LoginActivity.class);

		// Dont want navigation back to the main activity when logged out
		startActivity(i);

		// Finishing the host means Back from the login screen cannot return to it.
		getActivity().finish();

	}

	/**
	 * Builds a JSON array of server sent ids and sends it, signed for DELETE, to the list
	 * endpoint. Example: ids 7 and 12 give "[7, 12]". An empty selection sends nothing, and on
	 * mobile data with the preference off no request is made.
	 */
	protected void deleteBulk(List<SentDBItem> selectedItems) {

		// build json string for bulk deletion
		String jsonBulkString = "";
		String signature = "";

		if (selectedItems.size() > 0) {

			for (SentDBItem sItems : selectedItems) {

				// The first id opens the bracket; each later one is prefixed with a comma and a
				// space.
				if (jsonBulkString.length() > 0) {
					jsonBulkString += ", " + sItems.getSentId();
				} else {
					jsonBulkString += "[" + sItems.getSentId();
				}
			}

			jsonBulkString += "]";

			SharedPreferences mPrefs = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			boolean mobileData = mPrefs.getBoolean(
					getString(R.string.pref_title_mobile_data_key), true);

			SharedPreferences mPrefs2 = getActivity().getSharedPreferences(
					getString(R.string.user_login), Context.MODE_PRIVATE);

			String userType = mPrefs2.getString(getString(R.string.user_type),
					"Affiliate");
			String apikey = mPrefs2.getString(getString(R.string.user_apikey), null);
			String secretSignature = mPrefs2.getString(
					getString(R.string.user_secret), "");
			String reqUrl = "";

			if (userType.equalsIgnoreCase("Affiliate")) {
				reqUrl = getString(R.string.apiAfillSentMessages) + "?apiKey="
						+ mPrefs2.getString(getString(R.string.user_apikey), null);
			} else {
				reqUrl = getString(R.string.apiMerchSentMessages) + "?apiKey="
						+ mPrefs2.getString(getString(R.string.user_apikey), null);
			}

			List<String> uriParas = new ArrayList<String>();

			uriParas.add("apiKey=" + apikey);

			try {
				// The signature covers the method, URL, secret and apiKey parameter, not the JSON
				// body.
				signature = Utils.sha1("DELETE", reqUrl, secretSignature,
						uriParas);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}

			// execute
			if (Utils.isNetworkAvailable(getActivity())) {

				if (Utils.isWifiNetworkAvailable(getActivity())) {
					new taskBulkDELETE().execute(reqUrl + "&signature="
							+ signature, jsonBulkString);

				} else {
					if (Utils.isDataNetworkAvailable(getActivity())) {
						if (mobileData) {
							new taskBulkDELETE().execute(reqUrl
									+ "&signature=" + signature,
									jsonBulkString);
						}

					} else {
						showToast("Network connection required to log out");
					}
				}

			} else {
				showToast("Network connection required to log out");
			}

		}
	}

	/**
	 * Sends the id array with httpDELETEmultiple; any code below 300 yields the marker "204". On
	 * that marker onPostExecute deletes the rows locally and from the adapter.
	 */
	class taskBulkDELETE extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// Show Spinning Icon
			super.onPreExecute();

			// update the UI before the task is executed
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Loading...");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			RequestItem request = new RequestItem();

			ResponseItem response = null;
			request.setUrl(params[0]);
			request.setContent(params[1]);

			try {
				response = Utils.httpDELETEmultiple(request);

				// On failure the response message, or "Error" for no response, is posted as a
				// toast.
				if ((response == null) || (response.getResponseCode() > 299)) {

					final String statusDesc = response == null ? "Error"
							: response.getResponseMessage();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Code That Requires UI Thread
							showToast(statusDesc);
						}
					});

				}

				// A null response reaches this line and ends in the NullPointerException handler,
				// giving null.
				if (response.getResponseCode() < 300) {
					return "204";
				}

			} catch (AuthenticationException e1) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						showToast("Unauthorised!!!");

						// Runs on the UI thread because logout reads preferences and shows toasts.
						logout();
					}
				});

				e1.printStackTrace();
				
			} catch (NullPointerException e) {
			
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (getActivity() == null) return;

			if (result != null) {

				// Only the success marker from doInBackground triggers local removal.
				if (result.equalsIgnoreCase("204")) {

					// remove the deleted items from the database
					if(arrayOfDActionItems.size() > 0){
					DatabaseHandler db = new DatabaseHandler(getActivity());
					for (SentDBItem dItems : arrayOfDActionItems) {
						// update database
						db.deleteSentItem(dItems.getSentId());
					}
					db.close();

					// loop through the selected positions and remove them
					// from the adapter
					for (int z = (listOfPositionsDelete.size() - 1); z >= 0; z--) {

						if (listOfPositionsDelete.valueAt(z)) {
							// remove the item from the list
							SentDBItem objDField = objAdapter
									.getItem(listOfPositionsDelete.keyAt(z));
							// Removes by object, looked up from the saved positions from the
							// highest position down.
							objAdapter.remove(objDField);

						}
					}

					// refresh the list
					objAdapter.notifyDataSetChanged();
					}

				}

			}

			// clean-up
			listOfPositionsDelete = null;
			arrayOfDActionItems = null;

			pDialog.dismiss();
		}

	}
	
}
