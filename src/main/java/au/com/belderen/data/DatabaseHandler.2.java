package au.com.belderen.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;

/**
 * Local cache for the app's merchants, affiliates, reports, messages, payments, invoices and
 * dashboard. Every public method opens its own connection and closes it before returning, so none
 * of them keeps a handle open between calls.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Merchant table name
    private static final String TABLE_MERCHANTS = "merchants";
    // Affiliate report table name
    private static final String TABLE_REPORT_AFFILIATES = "report_affiliates";
    // Date report table name
    private static final String TABLE_REPORT_DATE = "report_date";
    // Date overview report table name
    private static final String TABLE_REPORT_DATE_OVERVIEW = "report_date_overview";
    // Traffic type report table name
    private static final String TABLE_REPORT_TRAFFIC_TYPE = "report_traffic_type";
    // Traffic source report table name
    private static final String TABLE_REPORT_TRAFFIC_SOURCE = "report_traffic_source";
    // Merchant report table name
    private static final String TABLE_REPORT_MERCHANTS = "report_merchants";
    // Creative type report table name
    private static final String TABLE_REPORT_CREATIVE_TYPE = "report_creative_type";
    // Creative size report table name
    private static final String TABLE_REPORT_CREATIVE_SIZE = "report_creative_size";
    // Creative name report table name
    private static final String TABLE_REPORT_CREATIVE_NAME = "report_creative_name";
    // Visitor country report table name
    private static final String TABLE_REPORT_VISITOR_COUNTRY = "report_visitor_country";
    // Unique id report table name
    private static final String TABLE_REPORT_UNIQUE_ID = "report_unique_id";
    // Affiliate table name
    private static final String TABLE_AFFILIATE_TABLE = "affiliate_table";
    // Transactions table name
    private static final String TABLE_REPORT_TRANSACTIONS = "transactions";
    // Payments table name
    private static final String TABLE_PAYMENTS = "payments";
    // DashBoard table name
    private static final String TABLE_DASHBOARD = "dashboard_table";
    // Alerts
    private static final String TABLE_ALERT = "alert";
    // Inbox
    private static final String TABLE_INBOX = "inbox";
    // Sent
    private static final String TABLE_SENT = "sent";
    // Invoices
    private static final String TABLE_INVOICES = "invoices";

    // Transactions table column names
    private static final String KEY_T_ORDER_ID = "orderid";
    /**
     * The transaction column names below must match the literal column names in the transactions
     * CREATE TABLE statement in onCreate.
     */
    private static final String KEY_T_TRACKING_METHOD = "trackingmethod";
    private static final String KEY_T_STATUS = "status";
    private static final String KEY_T_OVERRIDE_FEE = "overridefee";
    private static final String KEY_T_TRAFFIC_SOURCE_APPROVED = "trafficsourceapproved";
    private static final String KEY_T_TRANS_ID = "trans_id";
    private static final String KEY_T_MERCHANT_ID = "merchantid";
    private static final String KEY_T_MERCHANT_NAME = "merchantname";
    private static final String KEY_T_TRAFFIC_TYPE = "traffictype";
    private static final String KEY_T_TRAFFIC_SOURCE = "trafficsource";
    private static final String KEY_T_UNIQUE_ID = "uniqueid";
    private static final String KEY_T_VOID_REASON = "voidreason";
    private static final String KEY_T_SALE_VALUE = "salevalue";


    /**
     * Bumping the version number makes SQLiteOpenHelper call onUpgrade on existing installs. That
     * drops every cached table and rebuilds it empty, so all locally stored data is lost until it
     * is fetched again.
     */
    public DatabaseHandler(Context context) {
        super(context, "beldeRen", null, 23);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Date columns throughout are declared BLOB, so SQLite stores them in whatever form the
        // caller passes without converting them.
        String CREATE_SHOPS_TABLE = "CREATE TABLE "+ TABLE_MERCHANTS + "("
                + "id" + " INTEGER PRIMARY KEY,"+ "merchant_id" + " INTEGER," + "datecreated" +
                " BLOB," + "datemodified" + " BLOB," + "name" + " TEXT," + "avatar" + " TEXT," +
                "commissionRate" + " TEXT," + "commissionType" + " TEXT," + "category" + " TEXT," +
                "summary" + " TEXT," + "targeturl" + " TEXT," + "status" + " TEXT," + "trackingurl"
                + " TEXT," + "trackingcode" + " TEXT," + "indexvalue" + " TEXT"+")";
        // Every table created here must also appear in the drop lists in onUpgrade and clearAll.
        // Otherwise the onCreate call there fails with "table already exists".
        db.execSQL(CREATE_SHOPS_TABLE);
        String CREATE_AFFILIATE_TABLE = "CREATE TABLE "+ TABLE_AFFILIATE_TABLE + "("
                + "id" + " INTEGER PRIMARY KEY,"+ "affiliate_id" + " INTEGER," + "datecreated" +
                " BLOB," + "datemodified" + " BLOB," + "contactname" + " TEXT," + "businessname" +
                " TEXT," + "status" + " TEXT," + "websitetrafficsources" + " TEXT," +
                "emailtrafficsources" + " TEXT," + "payperclick" + " TEXT," +
                "behaviouralretargeting" + " TEXT," + "datedownloaded" + " BLOB"+")";
        db.execSQL(CREATE_AFFILIATE_TABLE);
        String CREATE_REPORT_DATE_TABLE = "CREATE TABLE "+ TABLE_REPORT_DATE + "("
                + "id" + " INTEGER PRIMARY KEY," + "date" + " BLOB," + "clickstotal" + " REAL," +
                "clicksunique" + " REAL," + "clicksbot" + " REAL," + "transactionspending" + " " +
                "REAL," +"transactionsapproved" + " REAL," + "transactionsvoid" + " REAL," +
                "salevaluepending" + " REAL," + "salevalueapproved" + " REAL," + "salevaluevoid" +
                 " REAL," + "commissionpending" + " REAL," +"commissionapproved" + " REAL," +
                "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_REPORT_DATE_TABLE);
        String CREATE_REPORT_DATE_OVERVIEW_TABLE = "CREATE TABLE "+ TABLE_REPORT_DATE_OVERVIEW +
                "(" + "id" + " INTEGER PRIMARY KEY," + "date" + " BLOB," + "clickstotal" +
                " REAL," + "clicksunique" + " REAL," + "clicksbot" + " REAL," + "transactionspending" + " " +
                "REAL," +"transactionsapproved" + " REAL," + "transactionsvoid" + " REAL," +
                "salevaluepending" + " REAL," + "salevalueapproved" + " REAL," + "salevaluevoid" +
                " REAL," + "commissionpending" + " REAL," +"commissionapproved" + " REAL," +
                "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_REPORT_DATE_OVERVIEW_TABLE);

        // Ids such as merchantid, creativeid and affiliateid are declared REAL here, while
        // trans_id is INTEGER. Reading them as text gives forms like "5.0" rather than "5".
        String CREATE_TRANSACTIONS_TABLE = "CREATE TABLE "+ TABLE_REPORT_TRANSACTIONS + "("
                + "id" + " INTEGER PRIMARY KEY," + "trans_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "datemodified" + " BLOB," + "merchantid" + " REAL," + "merchantname" + " TEXT," +
                "merchantavatarurl" + " TEXT," + "traffictype" + " TEXT," + "trafficsource" + " " +
                "TEXT," + "creativetype" + " TEXT," + "creativeid" + " REAL," + "creativename" +
                " TEXT," + "customeripaddress" + " TEXT," + "customercountrycode" + " TEXT," +
                "customercountryname" + " TEXT," + "orderid" + " TEXT," + "uniqueid" + " TEXT," +
                "trackingmethod" + " TEXT," + "salevalue" + " REAL," + "commission" + " REAL," +
                "customeripblacklisted" + " TEXT," + "trafficsourceapproved" + " TEXT," +
                "status" + " TEXT," + "voidreason" + " TEXT," + "affiliateid" + " REAL," +
                "affiliatecontactname" + " TEXT," + "affiliatebusinessname" + " TEXT," +
                "overridefee" + " REAL"+")";
        db.execSQL(CREATE_TRANSACTIONS_TABLE);

        String CREATE_INBOX_TABLE = "CREATE TABLE "+ TABLE_INBOX + "("
                + "id" + " INTEGER PRIMARY KEY," + "inbox_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "datemodified" + " BLOB," + "senderidVal" + " REAL," + "sendernameVal" + " TEXT," +
                "subjectVal" + " TEXT," + "bodyVal" + " TEXT," + "readVal" + " TEXT," +
                "updatedVal" + " TEXT"+")";
        db.execSQL(CREATE_INBOX_TABLE);

        String CREATE_SENT_TABLE = "CREATE TABLE "+ TABLE_SENT + "("
                + "id" + " INTEGER PRIMARY KEY," + "sent_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "datemodified" + " BLOB," + "fromVal" + " TEXT," + "subjectVal" + " TEXT," +
                "bodyVal" + " TEXT," + "updatedVal" + " TEXT"+")";
        db.execSQL(CREATE_SENT_TABLE);

        String CREATE_ALERT_TABLE = "CREATE TABLE "+ TABLE_ALERT + "("
                + "id" + " INTEGER PRIMARY KEY," + "alert_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "datemodified" + " BLOB," + "subjectVal" + " TEXT," + "bodyVal" + " TEXT," +
                "readVal" + " TEXT," + "updatedVal" + " TEXT"+")";
        db.execSQL(CREATE_ALERT_TABLE);

        String CREATE_PAYMENTS_TABLE = "CREATE TABLE "+ TABLE_PAYMENTS + "("
                + "id" + " INTEGER PRIMARY KEY," + "payment_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "description" + " TEXT," + "amount" + " REAL," + "balance" + " REAL"+")";
        db.execSQL(CREATE_PAYMENTS_TABLE);

        String CREATE_INVOICES_TABLE = "CREATE TABLE "+ TABLE_INVOICES + "("
                + "id" + " INTEGER PRIMARY KEY," + "invoice_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "datepaid" + " BLOB," + "number" + " TEXT," + "description" + " TEXT," +
                "subtotal" + " REAL," + "gst" + " REAL," + "total" + " REAL," + "has_transactions" +
                " INTEGER"+")";
        db.execSQL(CREATE_INVOICES_TABLE);

        // The dashboard is treated as a single-row table. The readers below only look at the first
        // row, and the counter updates have no WHERE clause, so they rewrite every row.
        String CREATE_DASHBOARD_TABLE = "CREATE TABLE "+ TABLE_DASHBOARD + "("
                + "id" + " INTEGER PRIMARY KEY," + "pendingcommission" + " REAL," + "availablebalance"
                + " REAL," + "unreadmessages" + " REAL," + "unreadalerts" + " REAL," + "clickstoday"
                + " REAL," + "conversionstoday" + " REAL," + "commissiontoday" + " REAL," +
                "displayname" + " TEXT," + "userid" + " REAL," + "contactfirstname" + " TEXT," +
                "contactlastname" + " TEXT," + "saleamounttoday" + " REAL," + "activeaffiliates" + " INTEGER," +
                "inactiveaffiliates" + " INTEGER," + "pendingaffiliates" + " INTEGER," + "avatarurl" +
                 " TEXT"+")";
        db.execSQL(CREATE_DASHBOARD_TABLE);

        String CREATE_REPORT_CREATIVE_NAME_TABLE = "CREATE TABLE "+ TABLE_REPORT_CREATIVE_NAME +
                "(" +"id" + " INTEGER PRIMARY KEY," + "creativetype" + " TEXT," + "creativename" +
                " TEXT," +"clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " " +
                "REAL," + "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" +
                " REAL," + "salevaluevoid" + " REAL," + "commissionpending" + " REAL," +
                "commissionapproved" + " REAL," + "commissionvoid" + " REAL," + "overridepending" +
                " REAL," + "overrideapproved" + " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_REPORT_CREATIVE_NAME_TABLE);

        String CREATE_REPORT_CREATIVE_TYPE_TABLE = "CREATE TABLE "+ TABLE_REPORT_CREATIVE_TYPE +
                "(" +"id" + " INTEGER PRIMARY KEY," + "creativetype" + " TEXT," +
                "clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " " +
                "REAL," + "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" +
                " REAL," + "salevaluevoid" + " REAL," + "commissionpending" + " REAL," +
                "commissionapproved" + " REAL," + "commissionvoid" + " REAL," + "overridepending" +
                " REAL," + "overrideapproved" + " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_REPORT_CREATIVE_TYPE_TABLE);

        String CREATE_REPORT_CREATIVE_SIZE_TABLE = "CREATE TABLE "+ TABLE_REPORT_CREATIVE_SIZE + "(" +"id" + " INTEGER PRIMARY " +
                "KEY," + "creativesize" + " TEXT," + "creativewidth" + " REAL," + "creativeheight" + " REAL," +"clickstotal" + " REAL," +
                "clicksunique" + " REAL," + "clicksbot" + " REAL," + "transactionspending" + " REAL," +
                "transactionsapproved" + " REAL," + "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," +
                "salevalueapproved" + " REAL," + "salevaluevoid" + " REAL," +
                "commissionpending" + " REAL," + "commissionapproved" + " REAL," + "commissionvoid" + " REAL," +
                "overridepending" + " REAL," + "overrideapproved" + " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_REPORT_CREATIVE_SIZE_TABLE);

        String CREATE_REPORT_MERCHANTS_TABLE = "CREATE TABLE "+ TABLE_REPORT_MERCHANTS + "(" +"id" +
                " INTEGER PRIMARY KEY," + "merchantid" + " REAL," + "merchantname" + " TEXT," +
                "merchantavatarurl" + " TEXT," +"clickstotal" + " REAL," + "clicksunique" + " REAL," +
                "clicksbot" + " REAL," + "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" +
                " REAL," +"salevaluevoid" + " REAL," +"commissionpending" + " REAL," + "commissionapproved" +
                " REAL," + "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_REPORT_MERCHANTS_TABLE);

        String CREATE_REPORT_AFFILIATES_TABLE = "CREATE TABLE "+ TABLE_REPORT_AFFILIATES + "(" +
                "id" + " INTEGER PRIMARY KEY," + "affiliateid" + " REAL," + "affiliatecontactname" +
                " TEXT," + "affiliatebusinessname" + " TEXT," +"clickstotal" + " REAL," + "clicksunique" +
                " REAL," + "clicksbot" + " REAL," + "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" +
                " REAL," +"salevaluevoid" + " REAL," +"commissionpending" + " REAL," + "commissionapproved" +
                " REAL," + "commissionvoid" + " REAL," + "overridepending" + " REAL," +
                "overrideapproved" + " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_REPORT_AFFILIATES_TABLE);

        String CREATE_TRAFFIC_SOURCE_TABLE = "CREATE TABLE "+ TABLE_REPORT_TRAFFIC_SOURCE + "(" + "id"
                + " INTEGER PRIMARY KEY," + "traffictype" + " TEXT," + "trafficsource" + " TEXT," +
                "clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " REAL," +
                "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" + " REAL," +
                "salevaluevoid" + " REAL," +"commissionpending" + " REAL," + "commissionapproved" +
                " REAL," + "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_TRAFFIC_SOURCE_TABLE);

        String CREATE_TRAFFIC_TYPE_TABLE = "CREATE TABLE "+ TABLE_REPORT_TRAFFIC_TYPE + "(" + "id" +
                " INTEGER PRIMARY KEY," + "traffictype" + " TEXT," +
                "clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " REAL," +
                "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" + " " +
                "REAL," + "salevaluevoid" + " REAL," +"commissionpending" + " REAL," + "commissionapproved" +
                " REAL," + "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_TRAFFIC_TYPE_TABLE);

        // The name column is spelled countyname. Queries against this table must use that exact
        // spelling.
        String CREATE_COUNTRY_TABLE = "CREATE TABLE "+ TABLE_REPORT_VISITOR_COUNTRY + "(" + "id" +
                " INTEGER PRIMARY KEY," + "countrycode" + " TEXT," + "countyname" + " TEXT," +
                "clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " REAL," +
                "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" + " " +
                "REAL," + "salevaluevoid" + " REAL," +
                "commissionpending" + " REAL," + "commissionapproved" + " REAL," + "commissionvoid" + " REAL," +
                "overridepending" + " REAL," + "overrideapproved" + " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_COUNTRY_TABLE);

        String CREATE_REPORT_UNIQUE_ID_TABLE = "CREATE TABLE "+ TABLE_REPORT_UNIQUE_ID + "(" + "id" +
                " INTEGER PRIMARY KEY," + "uniqueid" + " TEXT," +
                "clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " REAL," +
                "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" + " " +
                "REAL," + "salevaluevoid" + " REAL," +"commissionpending" + " REAL," + "commissionapproved" +
                " REAL," + "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        db.execSQL(CREATE_REPORT_UNIQUE_ID_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MERCHANTS);
        // The drops cover every table created in onCreate, so the onCreate call that follows
        // starts from an empty schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_DATE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_DATE_OVERVIEW);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_TRANSACTIONS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYMENTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_CREATIVE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_CREATIVE_TYPE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_CREATIVE_SIZE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_MERCHANTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_AFFILIATES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_TRAFFIC_SOURCE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_TRAFFIC_TYPE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_VISITOR_COUNTRY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AFFILIATE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DASHBOARD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_UNIQUE_ID);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVOICES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INBOX);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALERT);

        // Create tables again
        onCreate(db);
    }

    /**
     * Wipes the whole cache by dropping and recreating every table. This leaves the schema at the
     * current version with no rows in any table.
     */
    public void clearAll(){
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_MERCHANTS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_DATE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_DATE_OVERVIEW);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_TRANSACTIONS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAYMENTS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_CREATIVE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_CREATIVE_TYPE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_CREATIVE_SIZE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_MERCHANTS);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_AFFILIATES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_TRAFFIC_SOURCE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_TRAFFIC_TYPE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_VISITOR_COUNTRY);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_AFFILIATE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DASHBOARD);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_REPORT_UNIQUE_ID);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_INVOICES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_INBOX);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SENT);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALERT);

            // Create tables again
            onCreate(db);
            // This closes the connection opened above. Later calls reopen their own connection
            // through getWritableDatabase or getReadableDatabase.
            db.close();
        }
    }

    // Dashboard Table Methods
    public void addDashboard(DashboardDBItem dashboardDBItem){
        // Each call inserts a new row rather than replacing the old one. Because getDashboard
        // reads only the first row, values from a later insert are not returned while an earlier
        // row is still present.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pendingcommission", dashboardDBItem.getCommissionPending());
        values.put("availablebalance", dashboardDBItem.getAvailableBalance());
        values.put("unreadmessages", dashboardDBItem.getUnreadMessages());
        values.put("unreadalerts", dashboardDBItem.getUnreadAlerts());
        values.put("clickstoday", dashboardDBItem.getClicksToday());
        values.put("conversionstoday", dashboardDBItem.getConversionToday());
        values.put("commissiontoday", dashboardDBItem.getCommissionToday());
        values.put("displayname", dashboardDBItem.getDisplayname());
        values.put("userid", dashboardDBItem.getUserID());
        values.put("contactfirstname", dashboardDBItem.getContactFirstName());
        values.put("contactlastname", dashboardDBItem.getContactLastName());
        values.put("saleamounttoday", dashboardDBItem.getSaleAmountToday());
        values.put("activeaffiliates", dashboardDBItem.getActiveAffiliates());
        values.put("inactiveaffiliates", dashboardDBItem.getInactiveAffiliates());
        values.put("pendingaffiliates", dashboardDBItem.getPendingAffiliates());
        values.put("avatarurl", dashboardDBItem.getAvatarUrl());

        // The insert only happens when a writable database was obtained. Otherwise the values are
        // discarded with no error.
        if (db != null) {
            db.insert(TABLE_DASHBOARD, null, values);
            db.close(); // Closing database connection
        }
    }
    // Getting a single dashboard item
    public DashboardDBItem getDashboard() throws NumberFormatException, ParseException {
        // Returns the first dashboard row. It returns null when the table is empty or no database
        // is available.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            // The order of the projection fixes the cursor indexes 0 to 16 used in the constructor
            // call below. Adding or reordering a column here means shifting those indexes to
            // match.
            Cursor cursor = db.query(TABLE_DASHBOARD, new String[]{"id", "pendingcommission",
                            "availablebalance", "unreadmessages", "unreadalerts", "clickstoday",
                            "conversionstoday", "commissiontoday", "displayname", "userid", "contactfirstname",
                            "contactlastname", "saleamounttoday", "activeaffiliates", "inactiveaffiliates",
                            "pendingaffiliates", "avatarurl"}, null, null, null, null, null,
                    null);
            if (cursor != null)
                cursor.moveToFirst();
            DashboardDBItem dashboardDBItem;
            try {
                // If the table is empty, moveToFirst leaves the cursor before the first row. The
                // first getInt then throws CursorIndexOutOfBoundsException, which is turned into a
                // null result.
                dashboardDBItem = new DashboardDBItem(cursor.getInt(0), cursor.getDouble(1),
                        cursor.getDouble(2), cursor.getInt(3), cursor.getInt(4),
                        cursor.getInt(5), cursor.getInt(6), cursor.getDouble(7),
                        cursor.getString(8), cursor.getInt(9), cursor.getString(10),
                        cursor.getString(11), cursor.getDouble(12), cursor.getInt(13),
                        cursor.getInt(14), cursor.getInt(15), cursor.getString(16));
            } catch (CursorIndexOutOfBoundsException e){
                dashboardDBItem = null;
            }
            // The cursor and connection are closed on both the success path and the empty-table
            // path, because the catch only reassigns the result.
            cursor.close();
            db.close();
            return dashboardDBItem;
        }
        return  null;
    }
    // counter methods
    public void updatePendingAffiliatesCount(int position){
        // This reads the current value, adds the signed delta, and writes the sum back. Passing -1
        // records one fewer pending affiliate. The result is clamped so it never goes below zero:
        // a stored 2 with a delta of -5 becomes 0.
        int count = getPendingAffiliatesCount() + position;
        if (count < 0)
            count = 0;
        // The count is an int built into the SQL string, so no quoting is needed. With no WHERE
        // clause, every dashboard row gets the same value.
        String countQuery = "UPDATE " + TABLE_DASHBOARD + " SET " + "pendingaffiliates" + " = " + count;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL(countQuery);
            db.close();
        }
    }
    /**
     * This adjusts the inactiveaffiliates column, not activeaffiliates, by the signed delta. It
     * uses the same clamp at zero as the pending counter: a stored 1 with a delta of -3 becomes 0.
     */
    public void updateApprovedAffiliatesCount(int position){
        int count = getInactiveAffiliatesCount() + position;
        if (count < 0)
            count = 0;
        String countQuery = "UPDATE " + TABLE_DASHBOARD + " SET " + "inactiveaffiliates" + " = " +
                count;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL(countQuery);
            db.close();
        }
    }
    /**
     * This adjusts the unread alert count by the signed delta, clamped at zero. For example,
     * stored 4 with a delta of -1 becomes 3.
     */
    public void updateUnreadAlertsCount(int position){
        int count = getUnreadAlertsCount() + position;
        if (count < 0)
            count = 0;
        String countQuery = "UPDATE " + TABLE_DASHBOARD + " SET " + "unreadalerts" + " = " + count;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL(countQuery);
            db.close();
        }
    }
    /**
     * This adjusts the unreadmessages column by the signed delta, clamped at zero, using
     * getUnreadInboxCount as the starting value.
     */
    public void updateUnreadInboxCount(int position){
        int count = getUnreadInboxCount() + position;
        if (count < 0)
            count = 0;
        String countQuery = "UPDATE " + TABLE_DASHBOARD + " SET " + "unreadmessages" + " = " + count;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL(countQuery);
            db.close();
        }
    }

    // Getting a single dashboard data
    public int getPendingAffiliatesCount(){
        // Returns pendingaffiliates from the first dashboard row. It returns 0 when the table is
        // empty or no database is available.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.query(TABLE_DASHBOARD, new String[]{"id", "pendingaffiliates"}, null, null, null, null,
                        null, null);
                if (cursor != null)
                    cursor.moveToFirst();
                // pendingaffiliates is an INTEGER column, so its text form is a plain whole number
                // that parseInt accepts. A REAL value such as "3.0" would make parseInt throw
                // NumberFormatException, which is not caught here.
                int value = Integer.parseInt(cursor.getString(1));
                cursor.close();
                db.close();
                return value;
            } catch (CursorIndexOutOfBoundsException e) {
                // An empty dashboard table lands here, because reading column 1 before the first
                // row throws. An empty table is therefore reported as a count of 0.
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns inactiveaffiliates from the first dashboard row. This is the starting value that
     * updateApprovedAffiliatesCount adds its delta to.
     */
    public int getInactiveAffiliatesCount(){
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.query(TABLE_DASHBOARD, new String[]{"id", "inactiveaffiliates"}, null, null, null, null,
                        null, null);
                if (cursor != null)
                    cursor.moveToFirst();
                // inactiveaffiliates is an INTEGER column, so parsing its text form with parseInt
                // succeeds for stored whole numbers.
                int value = Integer.parseInt(cursor.getString(1));
                cursor.close();
                db.close();
                return value;
            } catch (CursorIndexOutOfBoundsException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns activeaffiliates from the first dashboard row. It returns 0 for an empty table or
     * when no database is available.
     */
    public int getActiveAffiliatesCount(){
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.query(TABLE_DASHBOARD, new String[]{"id", "activeaffiliates"}, null, null, null, null,
                        null, null);
                if (cursor != null)
                    cursor.moveToFirst();
                // activeaffiliates is an INTEGER column, so its text form parses with parseInt.
                int value = Integer.parseInt(cursor.getString(1));
                cursor.close();
                db.close();
                return value;
            } catch (CursorIndexOutOfBoundsException e) {
                return 0;
            }
        }
        return 0;
    }
    /**
     * Returns unreadalerts from the first dashboard row. It returns 0 for an empty table or when
     * no database is available.
     */
    public int getUnreadAlertsCount(){
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.query(TABLE_DASHBOARD, new String[]{"id", "unreadalerts"}, null, null, null,
                        null, null, null);
                if (cursor != null)
                    cursor.moveToFirst();
                // unreadalerts is a REAL column, so its text form is like "3.0"
                int value = cursor.getInt(1);
                // The cursor and connection are closed only on the success path. The empty-table
                // path returns 0 from the catch below instead.
                cursor.close();
                db.close();
                return value;
            } catch (CursorIndexOutOfBoundsException e) {
                return 0;
            }
        }
        return 0;
    }

}
