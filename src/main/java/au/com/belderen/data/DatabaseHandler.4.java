package au.com.belderen.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import au.com.belderen.util.ISO8601;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Add report date object to database
     */
    public void addRDate (ReportDateDBItem reportDateDBItem) {
        // The opened database is closed again at the end of this call, so each method here opens
        // its own connection and must not share it with another caller still using it.
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            ContentValues values = new ContentValues();
            // The date is stored as ISO 8601 text so it can be sorted with ORDER BY date and
            // parsed back by ISO8601.toDateFromDB.
            values.put("date", ISO8601.fromDate(reportDateDBItem.getDate()));
            values.put("clickstotal", reportDateDBItem.getClicksTotal());
            values.put("clicksunique", reportDateDBItem.getClicksUnique());
            values.put("clicksbot", reportDateDBItem.getClicksBot());
            values.put("transactionspending", reportDateDBItem.getTransactionsPending());
            values.put("transactionsapproved", reportDateDBItem.getTransactionsApproved());
            values.put("transactionsvoid", reportDateDBItem.getTransactionsVoid());
            values.put("salevaluepending", reportDateDBItem.getSaleValuePending());
            values.put("salevalueapproved", reportDateDBItem.getSaleValueApproved());
            values.put("salevaluevoid", reportDateDBItem.getSaleValueVoid());
            values.put("commissionpending", reportDateDBItem.getCommissionPending());
            values.put("commissionapproved", reportDateDBItem.getCommissionApproved());
            values.put("commissionvoid", reportDateDBItem.getCommissionVoid());

            // Inserting Row
            db.insert("report_date", null, values);
            db.close(); // Closing database connection
        }
    }

    /**
     * Get all report date object from database
     */
    public List<ReportDateDBItem> getAllRDates () throws ParseException {
        List<ReportDateDBItem> reportDateDBItems = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_date ORDER BY date DESC";

        // A writable handle is opened even though this method only reads.
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ReportDateDBItem rd = new ReportDateDBItem();
                    // Columns are read by position from SELECT *, so these indexes depend on the
                    // report_date table layout: 0 is the row id, 1 the date text, and 2 through 16
                    // the numeric totals in the order shown.
                    rd.setId(Integer.parseInt(cursor.getString(0)));
                    // The date was written with ISO8601.fromDate; a stored value that
                    // ISO8601.toDateFromDB cannot parse aborts the whole read with ParseException.
                    rd.setDate(ISO8601.toDateFromDB(cursor.getString(1)));
                    rd.setClicksTotal(cursor.getDouble(2));
                    rd.setClicksUnique(cursor.getDouble(3));
                    rd.setClicksBot(cursor.getDouble(4));
                    rd.setTransactionsPending(cursor.getDouble(5));
                    rd.setTransactionsApproved(cursor.getDouble(6));
                    rd.setTransactionsVoid(cursor.getDouble(7));
                    rd.setSaleValuePending(cursor.getDouble(8));
                    rd.setSaleValueApproved(cursor.getDouble(9));
                    rd.setSaleValuevoid(cursor.getDouble(10));
                    rd.setCommissionPending(cursor.getDouble(11));
                    rd.setCommissionApproved(cursor.getDouble(12));
                    rd.setCommissionVoid(cursor.getDouble(13));
                    // The override columns at 14 to 16 are read here but are never written by
                    // addRDate, so they hold whatever the table gives rows inserted through it.
                    rd.setOverridePending(cursor.getDouble(14));
                    rd.setOverrideApproved(cursor.getDouble(15));
                    rd.setOverrideVoid(cursor.getDouble(16));

                    reportDateDBItems.add(rd);
                } while (cursor.moveToNext());
            }
            // The cursor is closed before the database so no open cursor outlives its connection.
            cursor.close();
            db.close(); // Closing database connection
        }

        return reportDateDBItems;
    }

    /**
     * Get report date object from database with limit
     */
    public List<ReportDateDBItem> getGraphRDates (int Limitpage) throws ParseException {
        List<ReportDateDBItem> reportDateDBItems = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_date ORDER BY date DESC LIMIT " + Limitpage;

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ReportDateDBItem rd = new ReportDateDBItem();
                    rd.setId(Integer.parseInt(cursor.getString(0)));
                    rd.setDate(ISO8601.toDateFromDB(cursor.getString(1)));
                    // Only the date, sale value and commission columns are copied for graph rows;
                    // click, transaction and override fields are not set here.
                    rd.setSaleValuePending(cursor.getDouble(8));
                    rd.setSaleValueApproved(cursor.getDouble(9));
                    rd.setSaleValuevoid(cursor.getDouble(10));
                    rd.setCommissionPending(cursor.getDouble(11));
                    rd.setCommissionApproved(cursor.getDouble(12));
                    rd.setCommissionVoid(cursor.getDouble(13));

                    reportDateDBItems.add(rd);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close(); // Closing database connection
        }

        return reportDateDBItems;
    }

    /**
     * Deleting all report date object from database
     */
    public void deleteAllRDate () {
        // A NullPointerException raised while opening or deleting is swallowed, so the caller
        // cannot tell whether rows were removed.
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            if (db != null) {
                // A null where clause deletes every row in the table.
                db.delete("report_date", null, null);
                db.close(); // Closing database connection
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Add graph report date object to database
     */
    public void addRDateGraph (ReportDateDBItem reportDateDBItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            ContentValues values = new ContentValues();
            // Same column set as addRDate but written to report_date_overview, which the graph
            // read methods query.
            values.put("date", ISO8601.fromDate(reportDateDBItem.getDate()));
            values.put("clickstotal", reportDateDBItem.getClicksTotal());
            values.put("clicksunique", reportDateDBItem.getClicksUnique());
            values.put("clicksbot", reportDateDBItem.getClicksBot());
            values.put("transactionspending", reportDateDBItem.getTransactionsPending());
            values.put("transactionsapproved", reportDateDBItem.getTransactionsApproved());
            values.put("transactionsvoid", reportDateDBItem.getTransactionsVoid());
            values.put("salevaluepending", reportDateDBItem.getSaleValuePending());
            values.put("salevalueapproved", reportDateDBItem.getSaleValueApproved());
            values.put("salevaluevoid", reportDateDBItem.getSaleValueVoid());
            values.put("commissionpending", reportDateDBItem.getCommissionPending());
            values.put("commissionapproved", reportDateDBItem.getCommissionApproved());
            values.put("commissionvoid", reportDateDBItem.getCommissionVoid());

            // Inserting Row
            db.insert("report_date_overview", null, values);
            db.close(); // Closing database connection
        }
    }

    /**
     * Get all graph report date object from database
     */
    public List<ReportDateDBItem> getAllRDatesGraph () throws ParseException {
        List<ReportDateDBItem> reportDateDBItems = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_date_overview ORDER BY date DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ReportDateDBItem rd = new ReportDateDBItem();
                    // Same positional layout as report_date: report_date_overview must keep the
                    // id, date and totals in identical column order for these indexes to hold.
                    rd.setId(Integer.parseInt(cursor.getString(0)));
                    rd.setDate(ISO8601.toDateFromDB(cursor.getString(1)));
                    rd.setClicksTotal(cursor.getDouble(2));
                    rd.setClicksUnique(cursor.getDouble(3));
                    rd.setClicksBot(cursor.getDouble(4));
                    rd.setTransactionsPending(cursor.getDouble(5));
                    rd.setTransactionsApproved(cursor.getDouble(6));
                    rd.setTransactionsVoid(cursor.getDouble(7));
                    rd.setSaleValuePending(cursor.getDouble(8));
                    rd.setSaleValueApproved(cursor.getDouble(9));
                    rd.setSaleValuevoid(cursor.getDouble(10));
                    rd.setCommissionPending(cursor.getDouble(11));
                    rd.setCommissionApproved(cursor.getDouble(12));
                    rd.setCommissionVoid(cursor.getDouble(13));
                    rd.setOverridePending(cursor.getDouble(14));
                    rd.setOverrideApproved(cursor.getDouble(15));
                    rd.setOverrideVoid(cursor.getDouble(16));

                    reportDateDBItems.add(rd);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close(); // Closing database connection
        }

        return reportDateDBItems;
    }

    /**
     * Get graph report date object from database with limit
     */
    public List<ReportDateDBItem> getGraphRDatesGraph (int Limitpage) throws ParseException {
        List<ReportDateDBItem> reportDateDBItems = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_date_overview ORDER BY date DESC LIMIT "
                             + Limitpage;

        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ReportDateDBItem rd = new ReportDateDBItem();
                    rd.setId(Integer.parseInt(cursor.getString(0)));
                    rd.setDate(ISO8601.toDateFromDB(cursor.getString(1)));
                    // As in getGraphRDates, only date, sale value and commission fields are
                    // populated for these limited graph rows.
                    rd.setSaleValuePending(cursor.getDouble(8));
                    rd.setSaleValueApproved(cursor.getDouble(9));
                    rd.setSaleValuevoid(cursor.getDouble(10));
                    rd.setCommissionPending(cursor.getDouble(11));
                    rd.setCommissionApproved(cursor.getDouble(12));
                    rd.setCommissionVoid(cursor.getDouble(13));

                    reportDateDBItems.add(rd);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close(); // Closing database connection
        }

        return reportDateDBItems;
    }

    /**
     * Deleting all graph report date object from database
     */
    public void deleteAllRDateGraph () {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            if (db != null) {
                // Deleting Row
                db.delete("report_date_overview", null, null);
                // Deleting Row
                db.delete("report_date_overview", null, null);

                db.close(); // Closing database connection
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Adding report UniqueId object to database
     */
    public void addRUniqueId (ReportUniqueIdDBItem reportUniqueIdDBItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            ContentValues values = new ContentValues();
            // The unique id is stored as text exactly as given, with no date conversion.
            values.put("uniqueid", reportUniqueIdDBItem.getUniqueId());
            values.put("clickstotal", reportUniqueIdDBItem.getClicksTotal());
            values.put("clicksunique", reportUniqueIdDBItem.getClicksUnique());
            values.put("clicksbot", reportUniqueIdDBItem.getClicksBot());
            values.put("transactionspending", reportUniqueIdDBItem.getTransactionsPending());
            values.put("transactionsapproved", reportUniqueIdDBItem.getTransactionsApproved());
            values.put("transactionsvoid", reportUniqueIdDBItem.getTransactionsVoid());
            values.put("salevaluepending", reportUniqueIdDBItem.getSaleValuePending());
            values.put("salevalueapproved", reportUniqueIdDBItem.getSaleValueApproved());
            values.put("salevaluevoid", reportUniqueIdDBItem.getSaleValueVoid());
            values.put("commissionpending", reportUniqueIdDBItem.getCommissionPending());
            values.put("commissionapproved", reportUniqueIdDBItem.getCommissionApproved());
            values.put("commissionvoid", reportUniqueIdDBItem.getCommissionVoid());

            // Inserting Row
            db.insert("report_unique_id", null, values);
            db.close(); // Closing database connection
        }
    }

    /**
     * Get all report UniqueId object from database
     */
    public List<ReportUniqueIdDBItem> getAllRUniqueID () throws ParseException {
        List<ReportUniqueIdDBItem> reportUniqueIdItems = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_unique_id ORDER BY uniqueid DESC";

        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ReportUniqueIdDBItem rd = new ReportUniqueIdDBItem();
                    rd.setId(Integer.parseInt(cursor.getString(0)));
                    // Column 1 holds the unique id as text rather than a date, so no parsing or
                    // ParseException can occur for it.
                    rd.setUniqueId(cursor.getString(1));
                    rd.setClicksTotal(cursor.getDouble(2));
                    rd.setClicksUnique(cursor.getDouble(3));
                    rd.setClicksBot(cursor.getDouble(4));
                    rd.setTransactionsPending(cursor.getDouble(5));
                    rd.setTransactionsApproved(cursor.getDouble(6));
                    rd.setTransactionsVoid(cursor.getDouble(7));
                    rd.setSaleValuePending(cursor.getDouble(8));
                    rd.setSaleValueApproved(cursor.getDouble(9));
                    rd.setSaleValuevoid(cursor.getDouble(10));
                    rd.setCommissionPending(cursor.getDouble(11));
                    rd.setCommissionApproved(cursor.getDouble(12));
                    rd.setCommissionVoid(cursor.getDouble(13));
                    rd.setOverridePending(cursor.getDouble(14));
                    rd.setOverrideApproved(cursor.getDouble(15));
                    rd.setOverrideVoid(cursor.getDouble(16));

                    reportUniqueIdItems.add(rd);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close(); // Closing database connection
        }

        return reportUniqueIdItems;
    }

    /**
     * Delete all report UniqueId object
     */
    public void deleteAllRUniqueID () {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            if (db != null) {
                db.delete("report_unique_id", null, null);
                db.close(); // Closing database connection
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Adding transaction object to database
     */
    public void addTransaction (TransactionDBItem transactionItem) {
        // Values are built before the null check, so a missing database only skips the insert
        // itself.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("trans_id", transactionItem.getTransId());
        // Both dates are stored as ISO 8601 text; datecreated is what getAllTransactions and
        // getFirstTransactionDates sort on.
        values.put("datecreated", ISO8601.fromDate(transactionItem.getDateCreated()));
        values.put("datemodified", ISO8601.fromDate(transactionItem.getDateModified()));
        values.put("merchantid", transactionItem.getMerchantId());
        values.put("merchantname", transactionItem.getMerchantName());
        values.put("merchantavatarurl", transactionItem.getMerchantAvatarUrl());
        values.put("traffictype", transactionItem.getTrafficType());
        values.put("trafficsource", transactionItem.getTrafficSource());
        values.put("creativetype", transactionItem.getCreativeType());
        values.put("creativeid", transactionItem.getCreativeId());
        values.put("creativename", transactionItem.getCreativeName());
        values.put("customeripaddress", transactionItem.getCustomerIpAddress());
        values.put("customercountrycode", transactionItem.getCustomerCountryCode());
        values.put("customercountryname", transactionItem.getCustomerCountryName());
        values.put("orderid", transactionItem.getOrderId());
        values.put("uniqueid", transactionItem.getUniqueId());
        values.put("trackingmethod", transactionItem.getTrackingMethod());
        values.put("salevalue", transactionItem.getSaleValue());
        values.put("commission", transactionItem.getCommission());
        values.put("customeripblacklisted", transactionItem.getCustomerIpBlacklisted());
        values.put("trafficsourceapproved", transactionItem.getTrafficSourceApproved());
        values.put("status", transactionItem.getStatus());
        values.put("voidreason", transactionItem.getVoidReason());
        values.put("affiliateid", transactionItem.getAffiliateId());
        values.put("affiliatecontactname", transactionItem.getAffiliateContactName());
        values.put("affiliatebusinessname", transactionItem.getAffiliateBusinessName());
        // Override fee is written on insert only; updateTransaction does not touch it.
        values.put("overridefee", transactionItem.getOverrideFee());

        // Inserting Row
        if (db != null) {
            db.insert("transactions", null, values);
            db.close(); // Closing database connection
        }
    }

    /**
     * Update transaction object
     */
    public void updateTransaction (TransactionDBItem transactionItem) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("trans_id", transactionItem.getTransId());
        values.put("datecreated", ISO8601.fromDate(transactionItem.getDateCreated()));
        values.put("datemodified", ISO8601.fromDate(transactionItem.getDateModified()));
        values.put("merchantid", transactionItem.getMerchantId());
        values.put("merchantname", transactionItem.getMerchantName());
        values.put("merchantavatarurl", transactionItem.getMerchantAvatarUrl());
        values.put("traffictype", transactionItem.getTrafficType());
        values.put("trafficsource", transactionItem.getTrafficSource());
        values.put("creativetype", transactionItem.getCreativeType());
        values.put("creativeid", transactionItem.getCreativeId());
        values.put("creativename", transactionItem.getCreativeName());
        values.put("customeripaddress", transactionItem.getCustomerIpAddress());
        values.put("customercountrycode", transactionItem.getCustomerCountryCode());
        values.put("customercountryname", transactionItem.getCustomerCountryName());
        values.put("orderid", transactionItem.getOrderId());
        values.put("uniqueid", transactionItem.getUniqueId());
        values.put("trackingmethod", transactionItem.getTrackingMethod());
        values.put("salevalue", transactionItem.getSaleValue());
        values.put("commission", transactionItem.getCommission());
        values.put("customeripblacklisted", transactionItem.getCustomerIpBlacklisted());
        values.put("trafficsourceapproved", transactionItem.getTrafficSourceApproved());
        values.put("status", transactionItem.getStatus());
        values.put("voidreason", transactionItem.getVoidReason());
        // The override fee is not included here, so an update leaves the stored overridefee
        // unchanged.
        values.put("affiliateid", transactionItem.getAffiliateId());

        // updating row
        if (db != null) {
            // The row to update is chosen by trans_id alone; every row sharing that trans_id
            // receives these values, and none is changed if no row matches.
            db.update("transactions", values,
                "trans_id" + "=" + transactionItem.getTransId(), null);
            db.close(); // Closing database connection
        }
    }

    /**
     * Getting all transaction object
     */
    public List<TransactionDBItem> getAllTransactions (String creativeType, String status,
        String filter) throws ParseException {
        List<TransactionDBItem> transactionDBItems = new ArrayList<>();

        // Select All Query

        Boolean whereClause = false;
        String selectQuery = "SELECT  * FROM transactions";
        // Values bound to the query's placeholders, in order
        List<String> selectionArgs = new ArrayList<>();

        // Each optional filter opens the WHERE clause the first time one applies and joins later
        // ones with AND; whereClause tracks which keyword comes next, so all three blocks must
        // keep this same pattern.
        if (creativeType != null && creativeType.length() > 0) {
            // "All Types" means no creative-type restriction, the same as a null or empty value.
            if (!creativeType.equals("All Types")) {
                if (!whereClause) {
                    selectQuery += " Where ";
                    whereClause = true;
                } else {
                    selectQuery += " AND ";
                }
                selectQuery += "creativetype = ? ";
                selectionArgs.add(creativeType);
            }
        }

        if (status != null && status.length() > 0) {
            // "All" means no status restriction, the same as a null or empty value.
            if (!status.equals("All")) {
                if (!whereClause) {
                    selectQuery += " Where ";
                    whereClause = true;
                } else {
                    selectQuery += " AND ";
                }
                selectQuery += "status = ? ";
                selectionArgs.add(status);
            }
        }

        if (filter != null && filter.length() > 0) {

            if (!whereClause) {
                selectQuery += " Where ";
                whereClause = true;
            } else {
                selectQuery += " AND ";
            }

            // The OR group is wrapped in parentheses so that it is combined as a whole with any
            // preceding AND conditions rather than binding only to its first term.
            selectQuery += "(merchantname LIKE ?" + " OR " + "traffictype LIKE ? OR "
                           + "trafficsource LIKE ? OR "
                           + "creativename LIKE ? OR " + "orderid LIKE ? OR "
                           + "affiliatebusinessname LIKE ? OR "
                           + "affiliatecontactname LIKE ?) ";

            // One argument for each of the seven LIKE placeholders above
            for (int i = 0; i < 7; i++) {
                // The filter text is wrapped in % wildcards so LIKE matches it anywhere within
                // each column; with filter "shoe", an orderid of "ABshoe12" matches.
                selectionArgs.add("%" + filter + "%");
            }
        }

        // The ORDER BY is appended last so it follows any WHERE clause built above.
        selectQuery += " ORDER BY datecreated DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            // Each "?" placeholder in selectQuery is bound positionally from selectionArgs, so the
            // order in which clauses are appended above must match the order their values were
            // added; an empty list binds nothing when no filter applies.
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    TransactionDBItem transactionDBItem = new TransactionDBItem();
                    // Columns are read by position from SELECT *, so these indexes depend on the
                    // transactions table keeping this column order: 0 is the row id, 1 the
                    // trans_id, and the rest follow the order of the values written in
                    // addTransaction.
                    transactionDBItem.setId(cursor.getInt(0));
                    transactionDBItem.setTransId(cursor.getInt(1));
                    // The merchant id set here from column 1 is replaced by the value from column
                    // 4 a few lines below.
                    transactionDBItem.setMerchantId(cursor.getInt(1));
                    // Dates are stored as text written by ISO8601.fromDate and must parse back
                    // with ISO8601.toDateFromDB; a value that does not parse raises ParseException
                    // out of this method after the cursor and database are left open.
                    transactionDBItem.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
                    transactionDBItem.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
                    transactionDBItem.setMerchantId(cursor.getInt(4));
                    transactionDBItem.setMerchantName(cursor.getString(5));
                    transactionDBItem.setMerchantAvatarUrl(cursor.getString(6));
                    transactionDBItem.setTrafficType(cursor.getString(7));
                    transactionDBItem.setTrafficSource(cursor.getString(8));
                    transactionDBItem.setCreativeType(cursor.getString(9));
                    transactionDBItem.setCreativeId(cursor.getInt(10));
                    transactionDBItem.setCreativeName(cursor.getString(11));
                    transactionDBItem.setCustomerIpAddress(cursor.getString(12));
                    transactionDBItem.setCustomerCountryCode(cursor.getString(13));
                    transactionDBItem.setCustomerCountryName(cursor.getString(14));
                    transactionDBItem.setOrderId(cursor.getString(15));
                    transactionDBItem.setUniqueId(cursor.getString(16));
                    transactionDBItem.setTrackingMethod(cursor.getString(17));
                    transactionDBItem.setSaleValue(cursor.getDouble(18));
                    transactionDBItem.setCommission(cursor.getDouble(19));
                    transactionDBItem.setCustomerIpBlacklisted(cursor.getString(20));
                    transactionDBItem.setTrafficSourceApproved(cursor.getString(21));
                    transactionDBItem.setStatus(cursor.getString(22));
                    transactionDBItem.setVoidReason(cursor.getString(23));
                    transactionDBItem.setAffiliateId(cursor.getInt(24));
                    transactionDBItem.setAffiliateContactName(cursor.getString(25));
                    transactionDBItem.setAffiliateBusinessName(cursor.getString(26));
                    transactionDBItem.setOverrideFee(cursor.getDouble(27));

                    //Adding to list
                    transactionDBItems.add(transactionDBItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close(); // Closing database connection
        }

        return transactionDBItems;
    }

    /**
     * Get number of transactions
     */
    public int getTransactionCount () {
        // Stays 0 if no readable database is obtained.
        int count = 0;
        String countQuery = "SELECT  * FROM transactions";
        SQLiteDatabase db = this.getReadableDatabase();

        if (db != null) {
            Cursor cursor = db.rawQuery(countQuery, null);

            // The count comes from the number of rows the cursor returns, so every row of the
            // table is fetched just to be counted.
            int getID = cursor.getCount();

            count = getID;
            cursor.close();

            db.close();
        }

        // return count
        return count;
    }

    /**
     * Deleting all transaction object from db
     */
    public void deleteAllTransaction () {
        // Unlike the other delete methods, a NullPointerException here is printed before being
        // dropped.
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            if (db != null) {
                db.delete("transactions", null, null);
                db.close(); // Closing database connection
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the most recently created transaction
     */
    public TransactionDBItem getFirstTransactionDates () throws ParseException {

        // Sorting by datecreated DESC puts the newest transaction first, relying on the ISO 8601
        // text sorting in time order when all values share one format and zone.
        String selectCount = "SELECT  * FROM transactions ORDER BY datecreated DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        // Created before the query so that an empty table yields an item with no fields set rather
        // than null.
        TransactionDBItem transactionDBItem = new TransactionDBItem();

        if (db != null) {
            Cursor cursor = db.rawQuery(selectCount, null);
            // Only the first row is read; with no rows the empty item from above is returned.
            if (cursor.moveToFirst()) {
                transactionDBItem.setId(cursor.getInt(0));
                // Unlike getAllTransactions, trans_id from column 1 is not copied; that column is
                // written into the merchant id and then replaced by column 4.
                transactionDBItem.setMerchantId(cursor.getInt(1));
                transactionDBItem.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
                transactionDBItem.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
                transactionDBItem.setMerchantId(cursor.getInt(4));
                transactionDBItem.setMerchantName(cursor.getString(5));
                transactionDBItem.setMerchantAvatarUrl(cursor.getString(6));
                transactionDBItem.setTrafficType(cursor.getString(7));
                transactionDBItem.setTrafficSource(cursor.getString(8));
                transactionDBItem.setCreativeType(cursor.getString(9));
                transactionDBItem.setCreativeId(cursor.getInt(10));
                transactionDBItem.setCreativeName(cursor.getString(11));
                transactionDBItem.setCustomerIpAddress(cursor.getString(12));
                transactionDBItem.setCustomerCountryCode(cursor.getString(13));
                transactionDBItem.setCustomerCountryName(cursor.getString(14));
                transactionDBItem.setOrderId(cursor.getString(15));
                transactionDBItem.setUniqueId(cursor.getString(16));
                transactionDBItem.setTrackingMethod(cursor.getString(17));
                transactionDBItem.setSaleValue(cursor.getDouble(18));
                transactionDBItem.setCommission(cursor.getDouble(19));
                transactionDBItem.setCustomerIpBlacklisted(cursor.getString(20));
                transactionDBItem.setTrafficSourceApproved(cursor.getString(21));
                transactionDBItem.setStatus(cursor.getString(22));
                transactionDBItem.setVoidReason(cursor.getString(23));
                transactionDBItem.setAffiliateId(cursor.getInt(24));
                transactionDBItem.setAffiliateContactName(cursor.getString(25));
                transactionDBItem.setAffiliateBusinessName(cursor.getString(26));
                transactionDBItem.setOverrideFee(cursor.getDouble(27));
            }
            cursor.close();

            db.close();
        }
        return transactionDBItem;
    }
}
