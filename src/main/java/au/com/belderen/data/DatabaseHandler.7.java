package au.com.belderen.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class holds one section of methods per report table. Each section adds one row at a time,
 * reads all rows back sorted by name (optionally filtered), and clears the whole table. All reads
 * depend on the SELECT * column order.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /****************** REPORT CREATIVE SIZES REF **************************/

    // Storing new Report Creative Size
    public void addRCreativeSize(ReportCreativeSizeDBItem qrc) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must match the column names of report_creative_size exactly. The id column is not
        // set here, so its value comes from the table.
        ContentValues values = new ContentValues();
        values.put("creativesize", qrc.getCreativeSize()); // Size Name
        values.put("creativewidth", qrc.getCreativeWidth()); // Creative Width
        values.put("creativeheight", qrc.getCreativeHeight()); // Creative height
        values.put("clickstotal", qrc.getClicksTotal()); // Creative Clicks Total
        values.put("clicksunique", qrc.getClicksUnique()); // Creative Clicks Unique
        values.put("clicksbot", qrc.getClicksBot()); // Creative Clicks Bot
        values.put("transactionspending", qrc.getTransactionsPending()); // Creative Transactions Pending
        values.put("transactionsapproved", qrc.getTransactionsApproved()); // Creative Transactions Approved
        values.put("transactionsvoid", qrc.getTransactionsVoid()); // Creative Transactions Void
        values.put("salevaluepending", qrc.getSaleValuePending()); // Creative Sale Value Pending
        values.put("salevalueapproved", qrc.getSaleValueApproved()); // Creative Sale Value Approved
        values.put("salevaluevoid", qrc.getSaleValueVoid()); // Creative Sale Value Void
        values.put("commissionpending", qrc.getCommissionPending()); // Creative Commission Pending
        values.put("commissionapproved", qrc.getCommissionApproved()); // Creative Commission Approved
        values.put("commissionvoid", qrc.getCommissionVoid()); // Creative Commission Void
        values.put("overridepending", qrc.getOverridePending()); // Creative Override Pending
        values.put("overrideapproved", qrc.getOverrideApproved()); // Creative Override Approved
        values.put("overridevoid", qrc.getOverrideVoid()); // Creative Override Void

        // Inserting Rows
        if (db != null) {
            // The row id returned by insert is discarded, and insert reports a failure by
            // returning -1 rather than by throwing, so a failed insert goes unnoticed here.
            db.insert("report_creative_size", null, values);
            // Each insert opens and closes its own connection, so adding many rows in a loop
            // reopens the database once per row.
            db.close(); // Closing database connection
        }
    }

    // Getting All Report Creative Sizes
    public List<ReportCreativeSizeDBItem> getAllRCreativeSizes(String filter) throws ParseException {
        List<ReportCreativeSizeDBItem> qrcList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_creative_size";
        String[] selectionArgs = null;

        if (filter != null) {
            selectQuery += " WHERE creativesize LIKE ?";
            // The filter is wrapped in percent signs, so it matches anywhere inside creativesize.
            // For example, a filter of 300 matches both 300x250 and 1300x300. A null filter skips
            // the WHERE clause and returns every row. Any percent sign or underscore typed into
            // the filter also acts as a LIKE wildcard.
            selectionArgs = new String[]{"%" + filter + "%"};
        }

        // COLLATE NOCASE sorts text without regard to ASCII case, so names in different cases stay
        // next to each other.
        selectQuery += " ORDER BY creativesize COLLATE NOCASE";

        // A writable handle is opened even though this method only reads, and it is closed again
        // below. Each call opens and closes its own connection.
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    ReportCreativeSizeDBItem rcs = new ReportCreativeSizeDBItem();
                    // Column positions follow the physical column order of report_creative_size,
                    // because the query is SELECT *. Adding, removing or reordering a column in
                    // the table shifts every index below. Index 0 is the row id, read as text and
                    // parsed, so a null or non-numeric id throws NumberFormatException.
                    rcs.setId(Integer.parseInt(cursor.getString(0)));
                    rcs.setCreativeSize(cursor.getString(1));
                    // Width and height are read back as strings, unlike the numeric totals from
                    // index 4 on.
                    rcs.setCreativeWidth(cursor.getString(2));
                    rcs.setCreativeHeight(cursor.getString(3));
                    rcs.setClicksTotal(cursor.getDouble(4));
                    rcs.setClicksUnique(cursor.getDouble(5));
                    rcs.setClicksBot(cursor.getDouble(6));
                    rcs.setTransactionsPending(cursor.getDouble(7));
                    rcs.setTransactionsApproved(cursor.getDouble(8));
                    rcs.setTransactionsVoid(cursor.getDouble(9));
                    rcs.setSaleValuePending(cursor.getDouble(10));
                    rcs.setSaleValueApproved(cursor.getDouble(11));
                    rcs.setSaleValuevoid(cursor.getDouble(12));
                    rcs.setCommissionPending(cursor.getDouble(13));
                    rcs.setCommissionApproved(cursor.getDouble(14));
                    rcs.setCommissionVoid(cursor.getDouble(15));
                    rcs.setOverridePending(cursor.getDouble(16));
                    rcs.setOverrideApproved(cursor.getDouble(17));
                    rcs.setOverrideVoid(cursor.getDouble(18));
                    qrcList.add(rcs);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the database. Both closes sit inside the null check, so
            // nothing is closed when no handle was returned.
            cursor.close();
            db.close();
        }

        return qrcList;
    }

    // Deleting All Stored Report Creative Sizes
    public void deleteAllRCreativeSize() {
        // Any NullPointerException raised while opening or clearing the database is caught and
        // dropped, so this method returns quietly and the caller cannot tell whether the rows were
        // removed.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // A null where clause deletes every row in report_creative_size. The table itself
                // and its structure remain.
                db.delete("report_creative_size", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

    /****************** REPORT MERCHANTS REF *******************************/

    // Storing new Report Merchants
    public void addRMerchant(ReportMerchantDBItem qrm) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must match the report_merchants columns. The same fifteen totals are written, in
        // the same order, as for the other report tables.
        ContentValues values = new ContentValues();
        values.put("merchantid", qrm.getMerchantID()); // Merchant ID
        values.put("merchantname", qrm.getMerchantName()); // Merchant Name
        values.put("merchantavatarurl", qrm.getMerchantAvatarUrl()); // Merchant Avatar Url
        values.put("clickstotal", qrm.getClicksTotal()); // Merchant Clicks Total
        values.put("clicksunique", qrm.getClicksUnique()); // Merchant Clicks Unique
        values.put("clicksbot", qrm.getClicksBot()); // Merchant Clicks Bot
        values.put("transactionspending", qrm.getTransactionsPending()); // Merchant Transactions Pending
        values.put("transactionsapproved", qrm.getTransactionsApproved()); // Merchant Transactions Approved
        values.put("transactionsvoid", qrm.getTransactionsVoid()); // Merchant Transactions Void
        values.put("salevaluepending", qrm.getSaleValuePending()); // Merchant Sale Value Pending
        values.put("salevalueapproved", qrm.getSaleValueApproved()); // Merchant Sale Value Approved
        values.put("salevaluevoid", qrm.getSaleValueVoid()); // Merchant Sale Value Void
        values.put("commissionpending", qrm.getCommissionPending()); // Merchant Commission Pending
        values.put("commissionapproved", qrm.getCommissionApproved()); // Merchant Commission Approved
        values.put("commissionvoid", qrm.getCommissionVoid()); // Merchant Commission Void
        values.put("overridepending", qrm.getOverridePending()); // Merchant Override Pending
        values.put("overrideapproved", qrm.getOverrideApproved()); // Merchant Override Approved
        values.put("overridevoid", qrm.getOverrideVoid()); // Merchant Override Void

        if (db != null) {
            // Inserting Rows
            db.insert("report_merchants", null, values);
            db.close(); // Closing database connection
        }
    }

    // Getting All Report Merchants
    public List<ReportMerchantDBItem> getAllRMerchants(String filter) throws ParseException {
        List<ReportMerchantDBItem> merchants = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM report_merchants";
        String[] selectionArgs = null;

        if (filter != null) {
            selectQuery += " WHERE merchantname LIKE ?";
            // The filter is bound as a parameter rather than joined into the SQL string, so quotes
            // in a merchant name cannot change the query. The percent signs make it a match
            // anywhere in merchantname.
            selectionArgs = new String[]{"%" + filter + "%"};
        }

        selectQuery += " ORDER BY merchantname COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    ReportMerchantDBItem mer = new ReportMerchantDBItem();
                    // Index 0 is the row id and index 1 the merchant id. Both are read as text and
                    // parsed as int, so either one being null stops the whole read with
                    // NumberFormatException.
                    mer.setId(Integer.parseInt(cursor.getString(0)));
                    mer.setMerchantID(Integer.parseInt(cursor.getString(1)));
                    mer.setMerchantName(cursor.getString(2));
                    mer.setMerchantAvatarUrl(cursor.getString(3));
                    mer.setClicksTotal(cursor.getDouble(4));
                    mer.setClicksUnique(cursor.getDouble(5));
                    mer.setClicksBot(cursor.getDouble(6));
                    mer.setTransactionsPending(cursor.getDouble(7));
                    mer.setTransactionsApproved(cursor.getDouble(8));
                    mer.setTransactionsVoid(cursor.getDouble(9));
                    mer.setSaleValuePending(cursor.getDouble(10));
                    mer.setSaleValueApproved(cursor.getDouble(11));
                    mer.setSaleValuevoid(cursor.getDouble(12));
                    mer.setCommissionPending(cursor.getDouble(13));
                    mer.setCommissionApproved(cursor.getDouble(14));
                    mer.setCommissionVoid(cursor.getDouble(15));
                    mer.setOverridePending(cursor.getDouble(16));
                    mer.setOverrideApproved(cursor.getDouble(17));
                    mer.setOverrideVoid(cursor.getDouble(18));
                    merchants.add(mer);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }

        // return merchants list
        return merchants;
    }

    // Deleting All Stored Report Merchants
    public void deleteAllRMerchant() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // This clears the whole report_merchants table. A NullPointerException during the
                // call is caught and ignored.
                db.delete("report_merchants", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

    /****************** REPORT AFFILIATES REF ******************************/

    // Storing new Report Affiliates
    public void addRAffiliate(ReportAffiliateDBItem qra) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must match the report_affiliates columns. Both the contact name and the business
        // name are stored, because one is used for filtering and the other for sorting.
        ContentValues values = new ContentValues();
        values.put("affiliateid", qra.getAffiliateID()); // Affiliate ID
        values.put("affiliatecontactname", qra.getAffiliateContactName()); // Affiliate Contact Name
        values.put("affiliatebusinessname", qra.getAffiliateBusinessName()); // Affiliate Business Name
        values.put("clickstotal", qra.getClicksTotal()); // Affiliate Clicks Total
        values.put("clicksunique", qra.getClicksUnique()); // Affiliate Clicks Unique
        values.put("clicksbot", qra.getClicksBot()); // Affiliate Clicks Bot
        values.put("transactionspending", qra.getTransactionsPending()); // Affiliate Transactions Pending
        values.put("transactionsapproved", qra.getTransactionsApproved()); // Affiliate Transactions Approved
        values.put("transactionsvoid", qra.getTransactionsVoid()); // Affiliate Transactions Void
        values.put("salevaluepending", qra.getSaleValuePending()); // Affiliate Sale Value Pending
        values.put("salevalueapproved", qra.getSaleValueApproved()); // Affiliate Sale Value Approved
        values.put("salevaluevoid", qra.getSaleValueVoid()); // Affiliate Sale Value Void
        values.put("commissionpending", qra.getCommissionPending()); // Affiliate Commission Pending
        values.put("commissionapproved", qra.getCommissionApproved()); // Affiliate Commission Approved
        values.put("commissionvoid", qra.getCommissionVoid()); // Affiliate Commission Void
        values.put("overridepending", qra.getOverridePending()); // Affiliate Override Pending
        values.put("overrideapproved", qra.getOverrideApproved()); // Affiliate Override Approved
        values.put("overridevoid", qra.getOverrideVoid()); // Affiliate Override Void

        // Inserting Rows
        if (db != null) {
            db.insert("report_affiliates", null, values);
            db.close(); // Closing database connection
        }
    }

    // Getting All Report Affiliates
    public List<ReportAffiliateDBItem> getAllRAffiliates(String filter) throws ParseException {
        List<ReportAffiliateDBItem> affiliates = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM report_affiliates";
        String[] selectionArgs = null;

        if (filter != null) {
            selectQuery += " WHERE affiliatecontactname LIKE ?";
            // The filter matches anywhere inside affiliatecontactname. A null filter returns all
            // stored affiliates.
            selectionArgs = new String[]{"%" + filter + "%"};
        }

        // Rows are filtered on affiliatecontactname but sorted on affiliatebusinessname, so the
        // list order follows business name even when the match was on contact name.
        selectQuery += " ORDER BY affiliatebusinessname COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    ReportAffiliateDBItem aff = new ReportAffiliateDBItem();
                    // Column positions follow the physical column order of report_affiliates,
                    // because the query is SELECT *. Index 0 is the row id, 1 the affiliate id, 2
                    // and 3 the two names, and 4 to 18 the fifteen numeric totals in the same
                    // order addRAffiliate writes them.
                    aff.setId(Integer.parseInt(cursor.getString(0)));
                    aff.setAffiliatetID(Integer.parseInt(cursor.getString(1)));
                    aff.setAffiliateContactName(cursor.getString(2));
                    aff.setAffiliateBusinessName(cursor.getString(3));
                    aff.setClicksTotal(cursor.getDouble(4));
                    aff.setClicksUnique(cursor.getDouble(5));
                    aff.setClicksBot(cursor.getDouble(6));
                    aff.setTransactionsPending(cursor.getDouble(7));
                    aff.setTransactionsApproved(cursor.getDouble(8));
                    aff.setTransactionsVoid(cursor.getDouble(9));
                    aff.setSaleValuePending(cursor.getDouble(10));
                    aff.setSaleValueApproved(cursor.getDouble(11));
                    aff.setSaleValuevoid(cursor.getDouble(12));
                    aff.setCommissionPending(cursor.getDouble(13));
                    aff.setCommissionApproved(cursor.getDouble(14));
                    aff.setCommissionVoid(cursor.getDouble(15));
                    aff.setOverridePending(cursor.getDouble(16));
                    aff.setOverrideApproved(cursor.getDouble(17));
                    aff.setOverrideVoid(cursor.getDouble(18));
                    affiliates.add(aff);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } else {
            // Unlike the other getAll methods, which return an empty list when no database is
            // available, this one returns null, so callers must check for null before iterating.
            return null;
        }

        // return affiliates list
        return affiliates;
    }

    // Deleting All Stored Report AFFILIATES
    public void deleteAllRAffiliate() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // This clears the whole report_affiliates table. A NullPointerException during the
                // call is caught and ignored.
                db.delete("report_affiliates", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

    /****************** REPORT TRAFFIC SOURCE REF **************************/

    // Storing new Report Traffic Source
    public void addRTrafficSource(ReportTrafficSourceDBItem qrts) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must match the report_traffic_source columns. The traffic type is stored on each
        // source row as well.
        ContentValues values = new ContentValues();
        values.put("traffictype", qrts.getTrafficType()); // Traffic Type
        values.put("trafficsource", qrts.getTrafficSource()); // Traffic Source
        values.put("clickstotal", qrts.getClicksTotal()); // Traffic Source Clicks Total
        values.put("clicksunique", qrts.getClicksUnique()); // Traffic Source Clicks Unique
        values.put("clicksbot", qrts.getClicksBot()); // Traffic Source Clicks Bot
        values.put("transactionspending", qrts.getTransactionsPending()); // Traffic Source Transactions Pending
        values.put("transactionsapproved", qrts.getTransactionsApproved()); // Traffic Source Transactions Approved
        values.put("transactionsvoid", qrts.getTransactionsVoid()); // Traffic Source Transactions Void
        values.put("salevaluepending", qrts.getSaleValuePending()); // Traffic Source Sale Value Pending
        values.put("salevalueapproved", qrts.getSaleValueApproved()); // Traffic Source Sale Value Approved
        values.put("salevaluevoid", qrts.getSaleValueVoid()); // Traffic Source Sale Value Void
        values.put("commissionpending", qrts.getCommissionPending()); // Traffic Source Commission Pending
        values.put("commissionapproved", qrts.getCommissionApproved()); // Traffic Source Commission Approved
        values.put("commissionvoid", qrts.getCommissionVoid()); // Traffic Source Commission Void
        values.put("overridepending", qrts.getOverridePending()); // Traffic Source Override Pending
        values.put("overrideapproved", qrts.getOverrideApproved()); // Traffic Source Override Approved
        values.put("overridevoid", qrts.getOverrideVoid()); // Traffic Source Override Void

        // Inserting Rows
        if (db != null) {
            db.insert("report_traffic_source", null, values);
            db.close(); // Closing database connection
        }
    }

    // Getting All Report Traffic Source
    public List<ReportTrafficSourceDBItem> getAllRTrafficSources(String filter) throws ParseException {
        List<ReportTrafficSourceDBItem> qtsList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_traffic_source";
        String[] selectionArgs = null;

        if (filter != null) {
            selectQuery += " WHERE trafficsource LIKE ?";
            // The filter matches anywhere inside trafficsource, not traffictype, even though both
            // columns are stored.
            selectionArgs = new String[]{"%" + filter + "%"};
        }

        selectQuery += " ORDER BY trafficsource COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    ReportTrafficSourceDBItem qts = new ReportTrafficSourceDBItem();
                    // This table has no width or height pair, so the numeric totals start at index
                    // 3 instead of 4. Every index here is one lower than in the creative size and
                    // merchant readers.
                    qts.setId(Integer.parseInt(cursor.getString(0)));
                    qts.setTrafficType(cursor.getString(1));
                    qts.setTrafficSource(cursor.getString(2));
                    qts.setClicksTotal(cursor.getDouble(3));
                    qts.setClicksUnique(cursor.getDouble(4));
                    qts.setClicksBot(cursor.getDouble(5));
                    qts.setTransactionsPending(cursor.getDouble(6));
                    qts.setTransactionsApproved(cursor.getDouble(7));
                    qts.setTransactionsVoid(cursor.getDouble(8));
                    qts.setSaleValuePending(cursor.getDouble(9));
                    qts.setSaleValueApproved(cursor.getDouble(10));
                    qts.setSaleValuevoid(cursor.getDouble(11));
                    qts.setCommissionPending(cursor.getDouble(12));
                    qts.setCommissionApproved(cursor.getDouble(13));
                    qts.setCommissionVoid(cursor.getDouble(14));
                    qts.setOverridePending(cursor.getDouble(15));
                    qts.setOverrideApproved(cursor.getDouble(16));
                    qts.setOverrideVoid(cursor.getDouble(17));
                    qtsList.add(qts);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }

        return qtsList;
    }

    // Deleting All Stored Report Traffic Sources
    public void deleteAllRTrafficSource() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // This clears the whole report_traffic_source table. A NullPointerException during
                // the call is caught and ignored.
                db.delete("report_traffic_source", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

    /****************** REPORT TRAFFIC TYPES REF ***************************/

    // Storing new Report Traffic Type
    public void addRTrafficType(ReportTrafficTypeDBItem qrtt) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must match the report_traffic_type columns. There is only one descriptive column
        // before the totals.
        ContentValues values = new ContentValues();
        values.put("traffictype", qrtt.getTrafficType()); // Traffic Type
        values.put("clickstotal", qrtt.getClicksTotal()); // Clicks Total
        values.put("clicksunique", qrtt.getClicksUnique()); // Clicks Unique
        values.put("clicksbot", qrtt.getClicksBot()); // Clicks Bot
        values.put("transactionspending", qrtt.getTransactionsPending()); // Transactions Pending
        values.put("transactionsapproved", qrtt.getTransactionsApproved()); // Transactions Approved
        values.put("transactionsvoid", qrtt.getTransactionsVoid()); // Transactions Void
        values.put("salevaluepending", qrtt.getSaleValuePending()); // Sale Value Pending
        values.put("salevalueapproved", qrtt.getSaleValueApproved()); // Sale Value Approved
        values.put("salevaluevoid", qrtt.getSaleValueVoid()); // Sale Value Void
        values.put("commissionpending", qrtt.getCommissionPending()); // Commission Pending
        values.put("commissionapproved", qrtt.getCommissionApproved()); // Commission Approved
        values.put("commissionvoid", qrtt.getCommissionVoid()); // Commission Void
        values.put("overridepending", qrtt.getOverridePending()); // Override Pending
        values.put("overrideapproved", qrtt.getOverrideApproved()); // Override Approved
        values.put("overridevoid", qrtt.getOverrideVoid()); // Override Void

        // Inserting Rows
        if (db != null) {
            db.insert("report_traffic_type", null, values);
            db.close(); // Closing database connection
        }
    }

    // Getting All Report Traffic Types
    public List<ReportTrafficTypeDBItem> getAllRTrafficTypes(String filter) throws ParseException {
        List<ReportTrafficTypeDBItem> qttList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_traffic_type";
        String[] selectionArgs = null;

        if (filter != null) {
            selectQuery += " WHERE traffictype LIKE ?";
            // The filter matches anywhere inside traffictype. A null filter returns every row.
            selectionArgs = new String[]{"%" + filter + "%"};
        }

        selectQuery += " ORDER BY traffictype COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    ReportTrafficTypeDBItem qtt = new ReportTrafficTypeDBItem();
                    // This table has only one text column after the id, so the numeric totals
                    // start at index 2. Keep these indexes in step with the column order that
                    // addRTrafficType writes.
                    qtt.setId(Integer.parseInt(cursor.getString(0)));
                    qtt.setTrafficType(cursor.getString(1));
                    qtt.setClicksTotal(cursor.getDouble(2));
                    qtt.setClicksUnique(cursor.getDouble(3));
                    qtt.setClicksBot(cursor.getDouble(4));
                    qtt.setTransactionsPending(cursor.getDouble(5));
                    qtt.setTransactionsApproved(cursor.getDouble(6));
                    qtt.setTransactionsVoid(cursor.getDouble(7));
                    qtt.setSaleValuePending(cursor.getDouble(8));
                    qtt.setSaleValueApproved(cursor.getDouble(9));
                    qtt.setSaleValuevoid(cursor.getDouble(10));
                    qtt.setCommissionPending(cursor.getDouble(11));
                    qtt.setCommissionApproved(cursor.getDouble(12));
                    qtt.setCommissionVoid(cursor.getDouble(13));
                    qtt.setOverridePending(cursor.getDouble(14));
                    qtt.setOverrideApproved(cursor.getDouble(15));
                    qtt.setOverrideVoid(cursor.getDouble(16));
                    qttList.add(qtt);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }

        return qttList;
    }

    // Deleting All Stored Report Traffic Types
    public void deleteAllRTrafficType() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // This clears the whole report_traffic_type table. A NullPointerException during
                // the call is caught and ignored.
                db.delete("report_traffic_type", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

    /****************** REPORT VISITOR COUNTRY REF **************************/

    // Storing new Report Visitor Country
    public void addRVisitorCountry(ReportVisitorCountryDBItem qrvc) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must match the report_visitor_country columns, including the countyname spelling.
        ContentValues values = new ContentValues();
        values.put("countrycode", qrvc.getCountryCode()); // Country Code
        // The column is named countyname, and getAllRVisitorCountrys sorts on that exact name, so
        // both places must change together.
        values.put("countyname", qrvc.getCountryName()); // Country Name
        values.put("clickstotal", qrvc.getClicksTotal()); // Clicks Total
        values.put("clicksunique", qrvc.getClicksUnique()); // Clicks Unique
        values.put("clicksbot", qrvc.getClicksBot()); // Clicks Bot
        values.put("transactionspending", qrvc.getTransactionsPending()); // Transactions Pending
        values.put("transactionsapproved", qrvc.getTransactionsApproved()); // Transactions Approved
        values.put("transactionsvoid", qrvc.getTransactionsVoid()); // Transactions Void
        values.put("salevaluepending", qrvc.getSaleValuePending()); // Sale Value Pending
        values.put("salevalueapproved", qrvc.getSaleValueApproved()); // Sale Value Approved
        values.put("salevaluevoid", qrvc.getSaleValueVoid()); // Sale Value Void
        values.put("commissionpending", qrvc.getCommissionPending()); // Commission Pending
        values.put("commissionapproved", qrvc.getCommissionApproved()); // Commission Approved
        values.put("commissionvoid", qrvc.getCommissionVoid()); // Commission Void
        values.put("overridepending", qrvc.getOverridePending()); // Override Pending
        values.put("overrideapproved", qrvc.getOverrideApproved()); // Override Approved
        values.put("overridevoid", qrvc.getOverrideVoid()); // Override Void

        // Inserting Rows
        if (db != null) {
            db.insert("report_visitor_country", null, values);
            db.close(); // Closing database connection
        }
    }

    // Getting All Visitor Countries
    public List<ReportVisitorCountryDBItem> getAllRVisitorCountrys() throws ParseException {
        List<ReportVisitorCountryDBItem> qvcList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_visitor_country ORDER BY countyname COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    ReportVisitorCountryDBItem qvc = new ReportVisitorCountryDBItem();
                    // As in the traffic source reader, the totals start at index 3, after the id,
                    // the country code and the country name.
                    qvc.setId(Integer.parseInt(cursor.getString(0)));
                    qvc.setCountryCode(cursor.getString(1));
                    qvc.setCountryName(cursor.getString(2));
                    qvc.setClicksTotal(cursor.getDouble(3));
                    qvc.setClicksUnique(cursor.getDouble(4));
                    qvc.setClicksBot(cursor.getDouble(5));
                    qvc.setTransactionsPending(cursor.getDouble(6));
                    qvc.setTransactionsApproved(cursor.getDouble(7));
                    qvc.setTransactionsVoid(cursor.getDouble(8));
                    qvc.setSaleValuePending(cursor.getDouble(9));
                    qvc.setSaleValueApproved(cursor.getDouble(10));
                    qvc.setSaleValuevoid(cursor.getDouble(11));
                    qvc.setCommissionPending(cursor.getDouble(12));
                    qvc.setCommissionApproved(cursor.getDouble(13));
                    qvc.setCommissionVoid(cursor.getDouble(14));
                    qvc.setOverridePending(cursor.getDouble(15));
                    qvc.setOverrideApproved(cursor.getDouble(16));
                    qvc.setOverrideVoid(cursor.getDouble(17));
                    qvcList.add(qvc);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }

        return qvcList;
    }

    // Deleting All Stored Visitor Countries
    public void deleteAllRVisitorCountry() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // This clears the whole report_visitor_country table. A NullPointerException
                // during the call is caught and ignored.
                db.delete("report_visitor_country", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

}
