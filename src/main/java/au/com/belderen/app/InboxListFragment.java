/*
 * Lists inbox messages from the local database and keeps them in step with the server. onCreate
 * fetches the whole inbox with MyTask only on a fresh start and only when the fetch time stored
 * under lASTUPDATESTRINGINBOX is missing or over an hour old; otherwise, and in every onStart,
 * makeList rebuilds the adapter from the database using the static FILTERVAL and
 * grid_currentQuery. Clicking a row opens it through the host's Callbacks, and when its body is
 * missing MyTask2 fetches it first. A multi-choice action mode drives markBulk and deleteBulk,
 * which update the database and unread count and send signed PUT or DELETE requests;
 * authentication failures log out through InboxListActivity.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.InboxDBItem;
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

/**
 * The inbox list: fetched on the hourly rule and merged into the database, filtered by FILTERVAL
 * and the search text; a long press selects rows to mark read or unread or to delete.
 */
public class InboxListFragment extends ListFragment {

	/**
	 * The search text, set by queryListener and null when the box is empty; it is static, so it is
	 * shared and outlives this instance.
	 */
	public static String grid_currentQuery = null;
	// "All", "true" or "false", as InboxListActivity.showDialog sets it.
	public static String FILTERVAL = "All";

	/**
	 * JSON field names in the server's message objects, used by both MyTask and AddValuesToDb.
	 */
	public static final String ID = "Id";
	public static final String DATECREATED = "DateCreated";
	public static final String DATEMODIFIED = "DateModified";
	public static final String SENDERID = "SenderId";
	public static final String SENDERNAME = "SenderName";
	public static final String SUBJECT = "Subject";
	public static final String BODY = "Body";
	public static final String READ = "Read";
	/**
	 * Key in the update_times preferences that holds the time of the last full fetch, in
	 * milliseconds.
	 */
	public static final String lASTUPDATESTRINGINBOX = "au.com.belderen.dashboardInboxLastupdated";
	/**
	 * The rows the adapter shows; onListItemClick indexes it by list position, so it must stay the
	 * list that makeList passed to the adapter.
	 */
	public static List<InboxDBItem> arrayOfList;
	public static InboxListRowAdapter objAdapter;
	/**
	 * The full-inbox URL, built once in onCreate and reused by refreshData.
	 */
	private static String rssFeed = "";
	/**
	 * Overwritten for each message by getRequestParas(int); getBody and markBulk read it right
	 * after each call.
	 */
	private static String rssFeed2 = "";
	/**
	 * The first visible row, saved in onPause and restored in onResume.
	 */
	public int index = 0;

	/**
	 * Used while no activity is attached, so mCallbacks is never null.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(String id) {
		}
	};
	private ProgressDialog pDialog;

	ListView list;
	/**
	 * Selected positions kept for deletion until the confirm dialog's No button or taskBulkDELETE
	 * clears them.
	 */
	public static SparseBooleanArray listOfPositionsDelete;
	/**
	 * The items chosen for deletion; taskBulkDELETE.onPostExecute removes exactly these from the
	 * database and the adapter.
	 */
	public static List<InboxDBItem> arrayOfDActionItems;
	private Callbacks mCallbacks = sDummyCallbacks;
	/**
	 * The activated row in single-choice mode; it is saved across recreation in
	 * onSaveInstanceState.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	public InboxListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		// rssFeed must be built before MyTask can be started below.
		getRequestParas();

		setHasOptionsMenu(true);
		getActivity().getActionBar().setTitle("Inbox");

		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		boolean mobileData = mPrefs.getBoolean(
				getString(R.string.pref_title_mobile_data_key), true);

		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, -1); // one hour ago
		long lastUpdate = cal.getTimeInMillis();
		SharedPreferences prefs = getActivity().getSharedPreferences(
				getString(R.string.update_times), Context.MODE_PRIVATE);
		long lastUpdateTime = prefs.getLong(InboxListFragment.lASTUPDATESTRINGINBOX, 0);

		// A recreated fragment never fetches, which avoids a second download on rotation. For
		// example, a fetch 30 minutes ago also takes the database branch.
		if ((lastUpdateTime == 0 || lastUpdateTime < lastUpdate) && savedInstance == null) {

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

		} else {
			makeList();
		}

	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		if (pDialog != null) {
			pDialog.dismiss();
		}
		pDialog = null;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Rebuilds the list from the database, so a message read, unread or deleted in the
		// detail shows here on return.
		makeList();

		// The list view is looked up through the activity, so it must be in the host's layout
		// under android.R.id.list.
		list = (ListView) getActivity().findViewById(android.R.id.list);
		// Multi-choice modal mode makes a long press start the action mode handled below.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

		list.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

			@Override
			public void onItemCheckedStateChanged(ActionMode mode,
					int position, long id, boolean checked) {
				int selectCount = list.getCheckedItemCount();
				// The title shows the checked count, for example "3 Selected".
				mode.setTitle(selectCount + " Selected");
				// The adapter keeps its own selection; its getSelectedIds, not the ListView's
				// checked items, feed the actions below.
				objAdapter.toggleSelection(position);
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				switch (item.getItemId()) {
				case R.id.action_markread:
					markBulk(objAdapter.getSelectedIds(), true);
					// Ending the mode runs onDestroyActionMode, which clears the adapter's
					// selection, so the ids must be read before this call.
					mode.finish();
					return true;
				case R.id.action_markunread:
					markBulk(objAdapter.getSelectedIds(), false);
					mode.finish();
					return true;
				case R.id.action_delete:
					listOfPositionsDelete = objAdapter.getSelectedIds();
					// The items are collected before the dialog because mode.finish below clears
					// the selection before the user answers.
					arrayOfDActionItems = new ArrayList<InboxDBItem>();

					// Entries whose value is false are unchecked positions and are skipped.
					for (int z = (listOfPositionsDelete.size() - 1); z >= 0; z--) {
						if (listOfPositionsDelete.valueAt(z)) {
							arrayOfDActionItems.add(objAdapter
									.getItem(listOfPositionsDelete.keyAt(z)));
						}
					}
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
											deleteBulk(arrayOfDActionItems);
										}
									})
							.setNegativeButton(
									android.R.string.no,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// Choosing No discards the pending deletion; nothing
											// is sent.
											listOfPositionsDelete = null;
											arrayOfDActionItems = null;
										}
									}).show();
					mode.finish();
					return true;
				default:
					return false;
				}
			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				MenuInflater inflater = mode.getMenuInflater();
				inflater.inflate(R.menu.inboxrowselection, menu);
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {
				objAdapter.removeSelection();
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// False tells the framework that the menu was not changed.
				return false;
			}

		});

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restores the activated row only if one was saved.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	/**
	 * Builds an unsigned list URL such as "<inbox>?apiKey=K", for either the affiliate or the
	 * merchant endpoint.
	 */
	public void getRequestParas() {

		SharedPreferences mPrefs = getActivity().getSharedPreferences(
				getString(R.string.user_login), Context.MODE_PRIVATE);
		String userTyp = mPrefs.getString(getString(R.string.user_type),
				"Affiliate");
		String apikey = mPrefs.getString(getString(R.string.user_apikey), null);

		if (userTyp.equalsIgnoreCase("Affiliate")) {
			rssFeed = getString(R.string.apiAfillInboxMessages) + "?apiKey="
					+ apikey;
		} else {
			rssFeed = getString(R.string.apiMerchInboxMessages) + "?apiKey="
					+ apikey;
		}

	}

	public void makeList() {

		DatabaseHandler db2 = new DatabaseHandler(getActivity());

		try {
			// If ParseException is thrown, the static arrayOfList keeps its previous contents.
			arrayOfList = db2.getAllInboxs(FILTERVAL, grid_currentQuery);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		db2.close();

		// A new adapter is built on every call and replaces objAdapter, so any selection held by
		// the old one is lost.
		objAdapter = new InboxListRowAdapter(this.getActivity(),
				R.layout.inbox_row, arrayOfList);

		setListAdapter(objAdapter);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host that does not implement Callbacks fails at attach time rather than on the first
		// click.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mCallbacks = sDummyCallbacks;
	}

	/**
	 * Implemented by the activity that hosts this fragment; it is told the local row id of the
	 * message chosen.
	 */
	public interface Callbacks {
		public void onItemSelected(String id);
	}

	@Override
	public void onListItemClick(ListView listView, final View view,
			int position, long id) {
		super.onListItemClick(listView, view, position, id);

		// The row is looked up by list position and then reloaded by row id, so the body check
		// below uses the stored body.
		InboxDBItem dItem = arrayOfList.get(position);

		DatabaseHandler db2 = new DatabaseHandler(getActivity());

		try {
			dItem = db2.getInbox(dItem.getId());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		db2.close();

		// A message whose body has not been fetched yet gets it from the server before it opens.
		if (dItem.getBody() == null
				|| dItem.getBody().equalsIgnoreCase("null")) {

			getBody(dItem);

		} else {
			// The host receives the local row id, not the server inbox id.
			mCallbacks.onItemSelected(String.valueOf(dItem.getId()));

		}

	}

	/**
	 * Fetches one message by its server id; MyTask2 stores it and then opens it through the
	 * callback.
	 */
	public void getBody(InboxDBItem items) {

		// Builds the URL from the server inbox id, not the local row id.
		getRequestParas(items.getInboxId());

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
	 * Fetches the whole inbox, writes it to the database, and refreshes the list.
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
		protected String doInBackground(String... params) {

			RequestItem request = new RequestItem();
			ResponseItem response = null;
			request.setUrl(params[0]);
			try {
				response = Utils.httpGET(request);

				// Any status code up to 299 counts as success.
				if ((response != null) && (response.getResponseCode() <= 299)) {

					JSONArray obj;
					try {
						obj = new JSONArray(response.getResponseData());
						List<InboxDBItem> items = new ArrayList<InboxDBItem>();

						for (int i = 0; i < obj.length(); i++) {
							JSONObject table = obj.getJSONObject(i);
							InboxDBItem dItem = new InboxDBItem();
							try {
								// optInt gives 0 when the id is missing, whereas a missing text
								// field throws and the item is skipped.
								dItem.setInboxId(table.optInt(ID));
								dItem.setDateCreated(ISO8601
										.toDate(table.getString(DATECREATED)));
								dItem.setDateModified(ISO8601
										.toDate(table.getString(DATEMODIFIED)));
								dItem.setSenderId(table.optInt(SENDERID));
								dItem.setSenderName(table.getString(SENDERNAME));
								dItem.setSubject(table.getString(SUBJECT));
								dItem.setBody(table.getString(BODY));
								dItem.setRead(table.getString(READ));
								items.add(dItem);
							} catch (JSONException e1) {
								// Only the broken item is dropped; the others are still written.
								e1.printStackTrace();
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						}

						DatabaseHandler db2 = new DatabaseHandler(getActivity());
						try {
							// The parsed list goes to udInboxMessages in one call; any failure
							// there is only logged.
							db2.udInboxMessages(items);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// onProgressUpdate runs on the UI thread, so makeList rebuilds the adapter
					// there from the rows just written.
					publishProgress("");

				} else {

					final String messageStr = response == null ? "Error"
							: response.getResponseMessage();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(messageStr);
						}
					});

				}

			} catch (AuthenticationException e1) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is closed before logout so it does not stay over the logout
						// flow.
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
			// Skipped when the fragment has been detached in the meantime.
			if (getActivity() == null) return;
			makeList();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (getActivity() == null) return;
			SharedPreferences.Editor editor = getActivity()
					.getSharedPreferences(getString(R.string.update_times),
							Context.MODE_PRIVATE).edit();
			// The fetch time is recorded after every run, including error runs, which holds off
			// the next automatic fetch for an hour.
			editor.putLong(InboxListFragment.lASTUPDATESTRINGINBOX, Calendar
					.getInstance().getTimeInMillis());
			editor.apply();

			try {
				pDialog.dismiss();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Fetches one message with its body, saves it, and opens it through the callback.
	 */
	class MyTask2 extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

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
			String inboxId = "";
			try {

				response = Utils.httpGET(request);

				if ((response != null) && (response.getResponseCode() <= 299)) {

					try {
						// AddValuesToDb returns the server id as text, or "" if parsing failed.
						inboxId = AddValuesToDb(new JSONObject(response.getResponseData()));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {

					final String messageStr = response == null ? "Error"
							: response.getResponseMessage();

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(messageStr);
						}
					});
				}
			} catch (AuthenticationException e1) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("Unauthorised!!!");
						// force logout ...
						pDialog.dismiss();
						logout();
					}
				});

				e1.printStackTrace();
				return null;
			} catch (NullPointerException e) {
				// Returning null makes onPostExecute only close the dialog.
				return null;
			}

			return inboxId;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (getActivity() == null) return;

			if (result != null) {

				try {

					DatabaseHandler db2 = new DatabaseHandler(getActivity());
					InboxDBItem databaseItem = null;

					try {
						// The server id finds the stored row, whose local id the callback needs.
						databaseItem = db2.getInboxByMsgId(result);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (databaseItem != null) {

						mCallbacks.onItemSelected(String.valueOf(databaseItem
								.getId()));

					}
					db2.close();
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
	 * Saves one message from the detail response, body included, and returns its server id as
	 * text.
	 */
	protected String AddValuesToDb(JSONObject obj) {

		// Saves one message from the detail response, body included, and returns its server id as
		// text.
		DatabaseHandler db = new DatabaseHandler(getActivity());
		InboxDBItem dItem = new InboxDBItem();
		String messageId = "";
		try {

			dItem.setInboxId(obj.optInt(ID));
			dItem.setDateCreated(ISO8601.toDate(obj.getString(DATECREATED)));
			dItem.setDateModified(ISO8601.toDate(obj.getString(DATEMODIFIED)));
			dItem.setSenderId(obj.optInt(SENDERID));
			dItem.setSenderName(obj.getString(SENDERNAME));
			dItem.setSubject(obj.getString(SUBJECT));
			dItem.setBody(obj.getString(BODY));
			dItem.setRead(obj.getString(READ));

			// The id is set only after every field has parsed, so a missing field leaves "" and
			// updateInbox is never called.
			messageId = String.valueOf(obj.optInt(ID));

			db.updateInbox(dItem);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		db.close();
		return messageId;
	}

	/**
	 * Builds the per-message URL, for example "<inbox>/42?apiKey=K", and stores it in rssFeed2 for
	 * the caller to read at once.
	 */
	public void getRequestParas(int id) {

		SharedPreferences mPrefs = getActivity().getSharedPreferences(
				getString(R.string.user_login), Context.MODE_PRIVATE);
		String userTyp = mPrefs.getString(getString(R.string.user_type),
				"Affiliate");
		String apikey = mPrefs.getString(getString(R.string.user_apikey), null);

		if (userTyp.equalsIgnoreCase("Affiliate")) {
			rssFeed2 = getString(R.string.apiAfillInboxMessages) + "/" + id
					+ "?apiKey=" + apikey;
		} else {
			rssFeed2 = getString(R.string.apiMerchInboxMessages) + "/" + id
					+ "?apiKey=" + apikey;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a valid position is saved, so onViewCreated restores nothing otherwise.
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// Single choice keeps the touched row activated; none turns activation off.
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	private void setActivatedPosition(int position) {
		// Passing INVALID_POSITION unchecks the previously activated row.
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}

	public void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.inboxlist, menu);

		MenuItem searchDefaultItem = menu.findItem(R.id.grid_default_search);
		SearchView searchDefault = (SearchView) searchDefaultItem
				.getActionView();

		// The search view may be absent, and then no query listener is attached.
		if (searchDefault != null) {
			searchDefault.setOnQueryTextListener(queryListener);
		}

	}

	private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextChange(String newText) {

			// An empty box is stored as null, not "", before it reaches getAllInboxs.
			if (TextUtils.isEmpty(newText)) {
				grid_currentQuery = null;
			} else {
				grid_currentQuery = newText;
			}

			// Every keystroke rebuilds the list from the database with the new text.
			makeList();
			// Returning false leaves the SearchView's default handling in place.
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String query) {
			// Submitting only shows a toast; filtering already happened in onQueryTextChange.
			Toast.makeText(getActivity(), "Searching for: " + query + "...",
					Toast.LENGTH_SHORT).show();
			return false;
		}
	};

	/**
	 * Unlike onCreate, this fetches regardless of the hourly rule and of saved state.
	 */
	public void refreshData() {

		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		boolean mobileData = mPrefs.getBoolean(
				getString(R.string.pref_title_mobile_data_key), true);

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
		// Saved here so onResume can scroll back to the same row.
		index = getListView().getFirstVisiblePosition();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (getListView() != null) {
			// If the list has shrunk, for example index 12 with only 5 rows, it scrolls to the top
			// instead.
			if (getListView().getCount() > index) {
				getListView().setSelectionFromTop(index, 0);
			} else {
				getListView().setSelectionFromTop(0, 0);
			}
		}
	}

	/** Logs out through the hosting InboxListActivity, which clears the server's push id and the data. */
	protected void logout() {
		((InboxListActivity) getActivity()).logout();
	}

	/**
	 * Marks the selected rows read or unread in the adapter, the database and the unread count,
	 * then on the server: one signed PUT {"Read":true|false} per message.
	 */
	protected void markBulk(SparseBooleanArray positions, boolean read) {

		List<InboxDBItem> selected = new ArrayList<InboxDBItem>();
		int changed = 0;
		for (int z = (positions.size() - 1); z >= 0; z--) {
			if (positions.valueAt(z)) {
				InboxDBItem sItem = objAdapter.getItem(positions.keyAt(z));
				// Counts only rows whose flag actually changes. Selecting three rows with one
				// already read and marking them read gives 2, so the count drops by 2.
				if (!String.valueOf(read).equals(sItem.getRead())) {
					changed++;
				}
				selected.add(sItem);
			}
		}
		if (read) {
			// The adapter is updated first, so the rows change on screen before the database and
			// server work.
			objAdapter.markasread(positions);
		} else {
			objAdapter.markasunread(positions);
		}

		DatabaseHandler db = new DatabaseHandler(getActivity());
		for (InboxDBItem sItem : selected) {
			if (read) {
				db.markAsReadInbox(sItem);
			} else {
				db.markAsUnreadInbox(sItem);
			}
		}
		db.updateUnreadInboxCount(read ? -changed : changed);
		db.close();

		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		boolean mobileData = mPrefs.getBoolean(
				getString(R.string.pref_title_mobile_data_key), true);

		SharedPreferences mPrefs2 = getActivity().getSharedPreferences(
				getString(R.string.user_login), Context.MODE_PRIVATE);
		String apikey = mPrefs2.getString(getString(R.string.user_apikey), null);
		String secretSignature = mPrefs2.getString(
				getString(R.string.user_secret), "");

		// params[0] is the body, the rest are the signed URLs, one per message.
		String[] params = new String[selected.size() + 1];
		params[0] = "{\"Read\":" + read + "}";
		for (int z = 0; z < selected.size(); z++) {
			// getRequestParas overwrites rssFeed2, which is signed and copied on the lines below
			// before the next loop pass.
			getRequestParas(selected.get(z).getInboxId());

			List<String> uriParas = new ArrayList<String>();
			uriParas.add("apiKey=" + apikey);

			String signature = "";
			try {
				signature = Utils.sha1("PUT", rssFeed2, secretSignature,
						uriParas);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
			// Each entry has the form "<inbox>/id?apiKey=K&signature=S".
			params[z + 1] = rssFeed2 + "&signature=" + signature;
		}

		if (Utils.isNetworkAvailable(getActivity())) {

			if (Utils.isWifiNetworkAvailable(getActivity())) {
				new taskBulkPUT().execute(params);

			} else {
				if (Utils.isDataNetworkAvailable(getActivity())) {
					if (mobileData) {
						new taskBulkPUT().execute(params);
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
	 * Sends params[0] as the body to each URL from index 1 on, one PUT at a time.
	 */
	class taskBulkPUT extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			try {
				for (int z = 1; z < params.length; z++) {
					RequestItem request = new RequestItem();
					request.setUrl(params[z]);
					request.setContent(params[0]);

					ResponseItem response = Utils.httpPUT(request);

					if ((response == null) || (response.getResponseCode() > 299)) {

						final String statusDesc = response == null ? "Error"
								: response.getResponseMessage();
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast(statusDesc);
							}
						});
						// Stops at the first failure, so later messages are not sent while the
						// local change stays.
						return null;
					}
				}

			} catch (AuthenticationException e1) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("Unauthorised!!!");
						logout();
					}
				});

				e1.printStackTrace();

			} catch (NullPointerException e) {

			}

			return null;
		}
	}

	protected void deleteBulk(List<InboxDBItem> selectedItems) {

		String jsonBulkString = "";
		String signature = "";

		// An empty selection sends nothing and changes nothing.
		if (selectedItems.size() > 0) {

			// A JSON array of the server ids, e.g. "[12, 7, 30]".
			for (InboxDBItem sItems : selectedItems) {

				if (jsonBulkString.length() > 0) {
					jsonBulkString += ", " + sItems.getInboxId();
				} else {
					jsonBulkString += "[" + sItems.getInboxId();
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
				// One signed DELETE on the collection URL covers every selected message; the ids
				// travel in the body.
				reqUrl = getString(R.string.apiAfillInboxMessages) + "?apiKey=" + apikey;
			} else {
				reqUrl = getString(R.string.apiMerchInboxMessages) + "?apiKey=" + apikey;
			}

			List<String> uriParas = new ArrayList<String>();

			uriParas.add("apiKey=" + apikey);

			try {
				signature = Utils.sha1("DELETE", reqUrl, secretSignature,
						uriParas);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}

			if (Utils.isNetworkAvailable(getActivity())) {

				if (Utils.isWifiNetworkAvailable(getActivity())) {
					// params[0] is the signed URL and params[1] the JSON id array.
					new taskBulkDELETE().execute(reqUrl + "&signature="
							+ signature, jsonBulkString);

				} else {
					if (Utils.isDataNetworkAvailable(getActivity())) {
						if (mobileData) {
							new taskBulkDELETE().execute(reqUrl
									+ "&signature=" + signature,
									jsonBulkString);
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
	}

	/**
	 * Sends the bulk DELETE behind a progress dialog; local rows are removed only after the server
	 * accepts.
	 */
	class taskBulkDELETE extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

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

				if ((response == null) || (response.getResponseCode() > 299)) {

					final String statusDesc = response == null ? "Error"
							: response.getResponseMessage();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(statusDesc);
						}
					});

				} else {
					// Any non-null result marks success for onPostExecute; null means nothing is
					// removed locally.
					return "204";
				}

			} catch (AuthenticationException e1) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						showToast("Unauthorised!!!");
						logout();
					}
				});

				e1.printStackTrace();

			} catch (NullPointerException e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (getActivity() == null) return;

			if (result != null && arrayOfDActionItems.size() > 0) {

				// remove the deleted messages from the database by their server ids
				DatabaseHandler db = new DatabaseHandler(getActivity());
				// Unread deletions lower the count; for example, three deleted with two unread
				// gives -2.
				int unread = 0;
				for (InboxDBItem dItems : arrayOfDActionItems) {
					if ("false".equals(dItems.getRead())) {
						unread++;
					}
					db.deleteInboxItem(dItems.getInboxId());
				}
				db.updateUnreadInboxCount(-unread);
				db.close();

				for (InboxDBItem dItems : arrayOfDActionItems) {
					// Removing the items from the adapter as well updates the visible list without
					// calling makeList.
					objAdapter.remove(dItems);
				}

				objAdapter.notifyDataSetChanged();

			}

			// Cleared on every outcome, so a later delete starts from a new selection.
			listOfPositionsDelete = null;
			arrayOfDActionItems = null;

			pDialog.dismiss();
		}

	}

}
