package au.com.belderen.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import au.com.belderen.util.ISO8601;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SQLite access for the dashboard, merchants and affiliate tables. Most methods close the shared
 * database handle before returning. Rows are read by column position, so the column order used
 * here must match the table layouts.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * DATA - THIS IS THE INBOX COUNT
     */

    public int getUnreadInboxCount() {
        SQLiteDatabase db = this.getReadableDatabase();

        if (db != null) {
            try {
                Cursor cursor = db.query("dashboard_table", new String[]{"id",
                                "unreadmessages"}, null, null, null, null,
                        null, null);
                // The result of moveToFirst is ignored. A null cursor would fail on the next line
                // with a NullPointerException rather than returning 0.
                if (cursor != null) cursor.moveToFirst();

                // Column 1 is unreadmessages, and only the first row is read. An empty table makes
                // getString throw CursorIndexOutOfBoundsException, which is caught below and gives
                // 0. A non-numeric value throws NumberFormatException, which is not caught.
                int results = Integer.parseInt(cursor.getString(1));

                cursor.close();

                // return your count
                db.close();
                return results;

            } catch (CursorIndexOutOfBoundsException e) {
                // On this path neither the cursor nor the database is closed.
                return 0; // This means the table is empty, so return 0
            }
        } else return 0;
    }

    /**
     * DATA -  DASHBOARD
     */

    // Deleting all Dashboard Items
    public void deleteAllDashboard() {
        // A NullPointerException is swallowed, so a failed delete is silent to the caller.
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            if (db != null) {
                // Delete Table
                db.delete("dashboard_table", null, null);
                db.close();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * MERCHANT - ADDING INITIAL MERCHANT TO TABLE
     */
    // Adding new merchant
    public void addMerchant(MerchDBItem merchant) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("merchant_id", merchant.getMerchantId());
        values.put("datecreated", ISO8601.fromDate(merchant.getDateCreated()));
        values.put("datemodified", ISO8601.fromDate(merchant.getDateModified()));
        values.put("name", merchant.getName());
        values.put("avatar", merchant.getAvatar());
        values.put("commissionRate", merchant.getCommissionRate());
        values.put("commissionType", merchant.getCommissionType());
        values.put("category", merchant.getCategory());
        values.put("summary", merchant.getSummary());
        values.put("targeturl", merchant.getTargetUrl());
        values.put("status", merchant.getStatus());
        values.put("trackingurl", merchant.getTrackingUrl());
        values.put("trackingcode", merchant.getTrackingCode());
        values.put("indexvalue", merchant.getIndexCol());

        // Inserting Row
        if (db != null) {
            db.insert("merchants", null, values);
            db.close(); // Closing database connection
        }
    }

    /**
     * MERCHANT - UPDATING INDIVIDUAL MERCHANTS
     */

    public void updateMerchant(MerchDBItem merchant) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("datecreated", ISO8601.fromDate(merchant.getDateCreated()));
        values.put("datemodified", ISO8601.fromDate(merchant.getDateModified()));
        values.put("name", merchant.getName());
        values.put("avatar", merchant.getAvatar());
        values.put("commissionRate", merchant.getCommissionRate());
        values.put("commissionType", merchant.getCommissionType());
        values.put("category", merchant.getCategory());
        values.put("summary", merchant.getSummary());
        values.put("targeturl", merchant.getTargetUrl());
        values.put("status", merchant.getStatus());
        values.put("trackingurl", merchant.getTrackingUrl());
        values.put("trackingcode", merchant.getTrackingCode());
        values.put("indexvalue", merchant.getIndexCol());

        // Updating Row
        if (db != null) {
            // Matches rows on merchant_id, not the local id, so every row with that merchant_id is
            // overwritten.
            db.update("merchants", values, "merchant_id=" + merchant.getMerchantId(), null);
            db.close(); // Closing database connection
        }
    }

    /**
     * MERCHANT - GETTING INDIVIDUAL MERCHANT REFERENCE
     *
     * @return MerchDBItem stuff
     */

    public MerchDBItem getMerchant(int id)
            throws NumberFormatException, ParseException {
        SQLiteDatabase db = this.getReadableDatabase();

        if (db != null) {
            Cursor cursor = db.query("merchants",
                    new String[]{"id", "merchant_id", "datecreated", "datemodified",
                            "name", "avatar", "commissionRate", "commissionType",
                            "category", "summary", "targeturl", "status",
                            "trackingurl", "trackingcode", "indexvalue"}, "id=?",
                    new String[]{String.valueOf(id)}, null, null, null, null);
            if (cursor != null)
                cursor.moveToFirst();

            // Column positions 0 to 14 follow the projection above. If no row has this id,
            // moveToFirst leaves the cursor before the first row and getString throws.
            MerchDBItem itemOut = new MerchDBItem(
                    Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)),
                    ISO8601.toDateFromDB(cursor.getString(2)), ISO8601.toDateFromDB(cursor.getString(3)),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9),
                    cursor.getString(10), cursor.getString(11), cursor.getString(12),
                    cursor.getString(13), cursor.getString(14));

            cursor.close();
            // return item
            db.close();
            return itemOut;
        } else return null;
    }

    /**
     * MERCHANT - GETTING ALL THE MERCHANTS
     *
     * @return merchant items
     */
    public List<MerchDBItem> getAllMerchants(String state, String sValue)
            throws ParseException {
        // Returns merchants ordered by name, ignoring case. state "All" skips the status filter,
        // and a null sValue skips the name filter. state must be non-null. sValue is bound as a
        // parameter, so any % or _ it contains still acts as a LIKE wildcard.
        List<MerchDBItem> merchantList = new ArrayList<>();
        // Select All Query
        String selectQuery;
        String[] selectArgs;
        if (state.equals("All")) {
            if (sValue == null) {
                selectQuery = "SELECT  * FROM merchants ORDER BY name COLLATE NOCASE";
                selectArgs = null;
            } else {
                selectQuery = "SELECT  * FROM merchants WHERE name"
                        + " LIKE '%' || ? || '%'" + " ORDER BY name COLLATE NOCASE";
                selectArgs = new String[]{sValue};
            }
        } else {
            if (sValue == null) {
                selectQuery = "SELECT  * FROM merchants" +
                        " WHERE status = ?"
                        + " ORDER BY name COLLATE NOCASE";
                selectArgs = new String[]{state};
            } else {
                selectQuery = "SELECT  * FROM merchants" +
                        " WHERE status = ?"
                        + " AND name LIKE '%' || ? || '%'"
                        + " ORDER BY name COLLATE NOCASE";
                selectArgs = new String[]{state, sValue};
            }
        }
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectArgs);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // SELECT * positions are assumed to be 0 id, 1 merchant_id, 2 and 3 dates,
                    // then name through indexvalue at 14. A reordered table schema silently shifts
                    // every field.
                    MerchDBItem merchantItem = new MerchDBItem();
                    merchantItem.setId(Integer.parseInt(cursor.getString(0)));
                    merchantItem.setMerchantId(Integer.parseInt(cursor.getString(1)));
                    merchantItem.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
                    merchantItem.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
                    merchantItem.setName(cursor.getString(4));
                    merchantItem.setAvatar(cursor.getString(5));
                    merchantItem.setCommissionRate(cursor.getString(6));
                    merchantItem.setCommissionType(cursor.getString(7));
                    merchantItem.setCategory(cursor.getString(8));
                    merchantItem.setSummary(cursor.getString(9));
                    merchantItem.setTargetUrl(cursor.getString(10));
                    merchantItem.setStatus(cursor.getString(11));
                    merchantItem.setTrackingUrl(cursor.getString(12));
                    merchantItem.setTrackingCode(cursor.getString(13));
                    merchantItem.setIndexCol(cursor.getString(14));

                    merchantList.add(merchantItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return merchantList;
    }

    public List<Person> getAllMerchString() throws ParseException {
        List<Person> merchantList = new ArrayList<>();
        // Select All Query
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery;
        selectQuery = "SELECT  * FROM merchants" +
                " WHERE status = 'Joined'" + " ORDER BY name COLLATE NOCASE";
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Column 4 is name and column 1 is merchant_id. Only status 'Joined' rows are
                    // returned.
                    merchantList.add(new Person(cursor.getString(4), cursor.getString(1)));
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        }
        return merchantList;
    }

    /**
     * Same as the two-argument overload but always filtered by category. There is no "All
     * Categories" case here, so passing that label matches no rows unless a row actually has that
     * category.
     */
    public List<MerchDBItem> getAllMerchants(String state, String sValue, String category)
            throws ParseException {
        List<MerchDBItem> merchantList = new ArrayList<>();
        String selectQuery;
        String[] selectArgs;
        // Select All Query

        if (state.equals("All")) {
            if (sValue == null) {
                selectQuery = "SELECT  * FROM merchants" +
                        " WHERE category = ?"
                        + " ORDER BY name COLLATE NOCASE";
                selectArgs = new String[]{category};
            } else {
                selectQuery = "SELECT  * FROM merchants WHERE category = ? AND name LIKE '%' || ? || '%'"
                        + " ORDER BY name COLLATE NOCASE";
                selectArgs = new String[]{category, sValue};
            }
        } else {
            if (sValue == null) {
                selectQuery = "SELECT  * FROM merchants" +
                        " WHERE category = ?"
                        + " AND status = ?"
                        + " ORDER BY name COLLATE NOCASE";
                selectArgs = new String[]{category, state};
            } else {
                selectQuery = "SELECT  * FROM merchants" +
                        " WHERE category = ?"
                        + " AND status = ?"
                        + " AND name LIKE '%' || ? || '%'"
                        + " ORDER BY name COLLATE NOCASE";
                selectArgs = new String[]{category, state, sValue};
            }
        }
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectArgs);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    MerchDBItem merchItem = new MerchDBItem();
                    merchItem.setId(Integer.parseInt(cursor.getString(0)));
                    merchItem.setMerchantId(Integer.parseInt(cursor.getString(1)));
                    merchItem.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
                    merchItem.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
                    merchItem.setName(cursor.getString(4));
                    merchItem.setAvatar(cursor.getString(5));
                    merchItem.setCommissionRate(cursor.getString(6));
                    merchItem.setCommissionType(cursor.getString(7));
                    merchItem.setCategory(cursor.getString(8));
                    merchItem.setSummary(cursor.getString(9));
                    merchItem.setTargetUrl(cursor.getString(10));
                    merchItem.setStatus(cursor.getString(11));
                    merchItem.setTrackingUrl(cursor.getString(12));
                    merchItem.setTrackingCode(cursor.getString(13));
                    merchItem.setIndexCol(cursor.getString(14));

                    merchantList.add(merchItem);
                } while (cursor.moveToNext());
            }

            cursor.close();
            // return merchant list
            db.close();
        }
        return merchantList;
    }

    /**
     * MERCHANT - returns a distinct list of categories
     */
    public String[] getAllCategories()
            throws ParseException {
        List<String> categoryList = new ArrayList<>();
        // Select All Query
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT DISTINCT category FROM merchants"
                + " ORDER BY category"
                + " COLLATE NOCASE";
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            categoryList.add("All Categories");
            if (cursor.moveToFirst()) {
                do {
                    categoryList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return categoryList.toArray(new String[categoryList.size()]);
        } else return null;
    }

    /**
     * MERCHANT -  All Indexes
     */
    public String[] getAllIndexes()
            throws ParseException {
        List<String> indexCodes = new ArrayList<>();
        // Select All Query
        SQLiteDatabase db = this.getWritableDatabase();
        // Distinct index values, sorted without regard to case. A null indexvalue appears as a
        // null element.
        String selectQuery = "SELECT DISTINCT indexvalue FROM merchants ORDER BY indexvalue"
                + " COLLATE NOCASE";
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    indexCodes.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();

            return indexCodes.toArray(new String[indexCodes.size()]);

        } else return null;
    }

    /**
     * MERCHANT - GET MERCHANTS COUNT
     *
     * @return Count
     */

    public int getMerchantCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts by loading every row. getCount walks the whole result set.
        String countQuery = "SELECT  * FROM merchants";

        if (db != null) {
            Cursor cursor = db.rawQuery(countQuery, null);
            int cursorCount = cursor.getCount();
            cursor.close();
            db.close();
            return cursorCount; // return your count
        } else return 0;
    }

    /**
     * MERCHANT - DELETE ALL MERCHANTS
     */
    // Deleting all Merchants
    public void deleteAllMerchant() {
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            if (db != null) {
                // Delete Table
                db.delete("merchants", null, null);
                db.close();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * AFFILIATE -  Adding New Affiliate
     */

    public void addAffiliate(AffiliateDBItem item) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("affiliate_id", item.getAffiliateId());
        values.put("datecreated", ISO8601.fromDate(item.getDateCreated()));
        values.put("datemodified", ISO8601.fromDate(item.getDateModified()));
        values.put("contactname", item.getContactName());
        values.put("businessname", item.getBusinessName());
        values.put("status", item.getStatus());
        values.put("websitetrafficsources", item.getWebsiteTrafficSources());
        values.put("emailtrafficsources", item.getEmailTrafficSources());
        values.put("payperclick", item.getPayPerClick());
        values.put("behaviouralretargeting", item.getBehaviouralRetargeting());
        values.put("datedownloaded", ISO8601.fromDate(item.getDateDownloaded()));


        // Inserting Row
        if (db != null) {
            db.insert("affiliate_table", null, values);
            db.close(); // Closing database connection
        }
    }

    /**
     * AFFILIATE - Updating - Add/Update/Removing
     */
    public void udAffiliates(List<AffiliateDBItem> newList)
            throws Exception {

        // If loading the stored rows fails with a parse error, oldList stays empty and every
        // incoming item is treated as new and inserted.
        List<AffiliateDBItem> oldList = new ArrayList<>();

        try {
            // getAllAffiliates returns rows ordered by business name, so the sort below is still
            // needed.
            oldList = getAllAffiliates();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        List<Integer> removeAffiliateId = new ArrayList<>();
        List<AffiliateDBItem> insertItem = new ArrayList<>();
        List<AffiliateDBItem> updateItem = new ArrayList<>();

        // Both lists must be sorted by the same key before the merge, or the less-than and
        // greater-than branches mark matching ids for insert and delete. This sorts the caller's
        // list in place, so the caller sees its order change.
        Collections.sort(newList);
        Collections.sort(oldList);

        int oldIndex = 0;

        // Two-pointer merge over both lists sorted by affiliate id, sharing one index. A missing
        // entry is spliced into oldList and a surplus entry removed from oldList, so each pass
        // either advances the index or moves the two sizes closer. The loop ends only when the
        // index equals both sizes, leaving oldList in step with newList.
        while (oldIndex != oldList.size() || oldIndex != newList.size()) {

            // if we are at the end of the old list: ADD
            if (oldIndex == oldList.size() && oldIndex < newList.size()) {
                insertItem.add(newList.get(oldIndex));
                oldList.add(oldIndex, newList.get(oldIndex));
                // otherwise, if we are at the end of the new list: Remove
            } else if (oldIndex < oldList.size() && oldIndex == newList.size()) {
                removeAffiliateId.add(oldList.get(oldIndex).getId());
                oldList.remove(oldIndex);
                // if the old value < new value mark for add
            } else if (oldList.get(oldIndex).getAffiliateId() < newList.get(oldIndex).getAffiliateId()) {
                insertItem.add(newList.get(oldIndex));
                oldList.add(oldIndex, newList.get(oldIndex));
            } else if (oldList.get(oldIndex).getAffiliateId() > newList.get(oldIndex).getAffiliateId()) {
                removeAffiliateId.add(oldList.get(oldIndex).getId());
                oldList.remove(oldIndex);
            } else if (oldList.get(oldIndex).getAffiliateId() == newList.get(oldIndex).getAffiliateId()) {
                // This compares references, not contents. A newly built item and one read from the
                // database are always different objects, so every matching id is queued for
                // update.
                if (newList.get(oldIndex) != oldList.get(oldIndex)) {
                    updateItem.add(newList.get(oldIndex));
                }
                oldIndex++;
            } else {

                // Reached only if none of the comparisons above hold for the pair of ints, which
                // the branches cover fully.
                throw new Exception("Sanity check - this should never happen");

            }

        }

        // Updates run first, then inserts, then deletes. Each helper opens and closes the database
        // on its own, so there is no single transaction and a failure partway leaves earlier
        // changes in place.
        if (updateItem.size() > 0) {
            for (AffiliateDBItem upItem : updateItem) {
                updateAffiliate(upItem);
            }
        }

        if (insertItem.size() > 0) {
            for (AffiliateDBItem inItem : insertItem) {
                addAffiliate(inItem);
            }
        }

        if (removeAffiliateId.size() > 0) {
            for (int rem : removeAffiliateId) {
                try {
                    SQLiteDatabase db = this.getWritableDatabase();
                    if (db != null) {
                        // Deletion keys on the local row id (column "id"), unlike updateAffiliate,
                        // which keys on affiliate_id.
                        db.delete("affiliate_table", "id = " + rem, null);
                        db.close(); // Closing database connection
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * AFFILIATE -  Updating Individual Affiliates
     */

    public void updateAffiliate(AffiliateDBItem affiliate) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("datecreated", ISO8601.fromDate(affiliate.getDateCreated()));
        values.put("datemodified", ISO8601.fromDate(affiliate.getDateModified()));
        values.put("contactname", affiliate.getContactName());
        values.put("businessname", affiliate.getBusinessName());
        values.put("status", affiliate.getStatus());
        values.put("websitetrafficsources", affiliate.getWebsiteTrafficSources());
        values.put("emailtrafficsources", affiliate.getEmailTrafficSources());
        values.put("payperclick", affiliate.getPayPerClick());
        values.put("behaviouralretargeting", affiliate.getBehaviouralRetargeting());
        values.put("datedownloaded", ISO8601.fromDate(affiliate.getDateDownloaded()));

        // Updating Row
        if (db != null) {
            // Matches on affiliate_id, so every stored row with that id is overwritten.
            db.update("affiliate_table", values, "affiliate_id=" + affiliate.getAffiliateId(), null);
            db.close(); // Closing database connection
        }
    }

    /**
     * AFFILIATE -  Getting the Count
     *
     * @return Count
     */

    public int getAffiliateCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM affiliate_table";

        if (db != null) {
            Cursor cursor = db.rawQuery(countQuery, null);
            int cursorCount = cursor.getCount();
            cursor.close();
            db.close();
            return cursorCount; // return your count
        } else return 0;
    }

    /**
     * AFFILIATE -  Get All Affiliates
     */

    public List<AffiliateDBItem> getAllAffiliates() throws ParseException {
        List<AffiliateDBItem> affiliateList = new ArrayList<>();
        // Select All Query
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM affiliate_table ORDER BY businessname COLLATE NOCASE";
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    AffiliateDBItem affiliateItem = new AffiliateDBItem();
                    // Positions follow the affiliate_table layout: 0 id, 1 affiliate_id, 2 and 3
                    // dates, then 4 to 10 as text, and 11 the download date.
                    affiliateItem.setId(Integer.parseInt(cursor.getString(0)));
                    affiliateItem.setAffiliateId(Integer.parseInt(cursor.getString(1)));
                    affiliateItem.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
                    affiliateItem.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
                    affiliateItem.setContactName(cursor.getString(4));
                    affiliateItem.setBusinessName(cursor.getString(5));
                    affiliateItem.setStatus(cursor.getString(6));
                    affiliateItem.setWebsiteTrafficSources(cursor.getString(7));
                    affiliateItem.setEmailTrafficSources(cursor.getString(8));
                    affiliateItem.setPayPerClick(cursor.getString(9));
                    affiliateItem.setBehaviouralRetargeting(cursor.getString(10));
                    affiliateItem.setDateDownloaded(ISO8601.toDateFromDB(cursor.getString(11)));

                    affiliateList.add(affiliateItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return affiliateList;
    }

    /**
     * AFFILIATE -  Get All Approved Affiliates
     */

    public List<Person> getAllAffilString()
            throws ParseException {
        List<Person> affiliateList = new ArrayList<>();
        // Select All Query
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "SELECT  * FROM affiliate_table"
                + " WHERE status = 'Approved'"
                + " ORDER BY businessname"
                + " COLLATE NOCASE";

        if (db != null) {

            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Column 5 is businessname and column 1 is affiliate_id. Only status
                    // 'Approved' rows are returned.
                    affiliateList.add(new Person(cursor.getString(5), cursor.getString(1)));
                } while (cursor.moveToNext());
            }

            cursor.close();
            // return affiliate list
            db.close();

        }
        return affiliateList;
    }

    /**
     * AFFILIATE -  Getting Individual Affiliate
     *
     * @return AffiliateDBItem
     */

    public AffiliateDBItem getAffiliate(int id)
            throws NumberFormatException, ParseException {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            Cursor cursor = db.query("affiliate_table",
                    new String[]{"id", "affiliate_id", "datecreated",
                            "datemodified", "contactname", "businessname", "status",
                            "websitetrafficsources", "emailtrafficsources",
                            "payperclick", "behaviouralretargeting",
                            "datedownloaded"}, "id=?",
                    new String[]{String.valueOf(id)}, null, null, null, null);
            if (cursor != null)
                cursor.moveToFirst();

            // If no row matches, the cursor stays before the first row and getString throws
            // CursorIndexOutOfBoundsException.
            AffiliateDBItem itemOut = new AffiliateDBItem(
                    Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)),
                    ISO8601.toDateFromDB(cursor.getString(2)), ISO8601.toDateFromDB(cursor.getString(3)),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9),
                    cursor.getString(10), ISO8601.toDateFromDB(cursor.getString(11)));

            cursor.close();
            // return item
            db.close();
            return itemOut;
        } else return null;
    }

    /**
     * AFFILIATE - Get Individual Affiliate By Id
     **/

    public AffiliateDBItem getAffiliateById(int afId)
            throws NumberFormatException, ParseException {

        SQLiteDatabase db = this.getReadableDatabase();

        if (db != null) {
            Cursor cursor = db.query("affiliate_table",
                    new String[]{"id", "affiliate_id", "datecreated",
                            "datemodified", "contactname", "businessname", "status",
                            "websitetrafficsources", "emailtrafficsources",
                            "payperclick", "behaviouralretargeting",
                            "datedownloaded"}, "affiliate_id=?",
                    new String[]{String.valueOf(afId)}, null, null, null, null);
            if (cursor != null)
                cursor.moveToFirst();

            // Looks up by affiliate_id rather than the local id. If several rows share it, only
            // the first is returned. If none do, getString throws.
            AffiliateDBItem itemOut = new AffiliateDBItem(
                    Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)),
                    ISO8601.toDateFromDB(cursor.getString(2)), ISO8601.toDateFromDB(cursor.getString(3)),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9),
                    cursor.getString(10), ISO8601.toDateFromDB(cursor.getString(11)));

            cursor.close();
            db.close();
            // return item
            return itemOut;

        } else return null;

    }

    /**
     * AFFILIATE - DELETE ALL AFFILIATES
     */
    // Deleting all Affiliates
    public void deleteAllAffiliate() {
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            if (db != null) {
                // Delete Table
                db.delete("affiliate_table", null, null);
                db.close();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * AFFILIATE - UPDATED LIST - SINGLE DELETION OF AFFILIATE
     */

    //DeletingSingle Affiliate
    public void deleteAffiliate(int affId) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // Removes every row with this affiliate_id, unlike the merge delete, which uses
                // the local id.
                db.delete("affiliate_table", "affiliate_id = " + affId, null);
                db.close(); // Closing database connection
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
