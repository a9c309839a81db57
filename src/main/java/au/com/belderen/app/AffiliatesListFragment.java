/*
 * Shows the signed-in merchant's affiliates in a searchable list backed by a local database,
 * refreshing it from the server at most once an hour and fetching an affiliate's details before
 * the hosting activity is told which one was picked. MyTask replaces every stored affiliate with
 * the server's list and rebuilds the adapter, while MyTask2 fetches one affiliate's detail fields
 * and stores them with a download time. Both tasks share the pDialog field, and both show it
 * before the request and dismiss it when done. On an authentication failure, logout posts to the
 * settings endpoint through MyTaskLogout, and clearLogout then wipes local data and returns to
 * LoginActivity.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import au.com.belderen.data.AffiliateDBItem;
import au.com.belderen.data.DatabaseHandler;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AffiliatesListFragment extends ListFragment {
	private ProgressDialog pDialog;
	/**
	 * Static, so the list survives a new fragment instance; onListItemClick indexes into it by the
	 * clicked position, so it must be the same list the adapter was built from in makeList.
	 */
	public static List<AffiliateDBItem> arrayOfList;
	public int index=0;
	/**
	 * Holds the current search text, or null when the box is empty; onQueryTextChange writes it.
	 */
	public static String grid_currentQuery;
	/**
	 * Preference key under which MyTask.onPostExecute stores the time of the last full list
	 * download, read by onCreate for the one-hour check.
	 */
	public static final String lASTUPDATESTRINGAFFILIATES="au.com.belderen.dashboardAffiliateLastupdated";

	/**
	 * Both URLs end with the stored API key as a query parameter; rssFeed is built in onCreate and
	 * reused by refreshData, and rssFeed2 is rebuilt per click in getTrafficSources.
	 */
	private static String rssFeed="";
	private static String rssFeed2="";

	public static final String ID="Id";
	public static final String DATECREATED="DateCreated";
	public static final String DATEMODIFIED="DateModified";
	public static final String CONTACTNAME="ContactName";
	public static final String BUSINESSNAME="BusinessName";
	public static final String STATUS="Status";
	public static final String WEBSITETRAFFICSOURCES="WebsiteTrafficSources";
	public static final String EMAILTRAFFICSOURCES="EmailTrafficSources";
	public static final String PAYPERCLICK="PayPerClickTrafficSource";
	public static final String BEHAVIOURALRETARGETING="BehaviouralRetargetingTrafficSource";
	public static AffiliatesListRowAdapter objAdapter;

	/**
	 * Points at the attached activity between onAttach and onDetach and at the no-op
	 * sDummyCallbacks otherwise, so a task finishing after detach calls nothing.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(String id) {
		}
	};

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		
		// Reads the row's summary item first, then replaces it with the database copy so the
		// download date is current; if the read throws ParseException the list copy is used.
		AffiliateDBItem affItem = arrayOfList.get(position);
		
		//get the latest data from database
		DatabaseHandler db = new DatabaseHandler(getActivity());
		
		try {
			affItem = db.getAffiliate(affItem.getId());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		db.close();

		// Details are fetched when the item has never been downloaded or was downloaded more than
		// a day ago; in those cases MyTask2.onPostExecute makes the selection callback once the
		// fetch completes, otherwise the selection is reported at once.
		if(affItem.getDateDownloaded()==null){
			getTrafficSources(affItem);			
		}else if(checkdate(affItem.getDateDownloaded()))
		{
			getTrafficSources(affItem);	
		}
		else
		{
			mCallbacks.onItemSelected(String.valueOf(affItem.getId()));
		}
	}
	
	/**
	 * Returns true when the given date is more than a day ago, so the details are fetched again.
	 */
	public boolean checkdate(Date date)
	{
		// Example: a download 30 hours ago sorts before this time yesterday, so the result is
		// true; one 10 hours ago does not, so it is false.
		GregorianCalendar compareDate = new  GregorianCalendar(); 
		compareDate.setTime(date); 

		GregorianCalendar yesterday = new GregorianCalendar();
		yesterday.add(GregorianCalendar.DAY_OF_YEAR, -1);

		if(compareDate.compareTo(yesterday) < 0) {
			return true;
		} else {
			return false;
		}

	}
	
	private void getTrafficSources(AffiliateDBItem affItem){
		final SharedPreferences userSettingsPref = getActivity().getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);
		// The mobile-data preference defaults to true here, so with no stored value a fetch over
		// mobile data is allowed.
		boolean sync_background = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
				getString(R.string.pref_title_mobile_data_key), true);

		//Api KEY
		final String API_KEY=userSettingsPref.getString(getString(R.string.user_apikey), null);

		//Get Affiliate traffic source
		rssFeed2=getString(R.string.apiMerchAffiliates)+"/"+affItem.getAffiliateId()+"?apiKey="+API_KEY;

		// Wi-Fi always permits the download; mobile data permits it only when the preference is
		// on; otherwise the user gets a toast and no task runs.
		if(Utils.isNetworkAvailable(getActivity())){
			if(Utils.isWifiNetworkAvailable(getActivity()))
			{
				new MyTask2().execute(rssFeed2);//run on wifi download regardless 
			}
			else if(Utils.isDataNetworkAvailable(getActivity()))//if wifi not available check to see if data is available
			{
				if(sync_background){
					new MyTask2().execute(rssFeed2);
				}else{
					showToast("No wifi access available, change settings to allow mobile data.");
				}
			}else{//else no netowkr connection available to inform user
				showToast("No Network Connection!!!");
			}
		}
		else{
			showToast("No Network Connection!!!");

		}
	}

	public interface Callbacks {
		public void onItemSelected(String id);
	}

	/**
	 * Decides between showing the stored list and downloading a fresh one, using the last-update
	 * time and whether this is a recreation after the activity was destroyed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SharedPreferences userSettingsPref = getActivity().getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);
		//Api KEY
		final String API_KEY=userSettingsPref.getString(getString(R.string.user_apikey), null);
		// rssFeed is static, so this also sets the URL that refreshData uses later.
		rssFeed=getString(R.string.apiMerchAffiliates)+"?apiKey="+API_KEY;

		setHasOptionsMenu(true);
		getActivity().getActionBar().setTitle("Affiliates");
		boolean sync_background = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
				getString(R.string.pref_title_mobile_data_key), true);

		// Cutoff for the cache: a list stored within the last hour is shown without a download.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR, -1);
		Long onehourago= cal.getTimeInMillis();



		
		DatabaseHandler db = new DatabaseHandler(getActivity());
		int affCount = db.getAffiliateCount();
		db.close();

		Long storedDate=getActivity().getSharedPreferences(getString(R.string.update_times), Activity.MODE_PRIVATE).getLong(lASTUPDATESTRINGAFFILIATES, 0);

		// A stored time of 0 means no download has been recorded. Example: a time from 40 minutes
		// ago is at or after onehourago, so makeList runs; one from 90 minutes ago falls through
		// to the download path.
		if(storedDate!=0&&storedDate>=onehourago){
			makeList();//no need to update display current list
		}else{

			//onCreate called without Activity from which it was created being destroyed.
			if(savedInstanceState==null)
			{
				//Check for Network access, if available proceed
				if(Utils.isNetworkAvailable(getActivity())){
					if(Utils.isWifiNetworkAvailable(getActivity()))
					{
						new MyTask().execute(rssFeed);//run on wifi download regardless 
					}
					else if(Utils.isDataNetworkAvailable(getActivity()))//if wifi not available check to see if data is available
					{
						if(sync_background){
							new MyTask().execute(rssFeed);
						}else{
							showToast("No wifi access available, change settings to allow mobile data.");
						}
					}else{//else no netowkr connection available to inform user
						showToast("No Network Connection!!!");
					}
				}
				else{
					// Offline with rows already stored, the old list is shown with a hint to
					// refresh; with an empty table only the error toast appears.
					if(affCount>0){//if affiliate data available
						showToast("Refresh for latest data");
						makeList();
					}else{
						showToast("No Network Connection!!!");
					}
				}
			}else{//onCreate is being called after Activity was destroyed and re-created, for Orientation Change etc
				// After a recreation such as a rotation, the list is rebuilt from the database
				// instead of downloading again.
				makeList();
			}
		}
	}

	/**
	 * Rebuilds the adapter from the database on every start, so rows written while the fragment
	 * was stopped are shown; makeList always creates objAdapter, so the second notify has an
	 * adapter.
	 */
	@Override
	public void onStart() {  
		super.onStart();  
		if (objAdapter != null) {
			objAdapter.notifyDataSetChanged();
		}
		makeList();
		objAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Restores the checked row that onSaveInstanceState stored, only when one was saved.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle bundle) {
		return inflater.inflate(R.layout.affiliate_list_layout, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a task's progress dialog from outliving the fragment; the tasks'
		// post-execute steps return early when the fragment has no activity.
		if (pDialog != null) {
			pDialog.dismiss();
		}
		pDialog = null;
	}
	//add item to database
	protected void addToArray(JSONObject data)
	{
		// Called by MyTask once per array element on its background thread; it opens and closes
		// its own database handle each time.
		DatabaseHandler db = new DatabaseHandler(getActivity());
		
		AffiliateDBItem dbItem=new AffiliateDBItem();

		try {
			
			if(data.optInt(AffiliatesListFragment.ID)!=187){//affiliate 187 is skipped
				dbItem.setAffiliateId(data.optInt(AffiliatesListFragment.ID));
				// getString throws JSONException when a field is absent, in which case the
				// affiliate is not added and the loop in MyTask moves on to the next element.
				dbItem.setDateCreated(ISO8601.toDate(data.getString(AffiliatesListFragment.DATECREATED)));
				dbItem.setDateModified(ISO8601.toDate(data.getString(AffiliatesListFragment.DATEMODIFIED)));
				dbItem.setContactName(data.getString(AffiliatesListFragment.CONTACTNAME));
				// Falls back to the contact name when the business name arrives as the text null;
				// a null business name throws NullPointerException, which the catch below absorbs.
				dbItem.setBusinessName(checkBusinessName(data.getString(AffiliatesListFragment.BUSINESSNAME),data.getString(AffiliatesListFragment.CONTACTNAME)));
				dbItem.setStatus(data.getString(AffiliatesListFragment.STATUS));

				db.addAffiliate(dbItem); // add to database
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch(NullPointerException npe){
			npe.printStackTrace();
		}
		db.close(); 
	}
	/**
	 * Compares with the four-character string "null", as produced by JSONObject.getString for a
	 * JSON null, not with a Java null reference.
	 */
	public static String checkBusinessName(String merchBName,String merchCname)
	{
		if(merchBName.contentEquals("null"))
		{
			return merchCname;
		}else{
			return merchBName;
		}
	}
	/**
	 * Loads every stored affiliate into the static list and installs a new adapter; because
	 * onListItemClick indexes into arrayOfList, the two stay in step only when set together here.
	 */
	public void makeList()
	{
		DatabaseHandler db = new DatabaseHandler(getActivity());
		try {
			arrayOfList = db.getAllAffiliates();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		db.close();

		objAdapter = new AffiliatesListRowAdapter(getActivity(), R.layout.affiliate_item, arrayOfList);
		setListAdapter(objAdapter);
	}

	/**
	 * Stores the detail fields for one affiliate, stamps the download time used by checkdate, and
	 * returns its id as text for MyTask2.onPostExecute.
	 */
	protected String AddValuesToDb(JSONObject item)
	{
		String mID="";
		DatabaseHandler db = new DatabaseHandler(getActivity());
		
		AffiliateDBItem dbItem=new AffiliateDBItem();

		try {
			
			dbItem.setAffiliateId(item.optInt(AffiliatesListFragment.ID));
			dbItem.setDateCreated(ISO8601.toDate(item.getString(AffiliatesListFragment.DATECREATED)));
			dbItem.setDateModified(ISO8601.toDate(item.getString(AffiliatesListFragment.DATEMODIFIED)));
			dbItem.setContactName(item.getString(AffiliatesListFragment.CONTACTNAME));
			dbItem.setBusinessName(checkBusinessName(item.getString(AffiliatesListFragment.BUSINESSNAME),item.getString(AffiliatesListFragment.CONTACTNAME)));
			dbItem.setStatus(item.getString(AffiliatesListFragment.STATUS));
			
			dbItem.setWebsiteTrafficSources(item.getString(AffiliatesListFragment.WEBSITETRAFFICSOURCES));
			dbItem.setEmailTrafficSources(item.getString(AffiliatesListFragment.EMAILTRAFFICSOURCES));
			dbItem.setPayPerClick(item.getString(AffiliatesListFragment.PAYPERCLICK));
			dbItem.setBehaviouralRetargeting(item.getString(AffiliatesListFragment.BEHAVIOURALRETARGETING));
			// This timestamp is what later makes checkdate false for a day, so repeat clicks skip
			// the network.
			dbItem.setDateDownloaded(new Date(System.currentTimeMillis()));
			
			// mID is only set after every field read succeeds; if any getString throws, the method
			// returns an empty string, so parsing it in MyTask2.onPostExecute throws
			// NumberFormatException and no selection is made.
			mID=String.valueOf(item.optInt(AffiliatesListFragment.ID));
			db.updateAffiliate(dbItem); // update in database

		} catch (JSONException e) {
			e.printStackTrace();
		} catch(NullPointerException npe){
			npe.printStackTrace();
		}
		db.close();
		return mID;
	}
	
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		// The cast is reached only after the instanceof check above, so it cannot fail.
		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = sDummyCallbacks;
	}

	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	/**
	 * INVALID_POSITION means no row is checked, and in that case nothing is saved in
	 * onSaveInstanceState.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	public void setActivateOnItemClick(boolean activateOnItemClick) {
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	private void setActivatedPosition(int position) {
		// Passing INVALID_POSITION unchecks the previously checked row rather than checking one.
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}
		mActivatedPosition = position;
	}
	public void showToast(final String message)
	{
		Toast.makeText(
				getActivity(), 
				message, 
				Toast.LENGTH_LONG).show();	
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.merchants, menu);
		// Reuses the merchants menu but hides its status filter, which this list does not offer.
		menu.findItem(R.id.action_statusFilter).setVisible(false);

		// The listener is attached only if the menu item supplies a SearchView action view.
		SearchView searchView = (SearchView) menu.findItem(R.id.grid_default_search).getActionView();
		if (searchView != null)
			searchView.setOnQueryTextListener(queryListener);
	}
	private final SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
		@Override
		public boolean onQueryTextSubmit(String query) {
			Toast.makeText(getActivity(),"Searching for: " + query + "...", Toast.LENGTH_SHORT).show();
			return false;
		}
		@Override
		public boolean onQueryTextChange(String newText) {
			// An empty box stores null rather than an empty string, and every keystroke rebuilds
			// the list through makeList.
			if (TextUtils.isEmpty(newText)) 
				grid_currentQuery = null;
			else
				grid_currentQuery = newText;
			makeList();
			return false;
		}
	};
	/**
	 * Same network rules as onCreate, except that the mobile-data preference defaults to false
	 * here, so with no stored value a refresh over mobile data is refused.
	 */
	public void refreshData()
	{

		boolean sync_background = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
				getString(R.string.pref_title_mobile_data_key), false);

		//Check for Network access, if available proceed
		if(Utils.isNetworkAvailable(getActivity())){
			if(Utils.isWifiNetworkAvailable(getActivity()))
			{//if wifi available get data
				new MyTask().execute(rssFeed);//run on wifi download regardless 
			}
			else if(Utils.isDataNetworkAvailable(getActivity()))//if wifi not available check to see if data is available
			{
				if(sync_background){//check settings to see if allow on mobile data
					new MyTask().execute(rssFeed);
				}else{
					showToast("No wifi access available, change settings to allow mobile data.");//notify user to change settings
				}
			}else{//else no netowkr connection available to inform user
				showToast("No Network Connection!!!");
			}
		}
		else
		{
			showToast("No Network Connection!!!");
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Saves the first visible row so onResume can scroll back to it.
		index = this.getListView().getFirstVisiblePosition();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		if (this.getListView() != null) {
			// If the list has shrunk below the saved row, for example 5 rows with a saved index of
			// 8, the list is scrolled to the top instead.
			if(this.getListView().getCount() > index){
				this.getListView().setSelectionFromTop(index, 0);
			}
			else{
				this.getListView().setSelectionFromTop(0, 0);
			}
		} 
	}
	
	/**
	 * Fetches one affiliate's detail record, stores it through AddValuesToDb, and hands the id to
	 * onPostExecute, which reports the selection.
	 */
	class MyTask2 extends AsyncTask<String, String, String>{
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
			String clickedID="";
			RequestItem requestItem = new RequestItem();
			requestItem.setUrl(params[0]);
			try{
				final ResponseItem responseItem = Utils.httpGET(requestItem);
				// Any response code up to 299 counts as success; otherwise the server's message,
				// or "Error" when there is no response, is toasted and the hosting activity is
				// finished.
				if (responseItem != null && responseItem.getResponseCode() <= 299)
				{
					// success
					try {
						JSONObject raw = new JSONObject(responseItem.getResponseData());
						clickedID=AddValuesToDb(raw); //add to database
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					String messageStr = "Error";

					if (responseItem != null)
						messageStr = responseItem.getResponseMessage();

					final String messageStr1 = messageStr;

					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(messageStr1);
						}
					});
					getActivity().finish();  
				}
				// An empty string is returned, not null, when parsing fails, so onPostExecute
				// still takes the lookup path.
				return clickedID;
			}catch (AuthenticationException e) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("Unauthorised!!!");
						pDialog.dismiss();
						logout();
					}
				});
				e.printStackTrace();
			}catch(NullPointerException npe){
				// A NullPointerException, for example from getActivity() after detach, ends the
				// task with null so onPostExecute only dismisses the dialog.
				if (pDialog != null) pDialog.dismiss();
				return null;
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(String... values) {

		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Left or rotated meanwhile: onDestroy has dismissed the dialog already.
			if (getActivity() == null) return;
			// A null result means the request threw; any other result is parsed as an affiliate id
			// and looked up before the callback fires.
			if(result!=null){
				try{
					AffiliateDBItem afObj=null;
					DatabaseHandler db = new DatabaseHandler(getActivity());
					try {
						// The callback receives the looked-up row's getId value, not the affiliate
						// id returned by the task.
						afObj = db.getAffiliateById(Integer.parseInt(result));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if(afObj!=null){
						mCallbacks.onItemSelected(String.valueOf(afObj.getId()));
					}
					db.close();
					pDialog.dismiss();
				}catch(IllegalArgumentException re){
					re.printStackTrace();
				}
			}else{
				pDialog.dismiss();
			}
		}
	}
	/**
	 * Downloads the full affiliate list, replaces the stored rows with it, and records the
	 * download time so onCreate can skip downloads for an hour.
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
			RequestItem requestItem = new RequestItem();
			requestItem.setUrl(params[0]);
			try{
				final ResponseItem responseItem = Utils.httpGET(requestItem);
				if (responseItem != null && responseItem.getResponseCode() <= 299)
				{
					// success
					DatabaseHandler db = new DatabaseHandler(getActivity());
					// Every stored affiliate is deleted before the response is parsed, so if the
					// array fails to parse the table is left empty.
					db.deleteAllAffiliate(); //delete old data to make way for new

					db.close();
					try {
						JSONArray data = new JSONArray(responseItem.getResponseData());

						// Each element goes through addToArray, which skips the excluded id and
						// any element missing a required field.
						for(int i=0; i<data.length(); i++){
							JSONObject raw = data.getJSONObject(i); //get row objects from Json array
							addToArray(raw); //add to database
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// Publishing progress moves the list rebuild onto the UI thread, where
					// onProgressUpdate calls makeList.
					publishProgress("");
				} else {
					String messageStr = "Error";

					if (responseItem != null)
						messageStr = responseItem.getResponseMessage();

					final String messageStr1 = messageStr;

					// Toasts must run on the UI thread, so the error message is posted there from
					// the background thread.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast(messageStr1);
						}
					});
				}
			}catch (AuthenticationException e) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast("Unauthorised!!!");
						pDialog.dismiss();
						logout();
					}
				});
				e.printStackTrace();
			}catch(NullPointerException npe){
				if (pDialog != null) pDialog.dismiss();
				return null;
			}
			return null;

		}
		@Override
		protected void onProgressUpdate(String... result) {
			// The screen may have been left or rotated meanwhile.
			if (getActivity() == null) return;
			makeList();
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Left or rotated meanwhile: onDestroy has dismissed the dialog already.
			if (getActivity() == null) return;
			SharedPreferences.Editor editor=getActivity().getSharedPreferences(getString(R.string.update_times), Activity.MODE_PRIVATE).edit();
			// Stored as epoch milliseconds and compared in onCreate against the current time minus
			// one hour.
			editor.putLong(lASTUPDATESTRINGAFFILIATES, Calendar.getInstance().getTimeInMillis());
			editor.apply();
			try{
				pDialog.dismiss();
			}catch(IllegalArgumentException re){
				re.printStackTrace();
			}
		}
	}
	/**
	 * Builds a signed POST to the affiliate or merchant settings endpoint, chosen by the stored
	 * user type, and sends it with MyTaskLogout under the same network rules as the downloads.
	 */
	protected void logout() {
		boolean sync_background = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
				getString(R.string.pref_title_mobile_data_key), true);

		final SharedPreferences settings = getActivity().getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);
		// A missing user type counts as Affiliate, so only an explicit other value selects the
		// merchant endpoint.
		String userType = settings.getString(getString(R.string.user_type), "Affiliate");
		final String API_KEY=settings.getString(getString(R.string.user_apikey), null);
		final String SECRET=settings.getString(getString(R.string.user_secret), "");
		String rssFeed="";
		if(userType.equalsIgnoreCase("Affiliate")){
			rssFeed= getString(R.string.apiAfillSettings)+"?apiKey="+settings.getString(getString(R.string.user_apikey), null);
		}else{
			rssFeed= getString(R.string.apiMerchSettings)+"?apiKey="+settings.getString(getString(R.string.user_apikey), null);
		}

		List<String> postParams=new ArrayList<String>();//Request variables to encode with signature
		postParams.add("apiKey="+API_KEY);
		String signature="";
		try {
			// The signature is computed by Utils.sha1 from the method, the URL and the stored
			// secret over the apiKey parameter; if it throws, the request is sent with an empty
			// signature.
			signature=Utils.sha1("POST", rssFeed, SECRET, postParams);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
		}

		// The body clears the push notification id and sets the application flags to zero.
		String postdata="{\"PushNotificationID\":null,\"ApplicationFlags\":0}";
		if(Utils.isNetworkAvailable(getActivity())){
			if(Utils.isWifiNetworkAvailable(getActivity()))
			{
				new MyTaskLogout().execute(rssFeed+"&signature="+signature,postdata);
			}
			else if(Utils.isDataNetworkAvailable(getActivity()))
			{
				// On mobile data with the mobile-data setting off, nothing is sent and the user is
				// told why.
				if(sync_background)
				{
					new MyTaskLogout().execute(rssFeed+"&signature="+signature,postdata);
				}
				else
				{
					showToast("No wifi access available, change settings to allow mobile data.");
				}
			}
			else{
				showToast("Network connection required to log out");
			}
		}else{
			showToast("Network connection required to log out");
		}
	}
    /**
     * Runs after the logout request returns: wipes every database table and the login preferences,
     * then opens LoginActivity and finishes the current activity.
     */
    protected void clearLogout(){

        DatabaseHandler db = new DatabaseHandler(getActivity());
        db.clearAll();
        db.close();

		SharedPreferences prefs = getActivity().getSharedPreferences(getString(R.string.user_login), Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Clearing the login preferences removes the stored API key and secret, so the URLs built
		// later have no key until the next sign-in.
		editor.clear();
		editor.apply();

		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
		getActivity().finish();
    }
	/**
	 * Sends the logout POST in the background; params[0] is the signed URL and params[1] the JSON
	 * body.
	 */
	class MyTaskLogout extends AsyncTask<String, String, String>{
		@Override
		protected String doInBackground(String... params) {
			RequestItem requestItem = new RequestItem();
			requestItem.setUrl(params[0]);
			requestItem.setContent(params[1]);
            try{
                // An AuthenticationException here is ignored, so local data is cleared in
                // onPostExecute whether or not the server accepted the request.
                Utils.httpPOST(requestItem);
            }catch(AuthenticationException e){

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
}
