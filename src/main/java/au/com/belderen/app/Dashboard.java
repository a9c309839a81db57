/*
 * Shows a signed-in affiliate's or merchant's dashboard. It has headline figures and a pie chart
 * taken from one cached dashboard row, and a line chart of daily commission or sale value over the
 * last 7, 14 or 30 days. onCreate uses a one-hour timestamp to choose between the local database
 * and a fresh fetch. MyTask and MyTaskOverview store the JSON they receive through AddValuesToDb
 * and AddValuesToDbOverview, then redraw through setValuesOfDashboard and onGet7Days. The request
 * URLs and the date window live in static fields that must be built before the tasks start.
 * Logging out posts an empty push registration, and local data is cleared only when that post
 * returns.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;

import au.com.belderen.data.DashboardDBItem;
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
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user type stored under R.string.user_type defaults to "Affiliate" and selects endpoints,
 * labels, charted values and menu entries; most branches treat any other value as a merchant.
 */
public class Dashboard extends Activity {
	
	/**
	 * Parallel arrays read from resources: entry i of the titles pairs with entry i of the
	 * drawable names in createMenu, and selectItem matches a clicked position against the titles.
	 */
	private String[] mMenuTitles;
	private String[] mMenuImages;	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Title shown while the drawer is open; mTitle is put back when it closes. Both start as the
	 * activity title in onCreate, and setTitle keeps mTitle current.
	 */
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private RelativeLayout mDrawerVal;
	
	/**
	 * Key of the push registration id in the "LoginActivity" preferences; the stored default is
	 * the text "null", not a Java null.
	 */
	public static final String PROPERTY_REG_ID = "registration_id";
	
	/**
	 * Rows last read by getGraphData for the line chart; the field is static, so each call
	 * replaces what any earlier call stored.
	 */
	public static List<ReportDateDBItem> arrayOfList;
	
	/**
	 * Settings endpoint with the apiKey query appended, rebuilt by getRequestParasSettings just
	 * before it is signed and posted.
	 */
	private static String rssFeedSettings = "";
	
	/**
	 * Dialog owned by MyTask: created in onPreExecute, dismissed in onPostExecute or on an
	 * authentication failure, and dropped in onDestroy.
	 */
	private ProgressDialog pDialog; 
	/**
	 * Used as the launch context in selectItem and the click handlers; it is assigned in onCreate,
	 * so those handlers depend on onCreate having run.
	 */
	private Activity activity;
	
	/**
	 * Window sent with the overview request, set by getRequestParasOverview to now and to 31 days
	 * before now.
	 */
	public static Calendar endDateRange;
	public static Calendar startDateRange;
	
	//dashbord data response names
	public static final String ID = "Id";//int
	public static final String COMMISSIONPENDING = "CommissionPending";//double
	public static final String AVAILABLEBALANCE = "AvailableBalance";//double
	public static final String UNREADMESSAGES = "UnreadMessages";//int
	public static final String CLICKSTODAY = "ClicksToday";//int
	public static final String CONVERSIONSTODAY = "ConversionsToday";//int
	public static final String COMMISSIONTODAY = "CommissionToday";//double
	public static final String DISPLAYNAME = "DisplayName";//String
	public static final String CONTACTFIRSTNAME = "ContactFirstName";//String
	public static final String CONTACTLASTNAME = "ContactLastName";//String
	public static final String SALEAMOUNTTODAY = "SaleAmountToday";//double
	public static final String ACTIVEAFFILIATES = "ActiveAffiliates";//int
	public static final String INACTIVEAFFILIATES = "InactiveAffiliates";//int
	public static final String PENDINGAFFILIATES = "PendingAffiliates";//int
	public static final String AVATARURL = "AvatarUrl";//String
	
	//Date graph names
	public static final String DATE = "Date"; //ISOdate
	/**
	 * JSON keys of each element in the report-date array, read by AddValuesToDbOverview; all but
	 * the date are read with optDouble, so a missing key yields NaN.
	 */
	public static final String CLICKS_TOTAL = "ClicksTotal";//double
	public static final String CLICKS_UNIQUE = "ClicksUnique";//double
	public static final String CLICKS_BOT = "ClicksBot";//double
	
	public static final String TRANSACTIONS_PENDING = "TransactionsPending";//double
	public static final String TRANSACTIONS_APPROVED = "TransactionsApproved";//double
	public static final String TRANSACTIONS_VOID = "TransactionsVoid";//double
	
	public static final String SALE_VALUE_PENDING = "SaleValuePending";//double
	public static final String SALE_VALUE_APPROVED = "SaleValueApproved";//double
	public static final String SALE_VALUE_VOID = "SaleValueVoid";//double
	
	/**
	 * Same key text as COMMISSIONPENDING above; this set is used on report-date elements, the
	 * other on the dashboard object.
	 */
	public static final String COMMISSION_PENDING = "CommissionPending";//double
	public static final String COMMISSION_APPROVED = "CommissionApproved";//double
	public static final String COMMISSION_VOID = "CommissionVoid";//double
	
	public static final String OVERRIDE_PENDING = "OverridePending";//double
	public static final String OVERRIDE_APPROVED = "OverrideApproved";//double
	public static final String OVERRIDE_VOID = "OverrideVoid";//double
	
	 // Last time the content provider was updated.
    public static final String lASTUPDATESTRING = "au.com.belderen.dashboarLastupdated";
    /**
     * Keys in the update_times preferences holding the millisecond time at which MyTask and
     * MyTaskOverview last finished; onCreate reads the dashboard one to decide whether to refetch.
     */
    public static final String lASTUPDATESTRINGOVERVIEW= "au.com.belderen.dashboardOverViewLastupdated";
    
    /**
     * Dashboard URL with apiKey, built in onCreate and refreshData; selectItem reuses whatever was
     * built last. rssFeedOverview is filled by getRequestParasOverview.
     */
    private static String rssFeed = "";
    private static String rssFeedOverview = "";
    /**
     * Dialog owned by MyTaskOverview, kept apart from pDialog so both tasks can show and dismiss
     * their own.
     */
    private ProgressDialog graphPDialog;
    
	/**
	 * Sets up in this order: graph date window, cached-or-fetch decision for dashboard values,
	 * drawer menu, push registration post, then a one-shot layout listener that draws the chart
	 * once its container has a height.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
		String user_type = user_login.getString(getString(R.string.user_type), "Affiliate"); //get user type
		
		String apiKey = user_login.getString(getString(R.string.user_apikey), null);//get user apikey
	 	String secret = user_login.getString(getString(R.string.user_secret), "");//to sign encypt 
	  	String signature = "";
		
		//need date range for overview
		getRequestParasOverview();
		
		// Mobile-data use counts as allowed (true) when the user never changed the setting;
		// refreshData reads the same key with a default of false.
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sync = sharedPrefs.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
	/***
	 * Get last updated times
	 */
	 // last update time
    Calendar nowTime = Calendar.getInstance();
    // Data counts as fresh for one hour. A fetch that finished 40 minutes ago is later than now
    // minus 60 minutes, so the database is used; one from 70 minutes ago forces a refetch.
    nowTime.add(Calendar.HOUR, -1);
    long refreshTime = nowTime.getTimeInMillis();
    // 0 means no dashboard fetch has ever finished, and the check below treats it as stale.
    long lastupdatedTimeInMillis = getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE).getLong(lASTUPDATESTRING, 0);
	       		
	    	 //get Request Url for Affiliate or merchant realm
	        	if(user_type.equalsIgnoreCase("Affiliate")){
	        		// The URL is built before the branch so rssFeed is ready for selectItem even
	        		// when cached data is shown.
	        		rssFeed = getString(R.string.apiAfillDashboard)+"?apiKey="+apiKey;
	        	}else{
	        		rssFeed = getString(R.string.apiMerchDashboard)+"?apiKey="+apiKey;
	        	}
	       if((lastupdatedTimeInMillis != 0 )&&( lastupdatedTimeInMillis >= refreshTime)){//check db needs updaing
	       	
	       	//load db	
	    	//set data into dashboard
	       	setValuesOfDashboard();
	       	// This first chart is drawn before layout, while the container still reports height 0;
	       	// the layout listener below draws it again at its real size.
	       	onGet7Days(null);
	        }else{
	        //refresh data  
	        	//check connections	
	       		if(Utils.isNetworkAvailable(this)){
	       			//check wif
		       		if(Utils.isWifiNetworkAvailable(this)){
		       			// Each task shows its own progress dialog. The graph is redrawn from the
		       			// database in MyTaskOverview.onPostExecute, and the dashboard views in
		       			// MyTask's UI-thread callback.
		       			new MyTask().execute(rssFeed);//Update Dashboard Values
		       			new MyTaskOverview().execute(rssFeedOverview);//update graph data			
		       		}else if(Utils.isDataNetworkAvailable(this)){
		       			if(sync){
		       				new MyTask().execute(rssFeed);//Update Dashboard Values
				       		new MyTaskOverview().execute(rssFeedOverview);//update graph data	
		       			}else{
		       				// With mobile data only and the setting off, nothing is fetched and
		       				// both views are filled from whatever the database already holds.
		       				showToast("No wifi access available, change settings to allow mobile data.");
		       			//load db	
		       			setValuesOfDashboard();
		       			//set graph
		       			onGet7Days(null);
		       				
		       			}
		       		}else{
		       			showToast("No Network Connection!!!");
		       			//load db	
		       			setValuesOfDashboard();
		       			//set graph
		       			onGet7Days(null);
		       			
		       		}
	       		}else{
	       			showToast("No Network Connection!!!");
	       			//load db	
	       			setValuesOfDashboard();
	       			//set graph
	       			onGet7Days(null);
	       		}
		    }
		
	/***
	 * SETUP DRAWER MENU
	 */	
		 mTitle = mDrawerTitle = getTitle();

		 mMenuImages = new String[]{};//init array
		if(user_type.equalsIgnoreCase("Affiliate")){//get correct menu items for affiliate
	        	mMenuTitles = getResources().getStringArray(R.array.menu_array_affiliate);
	        	mMenuImages = getResources().getStringArray(R.array.menu_array_affiliate_images);
	        }else{
	        	mMenuTitles = getResources().getStringArray(R.array.menu_array_merchant);
	        	mMenuImages = getResources().getStringArray(R.array.menu_array_merchant_images);
	        }
		
		// Builds one drawer row per title, looking up its icon by drawable name.
		List<menuParent> rowItems = createMenu(mMenuTitles, mMenuImages);//add items and images to list
		 
		
	     mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
	     mDrawerVal = (RelativeLayout) findViewById(R.id.left_drawer);
	     mDrawerList = (ListView) findViewById(R.id.left_drawer_list);
	     
	     // set up the drawer's list view with items and click listener
	     mDrawerList.setAdapter(new myMenuAdapter(this, R.layout.menu_item, rowItems));
	     // Clicks go through DrawerItemClickListener to selectItem with the row position.
	     mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	     
	     // enable ActionBar app icon to behave as action to toggle nav drawer
	     getActionBar().setDisplayHomeAsUpEnabled(true);
	            
		  // ActionBarDrawerToggle ties together the the proper interactions
		  // between the sliding drawer and the action bar app icon
		  mDrawerToggle = new ActionBarDrawerToggle(
		                this,                  /* host Activity */
		                mDrawerLayout,         /* DrawerLayout object */
		                R.drawable.tab_list,    /* nav drawer image to replace 'Up' caret */
		                R.string.drawer_open,  /* "open drawer" description for accessibility */
		                R.string.drawer_close  /* "close drawer" description for accessibility */
		                ) {
		            public void onDrawerClosed(View view) {
		            	getActionBar().setTitle(mTitle);
		                // calling onPrepareOptionsMenu() to show action bar icons
		                invalidateOptionsMenu();
		            }

		            public void onDrawerOpened(View drawerView) {
		            	getActionBar().setTitle(mDrawerTitle);
		                // calling onPrepareOptionsMenu() to hide action bar icons
		                invalidateOptionsMenu();
		            }
		        };
		        // The toggle swaps the action-bar title between mDrawerTitle and mTitle and calls
		        // invalidateOptionsMenu so the action items are rebuilt when the drawer opens or
		        // closes.
		        mDrawerLayout.setDrawerListener(mDrawerToggle);
		      
		     
		    
		    /**
		     * Register logged in system.
		     */
		    activity = this;
		    // A stored id is wrapped in quotes so it becomes a JSON string; the default is left
		    // bare, so the body carries a JSON null literal.
		    String regId = getGCMPreferences(activity).getString(PROPERTY_REG_ID, "null");
		    if(!regId.equalsIgnoreCase("null")){		    
	    		regId = "\""+regId+ "\"";
	    	}

		    /***
		     * Set application flag
		     */
	    	long appFlags = 0;
	        if(user_type.equalsIgnoreCase("Affiliate")){
	        	//if settings approve them
	        	if(sharedPrefs.getBoolean(getString(R.string.notifications_new_message), true)){
	        		// Sets bit 4, value 16, when the new-message setting is on (default true);
	        		// when it is off the flags stay 0.
	        		appFlags = 1L<<4;//new message notifications
	        	}
	        }else{
	        	//if settings approve them        	
	        	if(sharedPrefs.getBoolean(getString(R.string.notifications_new_message), true)){
	        		// The long literal matters here: an int shifted by 35 uses the count mod 32
	        		// and would give 8 instead of bit 35.
	        		appFlags = 1L<<35;//new message notifications
	        	}
	        } 	    	

	    	
	    	// With an id of abc and flags 16 the body is
	    	// {"PushNotificationID":"abc","ApplicationFlags":"16"}; the flags go out as a quoted
	    	// string, unlike the bare 0 in logout.
	    	final String postData = "{\"PushNotificationID\":"+regId+",\"ApplicationFlags\":\""+appFlags+"\"}";
	    	// Must run before signing so the signature covers the current settings URL.
	    	getRequestParasSettings();
	    	List<String> params = new ArrayList<String>();
	    	params.add("apiKey="+apiKey);
	    	
	    
	    	try {
				// The signature is derived from the method, URL, secret and the apiKey parameter;
				// if hashing throws, it stays empty and is still appended below.
				signature = Utils.sha1("POST", rssFeedSettings, secret, params);
			} catch (UnsupportedEncodingException
					| NoSuchAlgorithmException | InvalidKeyException e) {
				e.printStackTrace();
			}
		    if(Utils.isNetworkAvailable(this)){
		    		//check wif
		       		if(Utils.isWifiNetworkAvailable(this)){
		       			// The signed URL and body are sent on Wi-Fi, or on mobile data when the
		       			// setting allows it; in every other case nothing is sent and no message is
		       			// shown.
		       			new MyTaskSettings().execute(rssFeedSettings+"&signature="+signature, postData);//SEnd push id and application flags
		       		}else if(Utils.isDataNetworkAvailable(this)){
		       			if(sync){
		       			new MyTaskSettings().execute(rssFeedSettings+"&signature="+signature, postData);//SEnd push id and application flags
		       			}
		       		}
		    	
		    	
		    	
		      }
		   
		     
		  final RelativeLayout mainGraph = (RelativeLayout)findViewById(R.id.mainGraph);
			// Runs after the chart container is measured. The listener removes itself first so
			// later layout passes do not redraw, then draws the 7-day chart with the real height.
			mainGraph.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	
			        	    	@SuppressWarnings("deprecation")
								@Override
	 		    				public void onGlobalLayout() {
	 		     	    			// make sure we stop listening for more events
	 		     	    			mainGraph.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	 		     	    			
			        	    		
	 		     	    			onGet7Days(null);
	 		     				}
	 		    	    		});
		  
		  
	}
	 /**
     * makes a menu items for Draw list
     */
    private List<menuParent> createMenu(String[] menuItems, String[] menuImages) {
        // menuImages needs at least as many entries as menuItems. An empty name gives a row
        // without an icon, and a name with no matching drawable makes getIdentifier return 0.
        List<menuParent> selectmenus = new ArrayList<menuParent>();
        
        for (int i = 0; i < menuItems.length; i++) {
        	menuParent selectmenu = new menuParent();
            selectmenu.setTitle(menuItems[i]);
            if(menuImages[i].equals("")){
            	selectmenu.setImage(null);
            }else{
            	int imageSelected = getResources().getIdentifier(menuImages[i], "drawable", "au.com.belderen.app");
            	selectmenu.setImage(imageSelected);
            }
            
            selectmenus.add(selectmenu);
        }
        return selectmenus;
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		//check if Still logged in if not Finish activity and return
		SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
		// A missing apiKey means the login preferences were cleared, so the screen logs out and
		// closes instead of showing stale data.
		String apiKey = user_login.getString(getString(R.string.user_apikey), null);//get user apikey
		
		if(apiKey == null){
			logout();
			finish();//close activity
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Each time the dashboard comes to the front, GcmIntentService.numDash is set back to 0
		// and the notification posted under id 512 is cancelled.
		GcmIntentService.numDash = 0;
		
		 NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);		
		 manager.cancel(512);
		 
		 
		//check db for unread messages and amount
		DatabaseHandler db = new DatabaseHandler(this);
		// The message badge hides at 0 unread. A NullPointerException from any lookup below ends
		// the update with a toast, and views already set keep their text.
		try{
			TextView msgCount = (TextView) findViewById(R.id.tvMessageCount);
			int unread = db.getUnreadInboxCount();
			if(unread == 0){
				msgCount.setVisibility(View.INVISIBLE);
			}else{
				msgCount.setVisibility(View.VISIBLE);
				msgCount.setText(String.valueOf(unread));
			}
			//check account type (merchant OR afillicate);
			SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
			String user_type = user_login.getString(getString(R.string.user_type), "Affiliate");
			// Only the value Merchant (any case) gets these figures. The approved view shows
			// active plus inactive affiliates, so 5 active and 2 inactive show 7.
			if(user_type.equalsIgnoreCase("Merchant")){
			TextView pending = (TextView) findViewById(R.id.pendingVal);
			TextView approved = (TextView) findViewById(R.id.approvedVal);
			int sold_affs = (db.getActiveAffiliatesCount()+db.getInactiveAffiliatesCount());
			pending.setText(String.valueOf(db.getPendingAffiliatesCount()));
			approved.setText(String.valueOf(sold_affs));
			}
		}catch(NullPointerException e){
			showToast("No Information Available");
		}
	}
    
	/**
     * Stored data on devices for notification ids
     */
    private SharedPreferences getGCMPreferences(Context context) {
    // registration ID is kept in the login activity's preferences
    return getSharedPreferences("LoginActivity", Context.MODE_PRIVATE);
    }
    
    /**
	 * builds the settings request url
	 */
    public void getRequestParasSettings() {
    	
    	// Result is the settings endpoint followed by ?apiKey= and the stored key, kept in the
    	// static rssFeedSettings for signing.
    	SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
		String user_type = user_login.getString(getString(R.string.user_type), "Affiliate");
				
		
		if(user_type.equalsIgnoreCase("Affiliate")){
        	
        	rssFeedSettings = getString(R.string.apiAfillSettings)+"?apiKey=";
        }else{
        	rssFeedSettings = getString(R.string.apiMerchSettings)+"?apiKey=";
        }
    	rssFeedSettings += user_login.getString(getString(R.string.user_apikey), null);
	}
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dashboard, menu);
		return true;
	}
	/* The click listner for ListView in the navigation drawer */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
	    @Override
	    public void onItemClick(AdapterView parent, View view, int position, long id) {
	        selectItem(position);
	    }
	}
	
	/**
	 * Handles a selection in the drawer menu
	 */
	private void selectItem(int position) {
		// Titles are compared, ignoring case, with the fixed names below; a title matching none of
		// them does nothing. Each other match opens its screen.
		activity = this;
		//check which menu item selected
		//mark selected
		if(mMenuTitles[position].equalsIgnoreCase("Dashboard")){
	    // Choosing Dashboard marks its row, closes the drawer and refetches only the dashboard
	    // values, not the graph, under the same network rules as onCreate.
	    mDrawerList.setItemChecked(position, true);
		// update selected item and close drawers
		mDrawerLayout.closeDrawer(Gravity.START);
		//Get Defult prefrences
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sync = sharedPrefs.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
			if(Utils.isNetworkAvailable(this)){
			//check wif
			if(Utils.isWifiNetworkAvailable(this)){
			new MyTask().execute(rssFeed);//Update Dashboard Values
			}else if(Utils.isDataNetworkAvailable(this)){
				if(sync){
				new MyTask().execute(rssFeed);//Update Dashboard Values
				}else{
				showToast("No wifi access available, change settings to allow mobile data.");
				
				}
			}else{
			showToast("No Network Connection!!!");
			
			}
			}else{
			showToast("No Network Connection!!!");
			}		
		}
		if(mMenuTitles[position].equalsIgnoreCase("Overview Report")){//show reportview
		activity.startActivity(new Intent(activity, reportOverview.class));		
		}
		if(mMenuTitles[position].equalsIgnoreCase("Affiliates")){//show affList
		activity.startActivity(new Intent(activity, AffiliatesListActivity.class));		
		}
		if(mMenuTitles[position].equalsIgnoreCase("Merchants")){//show merchantList
		activity.startActivity(new Intent(activity, MerchantListActivity.class));		
		}
		if(mMenuTitles[position].equalsIgnoreCase("Transactions")){//show trans
		activity.startActivity(new Intent(activity, transactions.class));		
		}
		if(mMenuTitles[position].equalsIgnoreCase("Invoices")){//show invoices
		activity.startActivity(new Intent(activity, Invoices.class));		
		}
		if(mMenuTitles[position].equalsIgnoreCase("Payment History")){//show payment history
		activity.startActivity(new Intent(activity, history.class));
		}
	}
	
    /**
     * Make Logout
     */
    protected void logout() {
    	// Posts a null push id with flags 0 to the signed settings URL. Local data is cleared only
    	// in MyTaskLogout.onPostExecute, so when nothing is sent the user stays signed in and sees
    	// a toast.
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean sync = sharedPrefs.getBoolean(getString(R.string.pref_title_mobile_data_key), true);
    	SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);

		String user_type = user_login.getString(getString(R.string.user_type), "Affiliate");
		String apiKey = user_login.getString(getString(R.string.user_apikey), null);//get user apikey
	 	String secret = user_login.getString(getString(R.string.user_secret), "");//to sign encypt 

		String signature = "";
		String settingsUrl = "";//request url
	
		if(user_type.equalsIgnoreCase("Affiliate")){
        	
        	settingsUrl = getString(R.string.apiAfillSettings)+"?apiKey=";
        }else{
        	settingsUrl = getString(R.string.apiMerchSettings)+"?apiKey=";
        }
    	// The key is read again here, so the URL and the signed apiKey parameter come from the
    	// same stored value.
    	settingsUrl += user_login.getString(getString(R.string.user_apikey), null);
		
    	List<String> params = new ArrayList<String>();
    	params.add("apiKey="+apiKey);
    	
    
    	try {
			signature = Utils.sha1("POST", settingsUrl, secret, params);
		} catch (UnsupportedEncodingException
				| NoSuchAlgorithmException | InvalidKeyException e) {
			e.printStackTrace();
		}
		//emptypush id
    	String postData =  "{\"PushNotificationID\":"+null+",\"ApplicationFlags\":0}";
	    if(Utils.isNetworkAvailable(this)){
	    		//check wif
	       		if(Utils.isWifiNetworkAvailable(this)){
	       			new MyTaskLogout().execute(settingsUrl+"&signature="+signature, postData);//SEnd push id and application flags
	       		}else if(Utils.isDataNetworkAvailable(this)){
	       			// On mobile data with sync turned off, nothing is sent and the user is told why.
	       			if(sync){
	       				new MyTaskLogout().execute(settingsUrl+"&signature="+signature, postData);//SEnd push id and application flags
	       			}else{
	       				showToast("No wifi access available, change settings to allow mobile data.");
	       			}
	       		}else{
	       			showToast("Network connection required to log out");
	       		}
	    	
	    	
	    	
	      }else{
	      //alert required
	    	 showToast("Network connection required to log out");
	     }	
       
    } 
    /**
     * Clear data and logout
     */
    protected void clearLogout() {
    	 // Wipes the database through clearAll and every login preference, then opens
    	 // LoginActivity and finishes this screen so Back does not return to it.
    	 DatabaseHandler db = new DatabaseHandler(this);
    	 db.clearAll();
    	 db.close();
    	 SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
    	 SharedPreferences.Editor update = user_login.edit();
    	 update.clear();
    	 update.apply();
    	 
    	 startActivity(new Intent(this, LoginActivity.class));
		 finish();
    }
    
    @Override
	public void setTitle(CharSequence title) {
	    // Storing the title in mTitle lets onDrawerClosed put it back after the drawer title was
	    // shown.
	    mTitle = title;
	    getActionBar().setTitle(mTitle);
	}
    
    @Override
	protected void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    // Sync the toggle state after onRestoreInstanceState has occurred.
	    mDrawerToggle.syncState();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	   super.onConfigurationChanged(newConfig);
	   // Pass any configuration change to the drawer toggles
	   mDrawerToggle.onConfigurationChanged(newConfig);
	}
    
    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		 // true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
		      return true;
		 }
		switch (item.getItemId()) {
		
		}
		return super.onOptionsItemSelected(item);
	}
	
	 @Override
	 protected void onDestroy() {
	 	// A dialog still attached to a destroyed activity leaks its window, so any showing MyTask
	 	// dialog is dismissed here.
	 	super.onDestroy();
	 	if(pDialog!= null){
	 	pDialog.dismiss();
	 	}
	 	pDialog = null;
	 }
	 
	 
	/**
	 * need date range for graphs
	 */
    public void getRequestParasOverview() {
    	
    	// The window runs from 31 days back to now. Both ends are formatted as yyyy-MM-dd and
    	// stored in rssFeedOverview, which must happen before MyTaskOverview starts.
    	endDateRange = Calendar.getInstance();
    	Calendar today = Calendar.getInstance();
    	// Calendar.add rolls month and year as needed, so crossing a month boundary needs no extra
    	// handling.
    	today.add(Calendar.DAY_OF_MONTH, -31);//init cal
    	startDateRange = today;
    	
    	SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
		String user_type = user_login.getString(getString(R.string.user_type), "Affiliate");
				
		String rssFeedOver = "";
		if(user_type.equalsIgnoreCase("Affiliate")){
        	
        	rssFeedOver = getString(R.string.apiAfillReportDate)+"?apiKey=";
        }else{
        	rssFeedOver = getString(R.string.apiMerchReportDate)+"?apiKey=";
        }
    	rssFeedOver += user_login.getString(getString(R.string.user_apikey), null);
    	// The pattern has no explicit locale, so digits follow the device's default locale.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");				
		String strToDate = sdf.format(endDateRange.getTime());
		String strFromDate = sdf.format(startDateRange.getTime());
    	rssFeedOverview = rssFeedOver+"&fromDate="+strFromDate+"&toDate="+strToDate;
	}
    
    
    /**
	 * Get data available in database
	 */
	protected void getGraphData(int numDays){
		// Fills one value per day for the last numDays days and hands the array, oldest first, to
		// makeDashboard. Days with no stored row plot as 0.
		ReportDateDBItem rdRowItem;
		DatabaseHandler db = new DatabaseHandler(this);
		//need range so loop here
        try {
			arrayOfList = db.getGraphRDatesGraph(numDays);
		} catch (ParseException e) {
			e.printStackTrace();
		}
        
        // Slot i holds the value for the day i days before today; Java zero-fills the array, so
        // unmatched days need no extra work.
        float[] dateVals = new float[numDays];
        if(arrayOfList.size()> 0){
        int counter =0;
        double compare = 0;
        for(int i = 0; i < numDays;i++){
        	
        	 // counter points at the next unused row and moves forward only when a row is used.
        	 if(counter < arrayOfList.size()){	 
	        	 
        	 rdRowItem = arrayOfList.get(counter);//get
        	
        	 SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
	    		String user_type = user_login.getString(getString(R.string.user_type), "Affiliate");
				double dataVal = 0;
	        	 //Does it have to be a affilate or merchant
	        	if(user_type.equalsIgnoreCase("Affiliate")){
	        		// Affiliates chart approved plus pending commission, merchants approved plus
	        		// pending sale value; 12.5 and 7.5 plot as 20.
	        		dataVal = (rdRowItem.getCommissionApproved()+ rdRowItem.getCommissionPending()); 
	        	}else{
	        		dataVal = (rdRowItem.getSaleValueApproved()+ rdRowItem.getSaleValuePending()); 
	        	}
           
            
            
        	 float dataVal1 = (float)dataVal;
        	 
        	 //Does date match enidate
        	 GregorianCalendar today = new GregorianCalendar();
        	 today.add(Calendar.DAY_OF_YEAR, -i);
        	 CharSequence ds = DateFormat.format("dd/MM/yyyy", rdRowItem.getDate());
        	 CharSequence ds1 = DateFormat.format("dd/MM/yyyy", today);
        	 // A row is used only when its date, formatted dd/MM/yyyy, equals the slot's day, so
        	 // rows must come newest first with one per date to line up. With rows for today and
        	 // two days ago, slot 0 takes today's row, slot 1 gets 0, and slot 2 takes the second
        	 // row.
        	 if(ds.toString().equalsIgnoreCase(ds1.toString())){
        	 //Check if biggest number
        	 if(compare < dataVal1){
        		 compare = dataVal1;
        	 }
        	 dateVals[i] = dataVal1;
        	 
        	 counter++;//next data
        	 }else{
        	//set to 0 if no data
        	 dateVals[i] = 0;
        	 }
        	 }else{
        	//set to 0 if no data
        	 dateVals[i] = 0;
        	 }
        }      
        
	  } 
        //reverse so the oldest day comes first
        int numbN = numDays-1;
        // Swaps from both ends toward the middle. For 7 days it swaps 0↔6, 1↔5 and 2↔4, then stops
        // when i reaches numbN at 3, so today ends up last.
        for(int i = 0; i < numbN;i++){
        	//flip the numbers around
        	float one = dateVals[i];
        	float two = dateVals[numbN];
        	dateVals[i] = two;
        	dateVals[numbN] = one;
        	numbN--;
        }
        
        //Generate grpah
		makeDashboard(dateVals);
	} 
	
	/**
	 * Generating the Dashboard GRAPHS
	 */
    protected void makeDashboard(float[] dataset) {
    	
    	// Removing old views first makes each call replace the previous chart. The chart takes the
    	// container's current height, which is 0 before the first layout.
    	RelativeLayout graphLayout = (RelativeLayout) this.findViewById(R.id.mainGraph);
        graphLayout.removeAllViews();
        
       
        graphLayout.addView(new MyChartview(this, dataset,graphLayout.getHeight()));
	}
    
	
	/*
	 * Retrieve from database set data
	 */
	protected void setValuesOfDashboard(){
		// Money is shown in Australian dollars, so 1234.5 becomes $1,234.50.
		NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("en", "AU"));//set number format
		//format dec places
		NumberFormat formatter = NumberFormat.getInstance();
         // Exactly two decimals in the device's default locale, so 12.5 shows as 12.50.
         formatter.setMinimumFractionDigits(2);
         formatter.setMaximumFractionDigits(2);
         
         DatabaseHandler db = new DatabaseHandler(this);
         DashboardDBItem rowItem;
        //update views with retrieved data values
         try {
        	  // Reads the single cached dashboard row; a ParseException from it is only logged and
        	  // leaves every view unchanged.
        	  rowItem = db.getDashboard();
        	
        	  double commPen, availBal;
         	TextView commissPending = (TextView) findViewById(R.id.pendingVal);
         	TextView availBalance = (TextView) findViewById(R.id.approvedVal);
         	TextView inbox = (TextView) findViewById(R.id.tvMessageCount);
         	TextView clicksToday = (TextView) findViewById(R.id.clicksVal);
         	TextView conversToday = (TextView) findViewById(R.id.conversionsVal);
         	
         	TextView initals = (TextView) findViewById(R.id.initalsText);
         	TextView userName = (TextView) findViewById(R.id.userNameText);
         	
         	String fFName = rowItem.getContactFirstName();
         	String fLName = rowItem.getContactLastName();
         	
         	userName.setText(rowItem.getDisplayname());
         	// The initials come from the first letter of each contact name; an empty name gives none.
         	initals.setText((fFName.isEmpty() ? "" : fFName.toUpperCase().substring(0, 1))
         			+(fLName.isEmpty() ? "" : fLName.toUpperCase().substring(0, 1)));
         	
         	//get unread messages from db
         	int unreadMsg = db.getUnreadInboxCount();
			if(unreadMsg == 0){
				inbox.setVisibility(View.INVISIBLE);
			}else{
				inbox.setVisibility(View.VISIBLE);
				inbox.setText(String.valueOf(unreadMsg));
			}
         	
         	//set Clicks to Today
         	clicksToday.setText(String.valueOf(rowItem.getClicksToday()));
         	
         	
        	 
         	SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
    		String user_type = user_login.getString(getString(R.string.user_type), "Affiliate");
    		TextView commissVal = (TextView) findViewById(R.id.commissValText);
    		TextView pendingVal = (TextView) findViewById(R.id.pendingValText);
    		TextView approovedVal = (TextView) findViewById(R.id.approvedValText);
    		TextView percent1 = (TextView) findViewById(R.id.piePendingText);
    		TextView percent2 = (TextView) findViewById(R.id.pieApprovedText);
    		TextView commissVal1 = (TextView) findViewById(R.id.commissVal);
    		
        	 //Does it have to be a affilate or merchant
        	 if(user_type.equalsIgnoreCase("Affiliate")){
        		 commissVal.setText("COMMISSIONS");
        		 pendingVal.setText("PENDING COMMISSION");
        		 approovedVal.setText("APPROVED COMMISSION");
        		 percent1.setText("PENDING VS ");
        		 percent2.setText("APPROVED");
             
             //set Commission details commissionToDay/CommissionPending/AvailableBalance;
         	commissVal1.setText(formatter.format(rowItem.getCommissionToday()));
         	
             //set Commission Pending
             commPen = rowItem.getCommissionPending();
         	commissPending.setText(nf.format(commPen));
         	
             //set Available Balance
         	availBal = rowItem.getAvailableBalance();
         	availBalance.setText(nf.format(availBal));
         	
     		float total;
     		total = (float) (commPen+availBal);
     	    
     	    RelativeLayout graphLayout = (RelativeLayout) this.findViewById(R.id.graphHolder);
            // The pie takes the two shares as percentages, which calculateData turns into degrees.
            // 50 pending and 150 available give 25 and 75, then 90° and 270°.
            float[] dataGraph = {(float)commPen/total*100, (float)availBal/total*100};
    	    
            dataGraph = calculateData(dataGraph);
            // The pie is added to graphHolder without removing earlier views.
            graphLayout.addView(new MyGraphview(this, dataGraph));
            
    	    }else{
    	    	commissVal.setText("SALES AMOUNT");
       		 	pendingVal.setText("PENDING AFFILIATES");
       		 	approovedVal.setText("APPROVED AFFILIATES");
       		 	percent1.setText("ACTIVE VS ");
       		 	percent2.setText("INACTIVE");
     	    float total;
     		double pSale, aFil, pFil;
     		
     		
     		
     		// Pending shows pending affiliates, and approved shows active plus inactive, matching
     		// what onStart sets.
     		int sold_affs = (rowItem.getActiveAffiliates()+rowItem.getInactiveAffiliates());
     		commissPending.setText(String.valueOf(rowItem.getPendingAffiliates()));
     		availBalance.setText(String.valueOf(sold_affs));
     		
     		//set SalesVal
     		pSale = rowItem.getSaleAmountToday();
         	commissVal1.setText(formatter.format(pSale));
     		
     		aFil = rowItem.getInactiveAffiliates();
     		pFil = rowItem.getActiveAffiliates();
     		
     		total = (float) (aFil+pFil);
     	   
     		
     		RelativeLayout graphLayout = (RelativeLayout) this.findViewById(R.id.graphHolder);
            // Slice order is inactive then active. 3 inactive and 9 active give 25 and 75, then
            // 90° and 270°; MyGraphview draws the first slice white and the second orange.
            float[] dataGraph = {(float)aFil/total*100, (float)pFil/total*100};
    	    
            dataGraph = calculateData(dataGraph);
            graphLayout.addView(new MyGraphview(this, dataGraph));
    	    }
         	 
         	//conversions today
         	conversToday.setText(String.valueOf(rowItem.getConversionToday()));
         	
         } catch (ParseException e) {
    	e.printStackTrace();
         }  catch(NullPointerException e){
        	 showToast("Error, Please refresh");
         }
	}
	
	/*
	 * Add values to db
	 */
	protected void AddValuesToDb(JSONObject myJason){
         DatabaseHandler db = new DatabaseHandler(this);
         DashboardDBItem rowItem = new DashboardDBItem();
         try{
       	  // org.json's opt getters never throw on a missing key: ints become 0, doubles NaN and
       	  // strings empty, so a partial response still stores a row. This runs on MyTask's
       	  // background thread.
       	  rowItem.setUserID(myJason.optInt(ID));
       	  rowItem.setCommissionPending(myJason.optDouble(COMMISSIONPENDING));
       	  rowItem.setAvailableBalance(myJason.optDouble(AVAILABLEBALANCE));
       	  rowItem.setUnreadMessages(myJason.optInt(UNREADMESSAGES));
       	  rowItem.setClicksToday(myJason.optInt(CLICKSTODAY));	
       	  rowItem.setConversionsToday(myJason.optInt(CONVERSIONSTODAY));
       	  rowItem.setCommissionToday(myJason.optDouble(COMMISSIONTODAY));
       	  rowItem.setDisplayname(myJason.optString(DISPLAYNAME));
       	  rowItem.setContactFirstName(myJason.optString(CONTACTFIRSTNAME));
       	  rowItem.setContactLastName(myJason.optString(CONTACTLASTNAME));
       	  rowItem.setSaleAmountToday(myJason.optDouble(SALEAMOUNTTODAY));
       	  rowItem.setActiveAffiliates(myJason.optInt(ACTIVEAFFILIATES));
       	  rowItem.setInactiveAffiliates(myJason.optInt(INACTIVEAFFILIATES));
       	  rowItem.setPendingAffiliates(myJason.optInt(PENDINGAFFILIATES));
       	  rowItem.setAvatarUrl(myJason.optString(AVATARURL));
       	         	
          db.addDashboard(rowItem);//add row to db
          //save user details
          SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
		  SharedPreferences.Editor update = user_login.edit();
		  // Display name and user id (as text) are also copied into the login preferences, and are
		  // removed with them by clearLogout.
		  update.putString(getString(R.string.user_displayName), myJason.optString(DISPLAYNAME)); //add to sharedprefrences
		  update.putString(getString(R.string.user_id), String.valueOf(myJason.optInt(ID))); //add to sharedprefrences
		  update.apply();	  
         } catch(NullPointerException e){
        	 e.printStackTrace(); 
         }
         db.close();       	 
	}
	
	/*
	 * Add values to db (report Date for grpahs)
	 */
	protected void AddValuesToDbOverview(JSONObject myJason){
         DatabaseHandler db = new DatabaseHandler(this);
         ReportDateDBItem rowItem = new ReportDateDBItem();
         //add data for each column to be enterd into database
         try{
        	// The date is the one required key: getString throws JSONException when it is missing,
        	// so that element is skipped while the rest of the array is still stored.
        	rowItem.setDate(ISO8601.toDate(myJason.getString(DATE)));
        	rowItem.setClicksTotal(myJason.optDouble(CLICKS_TOTAL));
        	rowItem.setClicksUnique(myJason.optDouble(CLICKS_UNIQUE));
        	rowItem.setClicksBot(myJason.optDouble(CLICKS_BOT));
        	rowItem.setTransactionsPending(myJason.optDouble(TRANSACTIONS_PENDING));
        	rowItem.setTransactionsApproved(myJason.optDouble(TRANSACTIONS_APPROVED));
        	rowItem.setTransactionsVoid(myJason.optDouble(TRANSACTIONS_VOID));
        	rowItem.setSaleValuePending(myJason.optDouble(SALE_VALUE_PENDING));
        	rowItem.setSaleValueApproved(myJason.optDouble(SALE_VALUE_APPROVED));
        	rowItem.setSaleValuevoid(myJason.optDouble(SALE_VALUE_VOID));
        	rowItem.setCommissionPending(myJason.optDouble(COMMISSION_PENDING));
        	rowItem.setCommissionApproved(myJason.optDouble(COMMISSION_APPROVED));
        	rowItem.setCommissionVoid(myJason.optDouble(COMMISSION_VOID));
        	rowItem.setOverridePending(myJason.optDouble(OVERRIDE_PENDING));
        	rowItem.setOverrideApproved(myJason.optDouble(OVERRIDE_APPROVED));
        	rowItem.setOverrideVoid(myJason.optDouble(OVERRIDE_VOID));
        	 
        	db.addRDateGraph(rowItem);//add row to db
         } catch(JSONException e){
        	 e.printStackTrace(); 
         } catch(NullPointerException e){
        	 e.printStackTrace(); 
         }
         db.close();       	 
	}
	
	/**
     * Background Async Task to load dashboard values by making HTTP Request
     * */
    class MyTask extends AsyncTask<String, String, String> {
    /**
     * Before starting background thread Shows Progress Dialog
     * */
    @Override
    protected void onPreExecute() {
    // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute or the
    // authentication handler dismisses it.
    super.onPreExecute();
    pDialog = new ProgressDialog(Dashboard.this);
    pDialog.setMessage("Loading...");
    pDialog.setCancelable(false);
    pDialog.show();
    }
    /**
     * getting dashboard values from dashboard url
     * */
    protected String doInBackground(String... args) {
        JSONObject json;
		
			// Fetches the dashboard JSON from args[0], replaces the cached row and refreshes the
			// views. Errors are reported as toasts through runOnUiThread, since this method runs
			// off the UI thread.
			try{
				RequestItem outRequest;
				ResponseItem response;
                outRequest = new RequestItem();
                outRequest.setUrl(args[0]);
				response = Utils.httpGET(outRequest);
				
				// Codes up to 299 count as success. A higher code shows the response's message
				// text, and a null response shows "Error".
				if(response != null && response.getResponseCode() <=299){
					 DatabaseHandler db = new DatabaseHandler(Dashboard.this);		
					 //empty previous data
			         db.deleteAllDashboard();
			        	 
			         // Old rows are removed before parsing, so a body that is not a JSON object
			         // leaves no cached dashboard row.
			         db.close();
					try{
					
					json = new JSONObject(response.getResponseData());
					// Database writes stay on this thread; the view update is posted to the UI
					// thread, because Android views may only be touched there.
					AddValuesToDb(json);
					// run on UI thread updates views
					 runOnUiThread(new Runnable() {
					 		public void run() {
					            setValuesOfDashboard();//refresh activities
					 		}
					 	});
					
					}catch(JSONException e){
						e.printStackTrace();
					}
				
				publishProgress("");	
				}else{
					final String messageStr = response == null ? "Error" : response.getResponseMessage();
					runOnUiThread(new Runnable() {
					    public void run() {
					    	showToast(messageStr);					    	
					    }
					});
				}				
				
				
			}catch(AuthenticationException auth){
				// On an authentication failure the UI thread shows a toast, closes the dialog and
				// calls logout, whose post result then clears the stored login.
				runOnUiThread(new Runnable() {
				    public void run() {
				    	showToast("Unauthorised!!!");				    	
				    	if (pDialog != null) {
				    		pDialog.dismiss();
				    		pDialog.cancel();
				    	}
				    	pDialog = null;
				    	logout();//logout	
				    }
				});
				auth.printStackTrace();				
			}catch(NullPointerException ex){
				pDialog.dismiss();
								
			}
		
    return null;
    }

    protected void onProgressUpdate(String... progress) {
    }

    /**
     * After completing background task Dismiss the progress dialog
     * *
     */
    protected void onPostExecute(String result) {
    	super.onPostExecute(result);
    	// Runs on the UI thread whatever doInBackground hit, so the last-update time is stored
    	// after failures too. pDialog may already be null after an authentication failure, and
    	// dismiss can throw if the window is gone; both cases are caught.
    	SharedPreferences sharedPref = getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE);
		SharedPreferences.Editor updatedLast = sharedPref.edit();
		// last update time
	    Calendar nowTime = Calendar.getInstance();
		updatedLast.putLong(lASTUPDATESTRING, nowTime.getTimeInMillis());
		updatedLast.apply();

    		
    	try{
    	
    	pDialog.dismiss();
    	
    	}catch(IllegalArgumentException e){
    	e.printStackTrace();
    	
    	}catch(NullPointerException e){
    		e.printStackTrace();
    	
    	}
    
    }
    }
    
    /**
     * Background Async Task to Load all reporting by making HTTP Request
     * */
    class MyTaskOverview extends AsyncTask<String, String, String> {
    	/**
    	 * Before starting background thread Shows Progress Dialog
    	 * */
    	@Override
    	protected void onPreExecute() {
    	super.onPreExecute();
    		// Uses graphPDialog rather than pDialog, so a MyTask started alongside keeps its own
    		// dialog.
    		graphPDialog = new ProgressDialog(Dashboard.this);
    		graphPDialog.setMessage("Generating Graph...");
    		graphPDialog.setCancelable(false);
    		graphPDialog.show();
    	}
    	/**
     * getting report dates for the graph
     * */
    protected String doInBackground(String... args) {
        // Fetches the report-date array from args[0], clears the stored graph rows, then stores
        // one row per element.
        JSONArray json;
		
			try{
				RequestItem outRequest;
				ResponseItem response;
                outRequest = new RequestItem();
                outRequest.setUrl(args[0]);
				response = Utils.httpGET(outRequest);
				
				if(response != null && response.getResponseCode() <=299){
					 DatabaseHandler db = new DatabaseHandler(Dashboard.this);		
					 //empty previous data
			         db.deleteAllRDateGraph();
			        	 
			         db.close();
					try{
					
					// A JSONException stops the loop at the failing element; rows stored before it
					// remain.
					json = new JSONArray(response.getResponseData());
					for (int i = 0; i < json.length(); i++) {
					JSONObject c = json.getJSONObject(i);
					AddValuesToDbOverview(c);
					}
					
					
					}catch(JSONException e){
						e.printStackTrace();
					}
				
				publishProgress("");	
				}else{
					final String messageStr = response == null ? "Error" : response.getResponseMessage();
					runOnUiThread(new Runnable() {
					    public void run() {
					    	showToast(messageStr);					    	
					    }
					});
				}				
				
				
			}catch(AuthenticationException auth){
				try{
					//check if rendered if not prev not opened
					graphPDialog.dismiss();
					graphPDialog.cancel();
					graphPDialog = null;		
				}catch(IllegalArgumentException | NullPointerException e){
					auth.printStackTrace();
				}
				runOnUiThread(new Runnable() {
				    public void run() {
				    	showToast("Unauthorised!!!");				    	
				    }
				});
				// The logout is left to the dashboard task, which always runs with this one: a
				// second logout would open a second sign-in screen.
				auth.printStackTrace();				
			}catch(NullPointerException ex){
				graphPDialog.dismiss();
								
			}
		
    return null;
    }

    protected void onProgressUpdate(String... progress) {
    }

    /**
     * After completing background task Dismiss the progress dialog
     * *
     */
    protected void onPostExecute(String result) {
    	// Also runs after failures. It records the finish time and redraws the chart from the
    	// database, which selects the 7-day range again even if another range was showing.
    	super.onPostExecute(result);
    	SharedPreferences sharedPref = getSharedPreferences(getString(R.string.update_times), Context.MODE_PRIVATE);
		SharedPreferences.Editor updatedLast = sharedPref.edit();
		// last update time
		updatedLast.putLong(lASTUPDATESTRINGOVERVIEW, Calendar.getInstance().getTimeInMillis());
		updatedLast.apply();
    	
		//Make graph after overview sucsess	
		onGet7Days(null);
    	try{
    	
    	graphPDialog.dismiss();
    	
    	}catch(IllegalArgumentException e){
    	e.printStackTrace();
    	
    	}catch(NullPointerException e){
    		e.printStackTrace();
    	
    	}

    }
    
    }
    
    
    /**
     * Background Async Task to send Push id and application flags
     * */
    class MyTaskSettings extends AsyncTask<String, String, String> {
        /**
         * posts push id and application flags to settings url
         * */
        protected String doInBackground(String... args) {
    	
    	// Posts the JSON body in args[1] to the signed URL in args[0]. The response is not
    	// examined, and an authentication failure is ignored.
    	try{
			RequestItem outRequest;
            outRequest = new RequestItem();
            outRequest.setUrl(args[0]);
            outRequest.setContent(args[1]);
			Utils.httpPOST(outRequest);
		}catch(AuthenticationException auth){
						
		}		
    
    return null;
    }
    }
    
    /**
     * Background Async Task to LOGOUT request
     * */
    class MyTaskLogout extends AsyncTask<String, String, String> {
        /**
         * posts empty push id to settings url
         * */
        protected String doInBackground(String... args) {
    	
    	// Sends the logout body the same way as MyTaskSettings; the post's outcome does not stop
    	// the clearing below.
    	try{
			RequestItem outRequest;
            outRequest = new RequestItem();
            outRequest.setUrl(args[0]);
            outRequest.setContent(args[1]);
			Utils.httpPOST(outRequest);
		}catch(AuthenticationException auth){
						
		}		
    
    return null;
    }
    
    /**
     * After completing background task clear data and return to login
     * *
     */
    protected void onPostExecute(String result) {
    	// Clearing happens only here, after the post returns, so the request still has the stored
    	// credentials when it is sent.
    	super.onPostExecute(result);
        clearLogout();
        }
    }
    
    /**
     * @param values
     * @return float[] values
     */
    private float [] calculateData(float [] values){
    	// Scales the values in place so they sum to 360 degrees and returns the same array. With
    	// 25 and 75 the total is 100, giving 90 and 270.
    	float total = 0;
    	//check length
    	for(int i = 0; i <values.length;i++){
    		total += values[i];
    	}
    	
    	for(int i = 0; i < values.length;i++){
    		values[i] = ((values[i]/total)*360);
    	}
    	
    	return values;
    }
    
    public void showToast(String message) {
    	Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
    
    /**
     * Handles action bar menu item clicks
     */
    public void onGroupItemClick(MenuItem item) {
    	// Refresh refetches both dashboard values and graph data; settings opens SettingsActivity.
    	// Any other id does nothing.
    	int id = item.getItemId();
    	if(id == R.id.action_refresh){
    		refreshData();
    	}else if(id == R.id.action_settings){
    		startActivity(new Intent(this, SettingsActivity.class));
    	}
    }
    
    /**
     * Reloads dashboard values and graph data
     */
    public void refreshData() {
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Unlike onCreate and selectItem, mobile data is refused here when the setting has never
        // been stored.
        boolean sync = sharedPrefs.getBoolean(getString(R.string.pref_title_mobile_data_key), false);
    	SharedPreferences user_login = getSharedPreferences(getString(R.string.user_login), Context.MODE_PRIVATE);
		String user_type = user_login.getString(getString(R.string.user_type), "Affiliate");
		String apiKey = user_login.getString(getString(R.string.user_apikey), null);//get user apikey
		
		if(user_type.equalsIgnoreCase("Affiliate")){
    		rssFeed = getString(R.string.apiAfillDashboard)+"?apiKey="+apiKey;
    	}else{
    		rssFeed = getString(R.string.apiMerchDashboard)+"?apiKey="+apiKey;
    	}
		// Rebuilds both URLs first, so a refresh uses the current key and a date window ending
		// now.
		getRequestParasOverview();
		
		if(Utils.isNetworkAvailable(this)){
			if(Utils.isWifiNetworkAvailable(this)){
				// The overview task is started first; on Wi-Fi, or on mobile data when allowed,
				// both fetches run.
				new MyTaskOverview().execute(rssFeedOverview);//update graph data
				new MyTask().execute(rssFeed);//Update Dashboard Values
			}else if(Utils.isDataNetworkAvailable(this)){
				if(sync){
					new MyTaskOverview().execute(rssFeedOverview);//update graph data
					new MyTask().execute(rssFeed);//Update Dashboard Values
				}else{
					showToast("No wifi access available, change settings to allow mobile data.");
				}
			}else{
				showToast("No Network Connection!!!");
			}
		}else{
			showToast("No Network Connection!!!");
		}
    }
    
    public void onGet7Days(View view) {
    	// The three range handlers take a View so they can serve as click handlers (onCreate
    	// passes null). Each redraws the chart and then highlights its own button.
    	getGraphData(7);
    	TextView sevenDays = (TextView) findViewById(R.id.sevendaybtn);
    	TextView fourteenDays = (TextView) findViewById(R.id.fourteendaybtn);
    	TextView thirtyDays = (TextView) findViewById(R.id.thirtydaybtn);
    	sevenDays.setBackground(getResources().getDrawable(R.drawable.graph_button_center_selected));
    	fourteenDays.setBackground(getResources().getDrawable(R.drawable.graph_button_center));
    	thirtyDays.setBackground(getResources().getDrawable(R.drawable.graph_button_center));
    	sevenDays.setTextColor(getResources().getColor(R.color.cfBackgroundBlue));
    	fourteenDays.setTextColor(getResources().getColor(R.color.white));
    	thirtyDays.setTextColor(getResources().getColor(R.color.white));
    }
    
    public void onGet14Days(View view) {
    	getGraphData(14);
    	TextView sevenDays = (TextView) findViewById(R.id.sevendaybtn);
    	TextView fourteenDays = (TextView) findViewById(R.id.fourteendaybtn);
    	TextView thirtyDays = (TextView) findViewById(R.id.thirtydaybtn);
    	sevenDays.setBackground(getResources().getDrawable(R.drawable.graph_button_center));
    	fourteenDays.setBackground(getResources().getDrawable(R.drawable.graph_button_center_selected));
    	thirtyDays.setBackground(getResources().getDrawable(R.drawable.graph_button_center));
    	sevenDays.setTextColor(getResources().getColor(R.color.white));
    	fourteenDays.setTextColor(getResources().getColor(R.color.cfBackgroundBlue));
    	thirtyDays.setTextColor(getResources().getColor(R.color.white));
    }
    
    public void onGet30Days(View view) {
    	getGraphData(30);
    	TextView sevenDays = (TextView) findViewById(R.id.sevendaybtn);
    	TextView fourteenDays = (TextView) findViewById(R.id.fourteendaybtn);
    	TextView thirtyDays = (TextView) findViewById(R.id.thirtydaybtn);
    	sevenDays.setBackground(getResources().getDrawable(R.drawable.graph_button_center));
    	fourteenDays.setBackground(getResources().getDrawable(R.drawable.graph_button_center));
    	thirtyDays.setBackground(getResources().getDrawable(R.drawable.graph_button_center_selected));
    	sevenDays.setTextColor(getResources().getColor(R.color.white));
    	fourteenDays.setTextColor(getResources().getColor(R.color.white));
    	thirtyDays.setTextColor(getResources().getColor(R.color.cfBackgroundBlue));
    }
    
    public void onLogoutClick(View view) {
    	// Logout runs only after the user confirms; "no" just closes the dialog.
    	new AlertDialog.Builder(this)
    		.setTitle("Log Out")
    		.setMessage("Are you sure?")
    		.setIcon(android.R.drawable.ic_dialog_alert)
    		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				logout();
    			}
    		})
    		.setNegativeButton(android.R.string.no, null).show();
    }
    
    public void onPrivacyPolicyClick(View view) {
    	// Relies on activity having been set in onCreate.
    	activity.startActivity(new Intent(activity, privacyPolicy.class));
    }
    
    public void onTermsOfUseClick(View view) {
    	activity.startActivity(new Intent(activity, termsandconditions.class));
    }
    
    public void onInboxClick(View view) {
    	activity.startActivity(new Intent(activity, InboxListActivity.class));
    }
    
	 /**
	  * Pie chart drawn from sweep angles in degrees, as produced by calculateData, inside the
	  * largest square that fits the view.
	  */
	 public class MyGraphview extends View {
     	private Paint paint;
     	private float[] value_degree;
     	/**
     	 * Index i colours slice i, so at most two values can be drawn.
     	 */
     	int[] COLORS = new int[] { Color.parseColor("#ffffff"), Color.parseColor("#e86037")};
         /**
          * 270 in Canvas angles is 12 o'clock, and sweeps run clockwise from there.
          */
         int startAngle=270;

         public MyGraphview(Context context,float[] values) {
              super(context);
              paint = new Paint(Paint.ANTI_ALIAS_FLAG);
              value_degree = new float[values.length];
              for (int i = 0; i < values.length; i++) {
            	  value_degree[i] = values[i];
              }
         }

         protected void onDraw(Canvas canvas) {
		      super.onDraw(canvas);
		
		      RectF rect = new RectF();
		
		      // Both sides start as the shorter of height and width. When the height is shorter
		      // the square is centred horizontally: width 300 and height 200 give left 50 and
		      // right 250. Otherwise it sits at the top left with side equal to the width.
		      rect.bottom = Math.min(canvas.getClipBounds().bottom,canvas.getClipBounds().right);
		      rect.right = Math.min(canvas.getClipBounds().bottom,canvas.getClipBounds().right);
		      if(rect.right == canvas.getClipBounds().bottom) {
		           rect.right += (canvas.getClipBounds().right - rect.right) / 2;   
		           rect.left = canvas.getClipBounds().left + rect.right - rect.bottom;
		      } else {
		           rect.left = canvas.getClipBounds().left;
		      }
		      rect.top = canvas.getClipBounds().top;
		
		      
		      for (int i = 0; i < value_degree.length; i++){
		      if (i == 0){
		       paint.setColor(COLORS[i]);
		       canvas.drawArc (rect, startAngle,value_degree[i],true, paint);
		      }else{
		       // Each slice starts where the last ended, with the sweep cut to whole degrees.
		       // After a 90° first slice the second starts at 360, which is 12 o'clock again plus
		       // 90 of travel, so it begins at 3 o'clock.
		       startAngle+=(int)value_degree[i-1];
		       paint.setColor(COLORS[i]);
		       canvas.drawArc (rect, startAngle,value_degree[i], true, paint);
		      }
		      }
		      // startAngle is put back to 270 after drawing, so the next onDraw starts again at the top
		      // (270° in Canvas terms, which is 12 o'clock).
		      startAngle=270;
 		}
  }    
       
	 public class MyChartview extends View {
	   	private Paint paint;
	   	private float[] value_degree;
	   	/**
	   	 * Index 0 is unused by the plotted line, which is drawn in white by linePaint.
	   	 */
	   	int[] COLORS = new int[] { Color.parseColor("#e86037"), Color.parseColor("#ffffff")};
	       int temp=0;
	       /**
	        * Height of the container when the chart was created; the vertical layout uses it
	        * instead of the canvas height.
	        */
	       int hVal;
	
	       public MyChartview(Context context,float[] values, int h) {
	            super(context);
	            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	            value_degree = new float[values.length];
	            for (int i = 0; i < values.length; i++) {
	          	  value_degree[i] = values[i];
	          	  hVal = h;
	            }
	       }
		   /**
		    * Starts from 0, so an array with no positive value returns 0.
		    */
		   private float getMaxVal(float[] newVals) {//get max value
			    float cap = 0;
			    for(int i = 0; i < newVals.length; i++){
			     if(newVals[i]>cap){
			      cap = newVals[i];
			     }
			    }    
			    return cap;
		   }
		 
		   /**
		    * Starts from the first element; an empty array returns 0.
		    */
		   private float getMinVal(float[] newVals) {
			    float cap = 0;//start at 0
			    boolean first = true;
			    for(int i = 0; i < newVals.length; i++){
				     if(first){
				      cap = newVals[i];
				      first = false;
				     }else{
					     if(newVals[i] < cap){
					      cap = newVals[i];
					     }
				     }
			    }
		    return cap;
		   }
	
	
	       protected void onDraw(Canvas canvas) {
	 	      super.onDraw(canvas);
			  
			  DisplayMetrics dm = new DisplayMetrics();
			  // getWindowManager belongs to the enclosing activity, which is why the chart is an
			  // inner class of it.
			  getWindowManager().getDefaultDisplay().getMetrics(dm);//get screen metrics
			  	  
			  int density= dm.densityDpi;
			  //Set text sizes for graph
			  int labelsize = 12;
			  int startX = 15;
			  boolean small;
			  // Small layouts and medium- or low-density screens get 12-pixel labels and tight
			  // padding; everything else gets 35-pixel labels and wider padding.
			  int screenSize = getResources().getConfiguration().screenLayout &
     		         			Configuration.SCREENLAYOUT_SIZE_MASK;
			  //screen is small or old 120/160 screens
			  if((screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) 
					|| (density != DisplayMetrics.DENSITY_HIGH && (density == DisplayMetrics.DENSITY_MEDIUM || density == DisplayMetrics.DENSITY_LOW))){
				labelsize = 12;
				startX = 5;
				small = true;
			  }else{//larger tablet devices
				labelsize = 35;
				startX = 15;
				small = false;
			  }
		
			  int paddingLeft;
			  int paddingBottom;
			  int paddingRight;
			  int paddingTop;
			  paddingLeft = small ? 30 : 85;
			  paddingBottom = small ? 25 : 35;
			  paddingRight = small ? 5 : 50;
			  paddingTop = small ? 5 : 30;
			 
	 	      paint.setColor(COLORS[0]);
			
			  // y of the value zero line, measured from the top of the view.
			  int bottom=hVal-paddingBottom;   
			  
			  // Width comes from the canvas while height comes from hVal, so the two can refer to
			  // different sizes.
			  int width = canvas.getWidth() - paddingLeft - paddingRight;
			  int height = hVal - paddingTop - paddingBottom;
			  
			  int columns, index;
			  float y, dx, x;
			  
			  //find max value
			  float capVal = getMaxVal(value_degree);
			  
			  //find min value
			  float minVal = getMinVal(value_degree);
			  
			  //set up for low values and high values (rounding on each)
			  int roundval = 5;
			  // Step sizes round to multiples of 5, or of 100 once the largest value is above
			  // 1000.
			  if(capVal > 1000){
				  roundval = 100;
			  }

			  if(value_degree.length > 0){
				  // The step is picked so grid lines fall roughly 40 pixels or more apart. With a
				  // maximum of 120, minimum 0 and a 335-pixel plot: ceil(40·120/335/5) = 3, so the
				  // step is 15. An all-zero series still gets a 0–5 axis because of the floor of
				  // 5.
				  float delte = (float) Math.ceil(40*(Math.max(5, capVal)-Math.min(0, minVal))/height/roundval);
				  
				  //value step between grid lines
				  float nUpperRound = delte*roundval;
				  
				  // The axis ends are widened to whole steps and always include 0: a maximum of
				  // 120 with step 15 stays 120, and a maximum of 121 becomes 135.
				  minVal = (float) Math.floor(Math.min(0, minVal)/nUpperRound)*nUpperRound;
				  capVal = (float) Math.ceil(Math.max(5, capVal)/nUpperRound)*nUpperRound;
				  
				  //pixel distance between grid lines
				  delte = (height)*(nUpperRound)/(capVal-minVal);
			// draw the grid from the top down
			        columns = (int) Math.floor(height/delte)+1;
			        
			        // With 335 pixels, a step of 15 and a 0–120 range, lines are 41.875 pixels
			        // apart. floor(335/41.875)+1 gives 9 lines, labelled 120 at the top down to 0
			        // at the baseline.
			        for(index=0; index < columns; ++index) {
			            	 Paint paint = new Paint();
			 				 paint.setColor(Color.WHITE);
			 				 paint.setStyle(Paint.Style.STROKE);
			 				 paint.setPathEffect(new DashPathEffect(new float[] { 10, 10}, 0));
			 				 
			 				 y = index * delte + paddingTop;
			 				 Path linePath = new Path();
	 				    	 linePath.moveTo(paddingLeft, y);
	 				   		 linePath.lineTo(canvas.getWidth() - paddingRight, y);
	 				    	 canvas.drawPath(linePath, paint);
	 				    	 
		                        String label;
		                        // The label for line index counts steps down from the top. With 9
		                        // lines of step 15, index 0 is 8·15 = 120 and index 8 is 0; the
		                        // cast to int drops any fraction.
		                        float v = (int) ((columns - (index + 1)) * nUpperRound + minVal);
		                        // Values of 1000 and above are shortened with one decimal: 1500
		                        // becomes 1.5k and 2500000 becomes 2.5m, formatted in the default
		                        // locale.
		                        if (v < 1000) {
		                       		label = String.format("%.0f", v);  		                         	
							}else if(v < 1000000){
			                    label = String.format("%.1f", v/1000f) + "k";
							}else{
			                    label = String.format("%.1f", v/1000000f) + "m";
							}
			                    
			                    Paint axisLblPoint = new Paint();
				              	axisLblPoint.setColor(Color.WHITE);
				              	axisLblPoint.setAntiAlias(true);
				              	axisLblPoint.setTextSize(labelsize);
			  
			 				 // The 0 label sits on the baseline and gets a smaller downward offset
			 				 // than the other labels.
			 				 if(label.equalsIgnoreCase("0")){
			 					canvas.drawText(label, startX, y + 2, axisLblPoint);
			 				 }else{
			 					canvas.drawText(label, startX, y + 7, axisLblPoint);
			 				 }
			        }
			  }
			  paint.setColor(COLORS[0]);
			  
			  int end = value_degree.length;
			  paint.setColor(COLORS[1]);
			    Paint linePaint = new Paint();		
			    linePaint.setColor(Color.WHITE);
			    linePaint.setStrokeWidth(2);
			    linePaint.setStyle(Paint.Style.STROKE);
			    linePaint.setAntiAlias(true);
			    
			    if(end > 0){//enough data to plot graphg
			    
			    		Path path = new Path();
			    		// Data units per pixel, using the already rounded axis ends so points line
			    		// up with the grid. A 0–120 range over 335 pixels gives 120/335.
			    		float dd = (Math.max(5, capVal)-(Math.min(0, minVal)))/(hVal - paddingTop - paddingBottom);
					   	// width and end-1 are both ints, so the spacing is whole pixels: 605
					   	// pixels over 6 gaps gives 100.
					   	dx = width / (end-1);			
						for(int i = 0; i < end; i++) {
							x = i * dx + paddingLeft;
						    // Measured up from the baseline: with the 0–120 example, 60 plots at
						    // 365 − 167.5 = 197.5, halfway between the top line at 30 and the
						    // baseline at 365.
						    y = bottom - (value_degree[i] - Math.min(0, minVal))/dd;
						     if(i == 0){
		 				    	 path.moveTo(x, y);
						    	}else{
		 				   		 path.lineTo(x, y);
		 				   	 
						  }
						}

			    	canvas.drawPath(path, linePaint);
	           
			}
		}
	}

}
