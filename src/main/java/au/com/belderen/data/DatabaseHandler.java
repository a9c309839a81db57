/*
 * Keeps a local SQLite copy of merchant, affiliate, transaction, message, alert, payment, invoice,
 * dashboard and report data, with one table for each kind. Most public methods open the database
 * under a class-wide lock, do one piece of work and close the connection before returning, so
 * callers never hold a handle. Most getters read SELECT * rows by position, which makes the column
 * order in onCreate part of each getter's contract. Dates go in as strings from ISO8601.fromDate
 * and come back through ISO8601.toDateFromDB. The ud… methods sort a fetched list and the stored
 * rows, walk them in step, then run the queued updates, inserts and deletes.
 */
package au.com.belderen.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import au.com.belderen.util.ISO8601;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 23;

    // Database Name
    private static final String DATABASE_NAME = "beldeRen";

    // Merchant table columns
    private static final String KEY_MT_ID = "id";
    /**
     * These values mirror the merchants columns in onCreate. merchant_id holds the id that
     * updateMerchant matches on. The id column is the local row key that SQLite assigns on insert
     * and that getMerchant looks up.
     */
    private static final String KEY_MT_MERCHANT_ID = "merchant_id";
    private static final String KEY_MT_NAME = "name";
    private static final String KEY_MT_SUMMARY = "summary";
    /**
     * status is compared as exact text. getAllMerchString keeps only rows equal to 'Joined'.
     * getAllMerchants filters on whatever state the caller passes, unless that state is 'All'.
     */
    private static final String KEY_MT_STATUS = "status";
    /**
     * category feeds getAllCategories and the three-argument getAllMerchants, which always
     * requires an exact category match.
     */
    private static final String KEY_MT_CATEGORY = "category";
    private static final String KEY_MT_TRACKING_CODE = "trackingcode";
    private static final String KEY_MT_TARGET_URL = "targeturl";
    private static final String KEY_MT_TRACKING_URL = "trackingurl";
    private static final String KEY_MT_AVATAR = "avatar";
    /**
     * commissionType and commissionRate are TEXT columns. The rate is stored and returned as
     * whatever string the item supplies, with no numeric conversion in either direction.
     */
    private static final String KEY_MT_COMMISSION_TYPE = "commissionType";
    private static final String KEY_MT_COMMISSION_RATE = "commissionRate";
    /**
     * Both merchant dates sit in BLOB columns but hold the strings made by ISO8601.fromDate.
     * Reading them back goes through ISO8601.toDateFromDB, which is the source of the
     * ParseException the merchant getters declare.
     */
    private static final String KEY_MT_DATE_CREATED = "datecreated";
    private static final String KEY_MT_DATE_MODIFIED = "datemodified";
    /**
     * indexvalue is the last merchants column, read at index 14. getAllIndexes returns it as a
     * distinct list sorted without regard to ASCII case.
     */
    private static final String KEY_MT_INDEX_COL = "indexvalue";

    // Dashboard table columns
    private static final String KEY_D_ID = "id";
    /**
     * In dashboard_table the counters are REAL columns, except activeaffiliates,
     * inactiveaffiliates and pendingaffiliates, which are INTEGER. The declared type decides what
     * text a later getString sees, such as "3.0" for a REAL and "3" for an INTEGER.
     */
    private static final String KEY_D_UNREAD_MESSAGES = "unreadmessages";
    /**
     * unreadalerts is the column updateUnreadAlertsCount rewrites on every dashboard row, starting
     * from getUnreadAlertsCount and adding a delta.
     */
    private static final String KEY_D_UNREAD_ALERTS = "unreadalerts";
    /**
     * availablebalance, like the commission and sale amounts, is read back with getDouble in
     * getDashboard and keeps its fraction.
     */
    private static final String KEY_D_AVAILABLE_BALANCE = "availablebalance";
    /**
     * clickstoday and conversionstoday are REAL columns, but getDashboard reads them with getInt,
     * which drops any fraction.
     */
    private static final String KEY_D_CLICKS_TODAY = "clickstoday";
    private static final String KEY_D_CONVERSION_TODAY = "conversionstoday";
    private static final String KEY_D_SALE_AMOUNT_TODAY = "saleamounttoday";
    private static final String KEY_D_COMMISSION_TODAY = "commissiontoday";
    private static final String KEY_D_PENDING_COMMISSION = "pendingcommission";
    /**
     * userid is REAL in the table and read with getInt, so a stored 17.0 comes back as 17.
     */
    private static final String KEY_D_USER_ID = "userid";
    private static final String KEY_D_DISPLAY_NAME = "displayname";
    private static final String KEY_D_CONTACT_FIRSTNAME = "contactfirstname";
    private static final String KEY_D_CONTACT_LASTNAME = "contactlastname";
    private static final String KEY_D_AVATAR_URL = "avatarurl";
    /**
     * The three affiliate counters are INTEGER columns. The counter getters read them as text and
     * parse that text with Integer.parseInt.
     */
    private static final String KEY_D_ACTIVE_AFFILIATES = "activeaffiliates";
    private static final String KEY_D_INACTIVE_AFFILIATES = "inactiveaffiliates";
    private static final String KEY_D_PENDING_AFFILIATES = "pendingaffiliates";

    // Affiliates table columns
    private static final String KEY_AT_ID = "id";
    /**
     * affiliate_id is the id udAffiliates compares when merging. It is also the row filter for
     * updateAffiliate, getAffiliateById and deleteAffiliate. The id column is the local key used
     * by getAffiliate and by the delete step of the merge.
     */
    private static final String KEY_AT_AFFILIATE_ID = "affiliate_id";
    /**
     * status is matched as exact text by getAllAffilString, which keeps only 'Approved' rows.
     */
    private static final String KEY_AT_STATUS = "status";
    private static final String KEY_AT_CONTACT_NAME = "contactname";
    /**
     * businessname sets the order of getAllAffiliates and getAllAffilString, sorted without regard
     * to ASCII case.
     */
    private static final String KEY_AT_BUSINESS_NAME = "businessname";
    /**
     * payperclick and the three traffic-source columns are TEXT. They are copied through unchanged
     * in both directions.
     */
    private static final String KEY_AT_PAY_PER_CLICK = "payperclick";
    private static final String KEY_AT_EMAIL_TRAFFIC_SOURCES = "emailtrafficsources";
    private static final String KEY_AT_WEBSITE_TRAFFIC_SOURCES = "websitetrafficsources";
    private static final String KEY_AT_BEHAVIOURALRETARGETING = "behaviouralretargeting";
    private static final String KEY_AT_DATE_CREATED = "datecreated";
    private static final String KEY_AT_DATE_MODIFIED = "datemodified";
    /**
     * datedownloaded is a third date column. It is written with ISO8601.fromDate and read at index
     * 11, the last column of affiliate_table.
     */
    private static final String KEY_AT_DATEDOWNLOADED = "datedownloaded";

    // Inbox table columns
    private static final String KEY_IB_ID = "id";
    /**
     * inbox_id is the message id that udInboxMessages merges on and that updateInbox matches. The
     * id column is the local key used by the mark methods, by getInbox and by the delete step of
     * the merge.
     */
    private static final String KEY_IB_INBOX_ID = "inbox_id";
    /**
     * The message columns carry a Val suffix. subjectVal, bodyVal and updatedVal keep the same
     * names across the inbox, sent and alert tables where those tables have them.
     */
    private static final String KEY_IB_SENDER_ID = "senderidVal";
    private static final String KEY_IB_SUBJECT = "subjectVal";
    private static final String KEY_IB_BODY = "bodyVal";
    /**
     * senderidVal is REAL in the table and read back with getInt. sendernameVal holds the name
     * text that getAllInboxs searches.
     */
    private static final String KEY_IB_SENDER_NAME = "sendernameVal";
    /**
     * readVal is TEXT. The mark methods write 'true' or 'false', and the unread counts match the
     * exact text 'false'.
     */
    private static final String KEY_IB_READ = "readVal";
    private static final String KEY_IB_DATE_CREATED = "datecreated";
    private static final String KEY_IB_UPDATED = "updatedVal";
    private static final String KEY_IB_DATE_MODIFIED = "datemodified";

    // Sent Box table columns
    private static final String KEY_SB_ID = "id";
    /**
     * sent_id is the id udSentMessages merges on. It is also the row filter for both sent updates,
     * getSentByMsgId, getSentIdCount and deleteSentItem.
     */
    private static final String KEY_SB_SENT_ID = "sent_id";
    /**
     * The sent table keeps the recipient in the fromVal column. addSent and both updates store
     * getTo() there, and getAllSents reads it back into setTo.
     */
    private static final String KEY_SB_TO = "fromVal";
    private static final String KEY_SB_SUBJECT = "subjectVal";
    private static final String KEY_SB_BODY = "bodyVal";
    private static final String KEY_SB_UPDATED = "updatedVal";
    private static final String KEY_SB_DATE_CREATED = "datecreated";
    private static final String KEY_SB_DATE_MODIFIED = "datemodified";

    // Alerts table columns
    private static final String KEY_ALT_ID = "id";
    /**
     * alert_id is the id udAlertMessages merges on. It is also the filter for both alert updates,
     * getAlertByMsgId and deleteAlertItem.
     */
    private static final String KEY_ALT_ALERT_ID = "alert_id";
    private static final String KEY_ALT_SUBJECT = "subjectVal";
    private static final String KEY_ALT_BODY = "bodyVal";
    private static final String KEY_ALT_READ = "readVal";
    private static final String KEY_ALT_DATE_CREATED = "datecreated";
    /**
     * In the alert table, updatedVal is written as the text '0' by addAlert and as '2' by both
     * alert updates.
     */
    private static final String KEY_ALT_UPDATED = "updatedVal";
    private static final String KEY_ALT_DATE_MODIFIED = "datemodified";

    // Payment table columns
    private static final String KEY_P_ID = "id";
    /**
     * payment_id is an INTEGER column, so getAllPayments orders by it as a number, largest first.
     */
    private static final String KEY_P_PAYMENT_ID = "payment_id";
    private static final String KEY_P_AMOUNT = "amount";
    private static final String KEY_P_DESCRIPTION = "description";
    /**
     * amount and balance are REAL columns and are read back with getDouble.
     */
    private static final String KEY_P_BALANCE = "balance";
    private static final String KEY_P_DATE_CREATED = "datecreated";

    // Invoice table columns
    private static final String KEY_I_ID = "id";
    /**
     * invoice_id is stored as given and parsed back from text by getAllInvoices.
     */
    private static final String KEY_I_INVOICE_ID = "invoice_id";
    private static final String KEY_I_NUMBER = "number";
    private static final String KEY_I_DESCRIPTION = "description";
    private static final String KEY_I_TOTAL = "total";
    private static final String KEY_I_SUB_TOTAL = "subtotal";
    /**
     * subtotal, gst and total are separate REAL columns, and nothing in this class derives one
     * from the others.
     */
    private static final String KEY_I_GST = "gst";
    private static final String KEY_I_DATE_CREATED = "datecreated";
    /**
     * datepaid goes through ISO8601.fromDate like datecreated and is read back at index 3.
     */
    private static final String KEY_I_DATE_PAID = "datepaid";
    /**
     * has_transactions is an INTEGER flag. addInvoice writes 1 for true and 0 for false, and
     * getAllInvoices turns any non-zero value back into true.
     */
    private static final String KEY_I_HAS_TRANSACTIONS = "has_transactions";

    // Report columns by traffic type
    private static final String KEY_RTT_ID = "id";
    /**
     * Each report_ table holds its own key columns, then the same fifteen REAL metrics in this
     * order: total, unique and bot clicks, then pending, approved and void figures for
     * transactions, sale value, commission and override.
     */
    private static final String KEY_RTT_TRAFFIC_TYPE = "traffictype";
    /**
     * The metric block always comes last, so its first index is one plus the number of key
     * columns. Here id and traffictype put clickstotal at index 2.
     */
    private static final String KEY_RTT_CLICKS_TOTAL = "clickstotal";
    private static final String KEY_RTT_CLICKS_UNIQUE = "clicksunique";
    private static final String KEY_RTT_CLICKS_BOT = "clicksbot";
    private static final String KEY_RTT_TRANSACTIONS_PENDING = "transactionspending";
    private static final String KEY_RTT_TRANSACTIONS_APPROVED = "transactionsapproved";
    private static final String KEY_RTT_TRANSACTIONS_VOID = "transactionsvoid";
    private static final String KEY_RTT_SALE_VALUE_PENDING = "salevaluepending";
    private static final String KEY_RTT_SALE_VALUE_APPROVED = "salevalueapproved";
    private static final String KEY_RTT_SALE_VALUE_VOID = "salevaluevoid";
    private static final String KEY_RTT_COMMISSION_PENDING = "commissionpending";
    private static final String KEY_RTT_COMMISSION_APPROVED = "commissionapproved";
    private static final String KEY_RTT_COMMISSION_VOID = "commissionvoid";
    /**
     * The override trio closes every metric block and so sits at the highest indexes, for example
     * 14 to 16 in report_traffic_type.
     */
    private static final String KEY_RTT_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RTT_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RTT_OVERRIDE_VOID = "overridevoid";

    // Report columns by merchant
    private static final String KEY_RM_ID = "id";
    private static final String KEY_RM_MERCHANT_ID = "merchantid";
    private static final String KEY_RM_MERCHANT_NAME = "merchantname";
    /**
     * merchantavatarurl is stored as given. Each report row keeps its own copy, separate from the
     * merchants table.
     */
    private static final String KEY_RM_MERCHANT_AVATAR_URL = "merchantavatarurl";
    private static final String KEY_RM_CLICKS_TOTAL = "clickstotal";
    private static final String KEY_RM_CLICKS_UNIQUE = "clicksunique";
    private static final String KEY_RM_CLICKS_BOT = "clicksbot";
    private static final String KEY_RM_TRANSACTIONS_PENDING = "transactionspending";
    private static final String KEY_RM_TRANSACTIONS_APPROVED = "transactionsapproved";
    private static final String KEY_RM_TRANSACTIONS_VOID = "transactionsvoid";
    private static final String KEY_RM_SALE_VALUE_PENDING = "salevaluepending";
    private static final String KEY_RM_SALE_VALUE_APPROVED = "salevalueapproved";
    private static final String KEY_RM_SALE_VALUE_VOID = "salevaluevoid";
    private static final String KEY_RM_COMMISSION_PENDING = "commissionpending";
    private static final String KEY_RM_COMMISSION_APPROVED = "commissionapproved";
    private static final String KEY_RM_COMMISSION_VOID = "commissionvoid";
    private static final String KEY_RM_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RM_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RM_OVERRIDE_VOID = "overridevoid";

    // Report columns by creative name
    private static final String KEY_RCN_ID = "id";
    /**
     * report_creative_name stores creativetype before creativename, so its metrics start at index
     * 3.
     */
    private static final String KEY_RCN_CREATIVE_NAME = "creativename";
    private static final String KEY_RCN_CREATIVE_TYPE = "creativetype";
    private static final String KEY_RCN_CLICKS_TOTAL = "clickstotal";
    private static final String KEY_RCN_CLICKS_UNIQUE = "clicksunique";
    private static final String KEY_RCN_CLICKS_BOT = "clicksbot";
    private static final String KEY_RCN_TRANSACTIONS_PENDING = "transactionspending";
    private static final String KEY_RCN_TRANSACTIONS_APPROVED = "transactionsapproved";
    private static final String KEY_RCN_TRANSACTIONS_VOID = "transactionsvoid";
    private static final String KEY_RCN_SALE_VALUE_PENDING = "salevaluepending";
    private static final String KEY_RCN_SALE_VALUE_APPROVED = "salevalueapproved";
    private static final String KEY_RCN_SALE_VALUE_VOID = "salevaluevoid";
    private static final String KEY_RCN_COMMISSION_PENDING = "commissionpending";
    private static final String KEY_RCN_COMMISSION_APPROVED = "commissionapproved";
    private static final String KEY_RCN_COMMISSION_VOID = "commissionvoid";
    private static final String KEY_RCN_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RCN_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RCN_OVERRIDE_VOID = "overridevoid";

    // Report columns by creative size
    private static final String KEY_RCS_ID = "id";
    /**
     * creativewidth and creativeheight are REAL in the table but are read back with getString, so
     * the item receives their text form.
     */
    private static final String KEY_RCS_CREATIVE_WIDTH = "creativewidth";
    private static final String KEY_RCS_CREATIVE_HEIGHT = "creativeheight";
    /**
     * In the table, creativesize comes right after id and before width and height.
     * getAllRCreativeSizes reads them in that order: size at 1, width at 2, height at 3.
     */
    private static final String KEY_RCS_CREATIVE_SIZE = "creativesize";
    private static final String KEY_RCS_CLICKS_TOTAL = "clickstotal";
    private static final String KEY_RCS_CLICKS_UNIQUE = "clicksunique";
    private static final String KEY_RCS_CLICKS_BOT = "clicksbot";
    private static final String KEY_RCS_TRANSACTIONS_PENDING = "transactionspending";
    private static final String KEY_RCS_TRANSACTIONS_APPROVED = "transactionsapproved";
    private static final String KEY_RCS_TRANSACTIONS_VOID = "transactionsvoid";
    private static final String KEY_RCS_SALE_VALUE_PENDING = "salevaluepending";
    private static final String KEY_RCS_SALE_VALUE_APPROVED = "salevalueapproved";
    private static final String KEY_RCS_SALE_VALUE_VOID = "salevaluevoid";
    private static final String KEY_RCS_COMMISSION_PENDING = "commissionpending";
    private static final String KEY_RCS_COMMISSION_APPROVED = "commissionapproved";
    private static final String KEY_RCS_COMMISSION_VOID = "commissionvoid";
    private static final String KEY_RCS_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RCS_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RCS_OVERRIDE_VOID = "overridevoid";

    // Report columns by creative type
    private static final String KEY_RCT_ID = "id";
    /**
     * report_creative_type has a single key column, so its metrics run from index 2 to 16.
     */
    private static final String KEY_RCT_CREATIVE_TYPE = "creativetype";
    private static final String KEY_RCT_CLICKS_TOTAL = "clickstotal";
    private static final String KEY_RCT_CLICKS_UNIQUE = "clicksunique";
    private static final String KEY_RCT_CLICKS_BOT = "clicksbot";
    private static final String KEY_RCT_TRANSACTIONS_PENDING = "transactionspending";
    private static final String KEY_RCT_TRANSACTIONS_APPROVED = "transactionsapproved";
    private static final String KEY_RCT_TRANSACTIONS_VOID = "transactionsvoid";
    private static final String KEY_RCT_SALE_VALUE_PENDING = "salevaluepending";
    private static final String KEY_RCT_SALE_VALUE_APPROVED = "salevalueapproved";
    private static final String KEY_RCT_SALE_VALUE_VOID = "salevaluevoid";
    private static final String KEY_RCT_COMMISSION_PENDING = "commissionpending";
    private static final String KEY_RCT_COMMISSION_APPROVED = "commissionapproved";
    private static final String KEY_RCT_COMMISSION_VOID = "commissionvoid";
    private static final String KEY_RCT_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RCT_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RCT_OVERRIDE_VOID = "overridevoid";

    // Report columns by unique id
    private static final String KEY_RUI_ID = "id";
    /**
     * uniqueid is TEXT. The descending sort in getAllRUniqueID therefore compares strings
     * character by character, not as numbers.
     */
    private static final String KEY_RUI_UNIQUE_ID = "uniqueid";
    private static final String KEY_RUI_CLICKS_TOTAL = "clickstotal";
    private static final String KEY_RUI_CLICKS_UNIQUE = "clicksunique";
    private static final String KEY_RUI_CLICKS_BOT = "clicksbot";
    private static final String KEY_RUI_TRANSACTIONS_PENDING = "transactionspending";
    private static final String KEY_RUI_TRANSACTIONS_APPROVED = "transactionsapproved";
    private static final String KEY_RUI_TRANSACTIONS_VOID = "transactionsvoid";
    private static final String KEY_RUI_SALE_VALUE_PENDING = "salevaluepending";
    private static final String KEY_RUI_SALE_VALUE_APPROVED = "salevalueapproved";
    private static final String KEY_RUI_SALE_VALUE_VOID = "salevaluevoid";
    private static final String KEY_RUI_COMMISSION_PENDING = "commissionpending";
    private static final String KEY_RUI_COMMISSION_APPROVED = "commissionapproved";
    private static final String KEY_RUI_COMMISSION_VOID = "commissionvoid";
    private static final String KEY_RUI_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RUI_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RUI_OVERRIDE_VOID = "overridevoid";

    // Report columns by date
    private static final String KEY_RD_ID = "id";
    /**
     * date is a BLOB column holding the ISO8601.fromDate string, so ORDER BY date DESC compares
     * those strings.
     */
    private static final String KEY_RD_DATE = "date";
    private static final String KEY_RD_CLICKS_TOTAL = "clickstotal";
    private static final String KEY_RD_CLICKS_UNIQUE = "clicksunique";
    private static final String KEY_RD_CLICKS_BOT = "clicksbot";
    private static final String KEY_RD_TRANSACTIONS_PENDING = "transactionspending";
    private static final String KEY_RD_TRANSACTIONS_APPROVED = "transactionsapproved";
    private static final String KEY_RD_TRANSACTIONS_VOID = "transactionsvoid";
    private static final String KEY_RD_SALE_VALUE_PENDING = "salevaluepending";
    private static final String KEY_RD_SALE_VALUE_APPROVED = "salevalueapproved";
    private static final String KEY_RD_SALE_VALUE_VOID = "salevaluevoid";
    private static final String KEY_RD_COMMISSION_PENDING = "commissionpending";
    private static final String KEY_RD_COMMISSION_APPROVED = "commissionapproved";
    private static final String KEY_RD_COMMISSION_VOID = "commissionvoid";
    private static final String KEY_RD_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RD_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RD_OVERRIDE_VOID = "overridevoid";

    // Report columns by traffic source
    private static final String KEY_RTS_ID = "id";
    /**
     * report_traffic_source keeps traffictype and trafficsource as two key columns. Only
     * trafficsource is filtered and sorted on.
     */
    private static final String KEY_RTS_TRAFFIC_TYPE = "traffictype";
    private static final String KEY_RTS_TRAFFIC_SOURCE = "trafficsource";
    private static final String KEY_RTS_CLICKS_TOTAL = "clickstotal";
    private static final String KEY_RTS_CLICKS_UNIQUE = "clicksunique";
    private static final String KEY_RTS_CLICKS_BOT = "clicksbot";
    private static final String KEY_RTS_TRANSACTIONS_PENDING = "transactionspending";
    private static final String KEY_RTS_TRANSACTIONS_APPROVED = "transactionsapproved";
    private static final String KEY_RTS_TRANSACTIONS_VOID = "transactionsvoid";
    private static final String KEY_RTS_SALE_VALUE_PENDING = "salevaluepending";
    private static final String KEY_RTS_SALE_VALUE_APPROVED = "salevalueapproved";
    private static final String KEY_RTS_SALE_VALUE_VOID = "salevaluevoid";
    private static final String KEY_RTS_COMMISSION_PENDING = "commissionpending";
    private static final String KEY_RTS_COMMISSION_APPROVED = "commissionapproved";
    private static final String KEY_RTS_COMMISSION_VOID = "commissionvoid";
    private static final String KEY_RTS_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RTS_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RTS_OVERRIDE_VOID = "overridevoid";

    // Report columns by country
    private static final String KEY_RVC_ID = "id";
    private static final String KEY_RVC_COUNTRY_CODE = "countrycode";
    /**
     * The table column is spelled countyname, and this value matches it. addRVisitorCountry writes
     * the country name there, and getAllRVisitorCountrys sorts by it.
     */
    private static final String KEY_RVC_COUNTRY_NAME = "countyname";
    private static final String KEY_RVC_CLICKS_TOTAL = "clickstotal";
    private static final String KEY_RVC_CLICKS_UNIQUE = "clicksunique";
    private static final String KEY_RVC_CLICKS_BOT = "clicksbot";
    private static final String KEY_RVC_TRANSACTIONS_PENDING = "transactionspending";
    private static final String KEY_RVC_TRANSACTIONS_APPROVED = "transactionsapproved";
    private static final String KEY_RVC_TRANSACTIONS_VOID = "transactionsvoid";
    private static final String KEY_RVC_SALE_VALUE_PENDING = "salevaluepending";
    private static final String KEY_RVC_SALE_VALUE_APPROVED = "salevalueapproved";
    private static final String KEY_RVC_SALE_VALUE_VOID = "salevaluevoid";
    private static final String KEY_RVC_COMMISSION_PENDING = "commissionpending";
    private static final String KEY_RVC_COMMISSION_APPROVED = "commissionapproved";
    private static final String KEY_RVC_COMMISSION_VOID = "commissionvoid";
    private static final String KEY_RVC_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RVC_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RVC_OVERRIDE_VOID = "overridevoid";

    // Report columns by affiliate
    private static final String KEY_RA_ID = "id";
    /**
     * affiliateid is REAL in report_affiliates. The contact name and business name follow it at
     * indexes 2 and 3.
     */
    private static final String KEY_RA_AFFILIATE_ID = "affiliateid";
    private static final String KEY_RA_AFFILIATE_CONTACT_NAME = "affiliatecontactname";
    private static final String KEY_RA_AFFILIATE_BUSINESS_NAME = "affiliatebusinessname";
    private static final String KEY_RA_CLICKS_TOTAL = "clickstotal";
    private static final String KEY_RA_CLICKS_UNIQUE = "clicksunique";
    private static final String KEY_RA_CLICKS_BOT = "clicksbot";
    private static final String KEY_RA_TRANSACTIONS_PENDING = "transactionspending";
    private static final String KEY_RA_TRANSACTIONS_APPROVED = "transactionsapproved";
    private static final String KEY_RA_TRANSACTIONS_VOID = "transactionsvoid";
    private static final String KEY_RA_SALE_VALUE_PENDING = "salevaluepending";
    private static final String KEY_RA_SALE_VALUE_APPROVED = "salevalueapproved";
    private static final String KEY_RA_SALE_VALUE_VOID = "salevaluevoid";
    private static final String KEY_RA_COMMISSION_PENDING = "commissionpending";
    private static final String KEY_RA_COMMISSION_APPROVED = "commissionapproved";
    private static final String KEY_RA_COMMISSION_VOID = "commissionvoid";
    private static final String KEY_RA_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RA_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RA_OVERRIDE_VOID = "overridevoid";

    // Transactions table columns
    private static final String KEY_T_ID = "id";
    /**
     * A transaction row has twenty-eight columns. The getters read them by position, from id at 0
     * to overridefee at 27, so they depend on the CREATE order of this table.
     */
    private static final String KEY_T_COMMISSION = "commission";
    private static final String KEY_T_CREATIVE_ID = "creativeid";
    private static final String KEY_T_CREATIVE_TYPE = "creativetype";
    private static final String KEY_T_CREATIVE_NAME = "creativename";
    /**
     * The customer country code and name are plain TEXT copies taken from the item.
     */
    private static final String KEY_T_CUSTOMER_COUNTRY_CODE = "customercountrycode";
    private static final String KEY_T_CUSTOMER_COUNTRY_NAME = "customercountryname";
    private static final String KEY_T_CUSTOMER_IP_ADDRESS = "customeripaddress";
    /**
     * customeripblacklisted and trafficsourceapproved are TEXT columns, so whatever flag text the
     * item holds is stored as it is.
     */
    private static final String KEY_T_CUSTOMER_IP_BLACKLISTED = "customeripblacklisted";
    /**
     * affiliateid and merchantid are REAL in the transactions table and are read back with getInt.
     */
    private static final String KEY_T_AFFILIATE_ID = "affiliateid";
    private static final String KEY_T_AFFILIATE_CONTACT_NAME = "affiliatecontactname";
    private static final String KEY_T_AFFILIATE_BUSINESS_NAME = "affiliatebusinessname";
    private static final String KEY_T_MERCHANT_AVATAR_URL = "merchantavatarurl";
    /**
     * datecreated orders every transaction query, newest text first.
     */
    private static final String KEY_T_DATE_CREATED = "datecreated";
    private static final String KEY_T_DATE_MODIFIED = "datemodified";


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
     * These transaction columns continue the set above. orderid is one of the seven columns the
     * text filter in getAllTransactions searches.
     */
    private static final String KEY_T_TRACKING_METHOD = "trackingmethod";
    private static final String KEY_T_STATUS = "status";
    private static final String KEY_T_OVERRIDE_FEE = "overridefee";
    private static final String KEY_T_TRAFFIC_SOURCE_APPROVED = "trafficsourceapproved";
    /**
     * trans_id is the transaction id that updateTransaction matches on. The id column is only the
     * local key.
     */
    private static final String KEY_T_TRANS_ID = "trans_id";
    private static final String KEY_T_MERCHANT_ID = "merchantid";
    private static final String KEY_T_MERCHANT_NAME = "merchantname";
    private static final String KEY_T_TRAFFIC_TYPE = "traffictype";
    private static final String KEY_T_TRAFFIC_SOURCE = "trafficsource";
    private static final String KEY_T_UNIQUE_ID = "uniqueid";
    /**
     * voidreason is TEXT and is stored and read back at index 23.
     */
    private static final String KEY_T_VOID_REASON = "voidreason";
    /**
     * salevalue and commission are REAL columns, read with getDouble at indexes 18 and 19.
     */
    private static final String KEY_T_SALE_VALUE = "salevalue";


    /**
     * Creating a handler does not touch the file. SQLiteOpenHelper opens it on the first
     * getWritableDatabase or getReadableDatabase call, then runs onCreate for a new file or
     * onUpgrade for an older version.
     */
    public DatabaseHandler(Context context) {
        // The database name and version 23 are fixed here. A file stored at a lower version goes
        // through onUpgrade, which drops and rebuilds every table. Any schema change in onCreate
        // therefore needs a higher version number to reach installed copies.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Screens and their background tasks each open their own handler: the database is opened by
    // one of them at a time, so that only one creates or upgrades the tables.
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // The lock is on the class object, not on this instance, so it spans every handler in the
        // process. It covers only the open call itself, not the statements run on the returned
        // database afterwards.
        synchronized (DatabaseHandler.class) {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // This shares the class-wide lock with the writable variant, so a read-side open waits
        // while another handler is creating or upgrading the tables.
        synchronized (DatabaseHandler.class) {
            return super.getReadableDatabase();
        }
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order in each CREATE is part of the contract, because most getters use SELECT
        // * and read by index. For merchants, 0 is id, 1 is merchant_id, 2 and 3 are the dates, 4
        // is name and 14 is indexvalue. A column added in the middle shifts every later index.
        String CREATE_SHOPS_TABLE = "CREATE TABLE "+ TABLE_MERCHANTS + "("
                + "id" + " INTEGER PRIMARY KEY,"+ "merchant_id" + " INTEGER," + "datecreated" +
                " BLOB," + "datemodified" + " BLOB," + "name" + " TEXT," + "avatar" + " TEXT," +
                "commissionRate" + " TEXT," + "commissionType" + " TEXT," + "category" + " TEXT," +
                "summary" + " TEXT," + "targeturl" + " TEXT," + "status" + " TEXT," + "trackingurl"
                + " TEXT," + "trackingcode" + " TEXT," + "indexvalue" + " TEXT"+")";
        // Declaring id as INTEGER PRIMARY KEY makes it the rowid. Each add method leaves id out,
        // so SQLite assigns the next number.
        db.execSQL(CREATE_SHOPS_TABLE);
        String CREATE_AFFILIATE_TABLE = "CREATE TABLE "+ TABLE_AFFILIATE_TABLE + "("
                + "id" + " INTEGER PRIMARY KEY,"+ "affiliate_id" + " INTEGER," + "datecreated" +
                " BLOB," + "datemodified" + " BLOB," + "contactname" + " TEXT," + "businessname" +
                " TEXT," + "status" + " TEXT," + "websitetrafficsources" + " TEXT," +
                "emailtrafficsources" + " TEXT," + "payperclick" + " TEXT," +
                "behaviouralretargeting" + " TEXT," + "datedownloaded" + " BLOB"+")";
        // Date columns are declared BLOB, which applies no type conversion. The ISO8601 strings
        // stay stored as text and compare as strings in ORDER BY.
        db.execSQL(CREATE_AFFILIATE_TABLE);
        String CREATE_REPORT_DATE_TABLE = "CREATE TABLE "+ TABLE_REPORT_DATE + "("
                + "id" + " INTEGER PRIMARY KEY," + "date" + " BLOB," + "clickstotal" + " REAL," +
                "clicksunique" + " REAL," + "clicksbot" + " REAL," + "transactionspending" + " " +
                "REAL," +"transactionsapproved" + " REAL," + "transactionsvoid" + " REAL," +
                "salevaluepending" + " REAL," + "salevalueapproved" + " REAL," + "salevaluevoid" +
                 " REAL," + "commissionpending" + " REAL," +"commissionapproved" + " REAL," +
                "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        // report_date holds id, date, then the fifteen metrics at indexes 2 to 16.
        db.execSQL(CREATE_REPORT_DATE_TABLE);
        String CREATE_REPORT_DATE_OVERVIEW_TABLE = "CREATE TABLE "+ TABLE_REPORT_DATE_OVERVIEW +
                "(" + "id" + " INTEGER PRIMARY KEY," + "date" + " BLOB," + "clickstotal" +
                " REAL," + "clicksunique" + " REAL," + "clicksbot" + " REAL," + "transactionspending" + " " +
                "REAL," +"transactionsapproved" + " REAL," + "transactionsvoid" + " REAL," +
                "salevaluepending" + " REAL," + "salevalueapproved" + " REAL," + "salevaluevoid" +
                " REAL," + "commissionpending" + " REAL," +"commissionapproved" + " REAL," +
                "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        // report_date_overview repeats report_date column for column, so the same index mapping
        // reads both tables.
        db.execSQL(CREATE_REPORT_DATE_OVERVIEW_TABLE);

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
        // Transaction column order: id 0, trans_id 1, dates 2 and 3, merchant id, name and avatar
        // 4 to 6, traffic 7 and 8, creative 9 to 11, customer 12 to 14, orderid 15 to
        // trackingmethod 17, money 18 and 19, flags and status 20 to 23, affiliate 24 to 26,
        // overridefee 27.
        db.execSQL(CREATE_TRANSACTIONS_TABLE);

        String CREATE_INBOX_TABLE = "CREATE TABLE "+ TABLE_INBOX + "("
                + "id" + " INTEGER PRIMARY KEY," + "inbox_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "datemodified" + " BLOB," + "senderidVal" + " REAL," + "sendernameVal" + " TEXT," +
                "subjectVal" + " TEXT," + "bodyVal" + " TEXT," + "readVal" + " TEXT," +
                "updatedVal" + " TEXT"+")";
        // Inbox order is id, inbox_id, the two dates, senderidVal, sendernameVal, subjectVal,
        // bodyVal, readVal and updatedVal. The inbox getters read the first nine as 0 to 8.
        db.execSQL(CREATE_INBOX_TABLE);

        String CREATE_SENT_TABLE = "CREATE TABLE "+ TABLE_SENT + "("
                + "id" + " INTEGER PRIMARY KEY," + "sent_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "datemodified" + " BLOB," + "fromVal" + " TEXT," + "subjectVal" + " TEXT," +
                "bodyVal" + " TEXT," + "updatedVal" + " TEXT"+")";
        // The sent table has no readVal column. Its rows are id, sent_id, the two dates, fromVal,
        // subjectVal, bodyVal and updatedVal.
        db.execSQL(CREATE_SENT_TABLE);

        String CREATE_ALERT_TABLE = "CREATE TABLE "+ TABLE_ALERT + "("
                + "id" + " INTEGER PRIMARY KEY," + "alert_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "datemodified" + " BLOB," + "subjectVal" + " TEXT," + "bodyVal" + " TEXT," +
                "readVal" + " TEXT," + "updatedVal" + " TEXT"+")";
        // Alert rows have no sender columns: id, alert_id, the two dates, subjectVal at 4, bodyVal
        // at 5, readVal at 6 and updatedVal at 7.
        db.execSQL(CREATE_ALERT_TABLE);

        String CREATE_PAYMENTS_TABLE = "CREATE TABLE "+ TABLE_PAYMENTS + "("
                + "id" + " INTEGER PRIMARY KEY," + "payment_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "description" + " TEXT," + "amount" + " REAL," + "balance" + " REAL"+")";
        // payments stores only one date, datecreated. description is at index 3, before amount at
        // 4 and balance at 5.
        db.execSQL(CREATE_PAYMENTS_TABLE);

        String CREATE_INVOICES_TABLE = "CREATE TABLE "+ TABLE_INVOICES + "("
                + "id" + " INTEGER PRIMARY KEY," + "invoice_id" + " INTEGER," + "datecreated" + " BLOB,"
                + "datepaid" + " BLOB," + "number" + " TEXT," + "description" + " TEXT," +
                "subtotal" + " REAL," + "gst" + " REAL," + "total" + " REAL," + "has_transactions" +
                " INTEGER"+")";
        // invoices ends with the has_transactions flag at index 9, after subtotal, gst and total
        // at 6 to 8.
        db.execSQL(CREATE_INVOICES_TABLE);

        String CREATE_DASHBOARD_TABLE = "CREATE TABLE "+ TABLE_DASHBOARD + "("
                + "id" + " INTEGER PRIMARY KEY," + "pendingcommission" + " REAL," + "availablebalance"
                + " REAL," + "unreadmessages" + " REAL," + "unreadalerts" + " REAL," + "clickstoday"
                + " REAL," + "conversionstoday" + " REAL," + "commissiontoday" + " REAL," +
                "displayname" + " TEXT," + "userid" + " REAL," + "contactfirstname" + " TEXT," +
                "contactlastname" + " TEXT," + "saleamounttoday" + " REAL," + "activeaffiliates" + " INTEGER," +
                "inactiveaffiliates" + " INTEGER," + "pendingaffiliates" + " INTEGER," + "avatarurl" +
                 " TEXT"+")";
        // dashboard_table is read only through explicit column lists in getDashboard and the
        // counter getters, so its physical column order does not set their indexes.
        db.execSQL(CREATE_DASHBOARD_TABLE);

        String CREATE_REPORT_CREATIVE_NAME_TABLE = "CREATE TABLE "+ TABLE_REPORT_CREATIVE_NAME +
                "(" +"id" + " INTEGER PRIMARY KEY," + "creativetype" + " TEXT," + "creativename" +
                " TEXT," +"clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " " +
                "REAL," + "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" +
                " REAL," + "salevaluevoid" + " REAL," + "commissionpending" + " REAL," +
                "commissionapproved" + " REAL," + "commissionvoid" + " REAL," + "overridepending" +
                " REAL," + "overrideapproved" + " REAL," + "overridevoid" + " REAL"+")";
        // report_creative_name holds id, creativetype, creativename, then the metrics at 3 to 17.
        db.execSQL(CREATE_REPORT_CREATIVE_NAME_TABLE);

        String CREATE_REPORT_CREATIVE_TYPE_TABLE = "CREATE TABLE "+ TABLE_REPORT_CREATIVE_TYPE +
                "(" +"id" + " INTEGER PRIMARY KEY," + "creativetype" + " TEXT," +
                "clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " " +
                "REAL," + "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" +
                " REAL," + "salevaluevoid" + " REAL," + "commissionpending" + " REAL," +
                "commissionapproved" + " REAL," + "commissionvoid" + " REAL," + "overridepending" +
                " REAL," + "overrideapproved" + " REAL," + "overridevoid" + " REAL"+")";
        // report_creative_type holds id, creativetype, then the metrics at 2 to 16.
        db.execSQL(CREATE_REPORT_CREATIVE_TYPE_TABLE);

        String CREATE_REPORT_CREATIVE_SIZE_TABLE = "CREATE TABLE "+ TABLE_REPORT_CREATIVE_SIZE + "(" +"id" + " INTEGER PRIMARY " +
                "KEY," + "creativesize" + " TEXT," + "creativewidth" + " REAL," + "creativeheight" + " REAL," +"clickstotal" + " REAL," +
                "clicksunique" + " REAL," + "clicksbot" + " REAL," + "transactionspending" + " REAL," +
                "transactionsapproved" + " REAL," + "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," +
                "salevalueapproved" + " REAL," + "salevaluevoid" + " REAL," +
                "commissionpending" + " REAL," + "commissionapproved" + " REAL," + "commissionvoid" + " REAL," +
                "overridepending" + " REAL," + "overrideapproved" + " REAL," + "overridevoid" + " REAL"+")";
        // report_creative_size holds id, creativesize, creativewidth, creativeheight, then the
        // metrics at 4 to 18.
        db.execSQL(CREATE_REPORT_CREATIVE_SIZE_TABLE);

        String CREATE_REPORT_MERCHANTS_TABLE = "CREATE TABLE "+ TABLE_REPORT_MERCHANTS + "(" +"id" +
                " INTEGER PRIMARY KEY," + "merchantid" + " REAL," + "merchantname" + " TEXT," +
                "merchantavatarurl" + " TEXT," +"clickstotal" + " REAL," + "clicksunique" + " REAL," +
                "clicksbot" + " REAL," + "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" +
                " REAL," +"salevaluevoid" + " REAL," +"commissionpending" + " REAL," + "commissionapproved" +
                " REAL," + "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        // report_merchants holds id, merchantid, merchantname, merchantavatarurl, then the metrics
        // at 4 to 18.
        db.execSQL(CREATE_REPORT_MERCHANTS_TABLE);

        String CREATE_REPORT_AFFILIATES_TABLE = "CREATE TABLE "+ TABLE_REPORT_AFFILIATES + "(" +
                "id" + " INTEGER PRIMARY KEY," + "affiliateid" + " REAL," + "affiliatecontactname" +
                " TEXT," + "affiliatebusinessname" + " TEXT," +"clickstotal" + " REAL," + "clicksunique" +
                " REAL," + "clicksbot" + " REAL," + "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" +
                " REAL," +"salevaluevoid" + " REAL," +"commissionpending" + " REAL," + "commissionapproved" +
                " REAL," + "commissionvoid" + " REAL," + "overridepending" + " REAL," +
                "overrideapproved" + " REAL," + "overridevoid" + " REAL"+")";
        // report_affiliates holds id, affiliateid, the contact name, the business name, then the
        // metrics at 4 to 18.
        db.execSQL(CREATE_REPORT_AFFILIATES_TABLE);

        String CREATE_TRAFFIC_SOURCE_TABLE = "CREATE TABLE "+ TABLE_REPORT_TRAFFIC_SOURCE + "(" + "id"
                + " INTEGER PRIMARY KEY," + "traffictype" + " TEXT," + "trafficsource" + " TEXT," +
                "clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " REAL," +
                "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" + " REAL," +
                "salevaluevoid" + " REAL," +"commissionpending" + " REAL," + "commissionapproved" +
                " REAL," + "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        // report_traffic_source holds id, traffictype, trafficsource, then the metrics at 3 to 17.
        db.execSQL(CREATE_TRAFFIC_SOURCE_TABLE);

        String CREATE_TRAFFIC_TYPE_TABLE = "CREATE TABLE "+ TABLE_REPORT_TRAFFIC_TYPE + "(" + "id" +
                " INTEGER PRIMARY KEY," + "traffictype" + " TEXT," +
                "clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " REAL," +
                "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" + " " +
                "REAL," + "salevaluevoid" + " REAL," +"commissionpending" + " REAL," + "commissionapproved" +
                " REAL," + "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        // report_traffic_type holds id, traffictype, then the metrics at 2 to 16.
        db.execSQL(CREATE_TRAFFIC_TYPE_TABLE);

        String CREATE_COUNTRY_TABLE = "CREATE TABLE "+ TABLE_REPORT_VISITOR_COUNTRY + "(" + "id" +
                " INTEGER PRIMARY KEY," + "countrycode" + " TEXT," + "countyname" + " TEXT," +
                "clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " REAL," +
                "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" + " " +
                "REAL," + "salevaluevoid" + " REAL," +
                "commissionpending" + " REAL," + "commissionapproved" + " REAL," + "commissionvoid" + " REAL," +
                "overridepending" + " REAL," + "overrideapproved" + " REAL," + "overridevoid" + " REAL"+")";
        // report_visitor_country holds id, countrycode, countyname, then the metrics at 3 to 17.
        db.execSQL(CREATE_COUNTRY_TABLE);

        String CREATE_REPORT_UNIQUE_ID_TABLE = "CREATE TABLE "+ TABLE_REPORT_UNIQUE_ID + "(" + "id" +
                " INTEGER PRIMARY KEY," + "uniqueid" + " TEXT," +
                "clickstotal" + " REAL," + "clicksunique" + " REAL," + "clicksbot" + " REAL," +
                "transactionspending" + " REAL," +"transactionsapproved" + " REAL," +
                "transactionsvoid" + " REAL," + "salevaluepending" + " REAL," + "salevalueapproved" + " " +
                "REAL," + "salevaluevoid" + " REAL," +"commissionpending" + " REAL," + "commissionapproved" +
                " REAL," + "commissionvoid" + " REAL," + "overridepending" + " REAL," + "overrideapproved" +
                " REAL," + "overridevoid" + " REAL"+")";
        // report_unique_id is the last of the twenty tables. Its metrics run from 2 to 16, after
        // id and uniqueid.
        db.execSQL(CREATE_REPORT_UNIQUE_ID_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MERCHANTS);
        // The drops cover every table onCreate makes, so an upgrade discards all stored rows
        // instead of migrating them. IF EXISTS lets the same list run against a file that is
        // missing some of the tables.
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
        // Once the last table is gone, the schema is rebuilt at the new version. SQLiteOpenHelper
        // runs onUpgrade inside a transaction and records the new version only after it returns.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ALERT);

        // Create tables again
        onCreate(db);
    }

    /**
     * Empties the whole store by dropping and recreating the same twenty tables as onUpgrade,
     * without changing the stored version number. Afterwards every table exists and has no rows.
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
            // The connection opened above is closed once the tables are rebuilt. The next method
            // call reopens it through the lock.
            db.close();
        }
    }

    // Dashboard Table Methods
    public void addDashboard(DashboardDBItem dashboardDBItem){
        // Each call inserts one more row. getDashboard and the counter getters read only the first
        // row their query returns, and deleteAllDashboard is what empties the table.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The column names are literals that must match the dashboard CREATE exactly.
        // SQLiteDatabase.insert reports a failed insert by returning -1, not by throwing.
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

        // The values are built before the null check, so a null database only skips the write.
        if (db != null) {
            db.insert(TABLE_DASHBOARD, null, values);
            db.close(); // Closing database connection
        }
    }
    // Getting a single dashboard item
    public DashboardDBItem getDashboard() throws NumberFormatException, ParseException {
        // Returns the first row of dashboard_table. It returns null when the table is empty or
        // when no database is returned.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            // The columns are named explicitly, so each getter index below follows this list, not
            // the table's own order. For example, 3 is unreadmessages, 9 is userid, 15 is
            // pendingaffiliates and 16 is avatarurl.
            Cursor cursor = db.query(TABLE_DASHBOARD, new String[]{"id", "pendingcommission",
                            "availablebalance", "unreadmessages", "unreadalerts", "clickstoday",
                            "conversionstoday", "commissiontoday", "displayname", "userid", "contactfirstname",
                            "contactlastname", "saleamounttoday", "activeaffiliates", "inactiveaffiliates",
                            "pendingaffiliates", "avatarurl"}, null, null, null, null, null,
                    null);
            // On an empty table, moveToFirst returns false and leaves the cursor before the first
            // row. The first getter then throws CursorIndexOutOfBoundsException, which is caught
            // below.
            if (cursor != null)
                cursor.moveToFirst();
            DashboardDBItem dashboardDBItem;
            try {
                // REAL counters such as unreadmessages are read with getInt, which drops any
                // fraction. The money columns use getDouble.
                dashboardDBItem = new DashboardDBItem(cursor.getInt(0), cursor.getDouble(1),
                        cursor.getDouble(2), cursor.getInt(3), cursor.getInt(4),
                        cursor.getInt(5), cursor.getInt(6), cursor.getDouble(7),
                        cursor.getString(8), cursor.getInt(9), cursor.getString(10),
                        cursor.getString(11), cursor.getDouble(12), cursor.getInt(13),
                        cursor.getInt(14), cursor.getInt(15), cursor.getString(16));
            } catch (CursorIndexOutOfBoundsException e){
                // For an empty table the method returns null, and the cursor and database are
                // still closed on the lines that follow.
                dashboardDBItem = null;
            }
            cursor.close();
            db.close();
            return dashboardDBItem;
        }
        return  null;
    }
    // counter methods
    public void updatePendingAffiliatesCount(int delta){
        // The new value is the stored count plus delta, floored at zero. A stored 2 with delta -5
        // gives -3, which is written as 0; a stored 2 with delta 3 writes 5.
        int count = getPendingAffiliatesCount() + delta;
        if (count < 0)
            count = 0;
        // There is no WHERE clause, so every dashboard row gets the same count. The value is an
        // int joined into the SQL text.
        String countQuery = "UPDATE " + TABLE_DASHBOARD + " SET " + "pendingaffiliates" + " = " + count;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL(countQuery);
            db.close();
        }
    }
    public void updateApprovedAffiliatesCount(int delta){
        // Applies the same read, add and floor steps to inactiveaffiliates, starting from
        // getInactiveAffiliatesCount. For example, 0 with delta 1 writes 1.
        int count = getInactiveAffiliatesCount() + delta;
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
    public void updateUnreadAlertsCount(int delta){
        // Starts from getUnreadAlertsCount. Reading 4 with delta -1 writes 3 to unreadalerts on
        // every dashboard row.
        int count = getUnreadAlertsCount() + delta;
        if (count < 0)
            count = 0;
        String countQuery = "UPDATE " + TABLE_DASHBOARD + " SET " + "unreadalerts" + " = " + count;
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            db.execSQL(countQuery);
            db.close();
        }
    }
    public void updateUnreadInboxCount(int delta){
        // Starts from getUnreadInboxCount and writes the floored total to unreadmessages. A stored
        // 0 with delta -1 stays 0.
        int count = getUnreadInboxCount() + delta;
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
        // pendingaffiliates is an INTEGER column, so its text is plain digits for
        // Integer.parseInt. With an empty table, the read throws CursorIndexOutOfBoundsException
        // and the method returns 0.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.query(TABLE_DASHBOARD, new String[]{"id", "pendingaffiliates"}, null, null, null, null,
                        null, null);
                if (cursor != null)
                    cursor.moveToFirst();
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

    public int getInactiveAffiliatesCount(){
        // Reads inactiveaffiliates from the first dashboard row. This is the base that
        // updateApprovedAffiliatesCount adds its delta to, and an empty table gives 0.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.query(TABLE_DASHBOARD, new String[]{"id", "inactiveaffiliates"}, null, null, null, null,
                        null, null);
                if (cursor != null)
                    cursor.moveToFirst();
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

    public int getActiveAffiliatesCount(){
        // Reads activeaffiliates from the first dashboard row by parsing its text. An empty table
        // makes the read throw, and the catch returns 0.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.query(TABLE_DASHBOARD, new String[]{"id", "activeaffiliates"}, null, null, null, null,
                        null, null);
                if (cursor != null)
                    cursor.moveToFirst();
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
    public int getUnreadAlertsCount(){
        // Reads unreadalerts from the first dashboard row for updateUnreadAlertsCount. An empty
        // table makes the read throw CursorIndexOutOfBoundsException, and the method returns 0.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null) {
            try {
                Cursor cursor = db.query(TABLE_DASHBOARD, new String[]{"id", "unreadalerts"}, null, null, null,
                        null, null, null);
                if (cursor != null)
                    cursor.moveToFirst();
                // unreadalerts is a REAL column, so its text form is like "3.0"
                int value = cursor.getInt(1);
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
     * DATA - THIS IS THE INBOX COUNT
     */

    public int getUnreadInboxCount() {
        // Reads unreadmessages from the first dashboard row, the base that updateUnreadInboxCount
        // adds to. An empty table makes the read throw, and the catch returns 0.
        SQLiteDatabase db = this.getReadableDatabase();

        if (db != null) {
            try {
                Cursor cursor = db.query("dashboard_table", new String[]{"id",
                                "unreadmessages"}, null, null, null, null,
                        null, null);
                if (cursor != null) cursor.moveToFirst();

                int results = Integer.parseInt(cursor.getString(1));

                cursor.close();

                // return your count
                db.close();
                return results;

            } catch (CursorIndexOutOfBoundsException e) {
                return 0; // This means the table is empty, so return 0
            }
        } else return 0;
    }

    /**
     * DATA -  DASHBOARD
     */

    // Deleting all Dashboard Items
    public void deleteAllDashboard() {
        // Deletes every row but keeps the table. Until addDashboard inserts again, getDashboard
        // returns null and the counter getters return 0. A NullPointerException in the call is
        // caught and dropped.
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
        // id is left out so that SQLite assigns the local key. merchant_id keeps the id from the
        // item, and both dates are stored as ISO8601.fromDate strings.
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
        // Rewrites every stored field except id and merchant_id on rows whose merchant_id equals
        // the item's. If no row matches, nothing changes and no row is added.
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
            // The id is joined into the WHERE text rather than bound, giving a clause like
            // merchant_id=42 for merchant 42.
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
        // Looks up by the local id column, not by merchant_id. The id must exist: with no match,
        // the cursor stays before the first row and the first getString throws
        // CursorIndexOutOfBoundsException to the caller.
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

            // Both ids are read as text and parsed. The two dates go through ISO8601.toDateFromDB,
            // which is where the declared ParseException comes from.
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
        // Picks one of four queries. A state of 'All' drops the status filter, and a null sValue
        // drops the name filter. state must not be null, since it is compared with equals.
        List<MerchDBItem> merchantList = new ArrayList<>();
        // Select All Query
        String selectQuery;
        String[] selectArgs;
        if (state.equals("All")) {
            if (sValue == null) {
                // COLLATE NOCASE sorts names without regard to ASCII case, so 'apple' and 'Apple'
                // sort together.
                selectQuery = "SELECT  * FROM merchants ORDER BY name COLLATE NOCASE";
                selectArgs = null;
            } else {
                // The % signs are joined in SQL around the bound value, so the text stays data.
                // 'bar' matches any name containing bar, and SQLite's LIKE ignores ASCII case. A %
                // or _ inside sValue still acts as a wildcard.
                selectQuery = "SELECT  * FROM merchants WHERE name"
                        + " LIKE '%' || ? || '%'" + " ORDER BY name COLLATE NOCASE";
                selectArgs = new String[]{sValue};
            }
        } else {
            if (sValue == null) {
                selectQuery = "SELECT  * FROM merchants" +
                        " WHERE status = ?"
                        + " ORDER BY name COLLATE NOCASE";
                // With any state other than 'All', only rows whose status equals it exactly are
                // returned, for example 'Joined'.
                selectArgs = new String[]{state};
            } else {
                selectQuery = "SELECT  * FROM merchants" +
                        " WHERE status = ?"
                        + " AND name LIKE '%' || ? || '%'"
                        + " ORDER BY name COLLATE NOCASE";
                // The arguments follow placeholder order: state binds to status, then sValue binds
                // to the name fragment.
                selectArgs = new String[]{state, sValue};
            }
        }
        // This read also uses a writable handle, opened through the same class-wide lock as every
        // other call.
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            // When selectArgs is null the query has no placeholders to bind, as in the unfiltered
            // 'All' case.
            Cursor cursor = db.rawQuery(selectQuery, selectArgs);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Each row maps by position: 0 id, 1 merchant_id, 2 and 3 dates, 4 name, 5
                    // avatar, 6 rate, 7 type, 8 category, 9 summary, 10 target URL, 11 status, 12
                    // tracking URL, 13 tracking code, 14 indexvalue.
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
            // The cursor is closed before the database. An empty result leaves the list empty
            // rather than null.
            cursor.close();
            db.close();
        }
        return merchantList;
    }

    /**
     * Lists merchants whose status is exactly 'Joined', sorted by name. Each Person is built from
     * the name at index 4 and the merchant_id text at index 1.
     */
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
                    merchantList.add(new Person(cursor.getString(4), cursor.getString(1)));
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();
        }
        return merchantList;
    }

    /**
     * Uses the same four shapes as the two-argument overload, each also requiring an exact
     * category match. No value of category turns that filter off.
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
                // The arguments bind in placeholder order: category first, then status.
                selectArgs = new String[]{category, state};
            } else {
                selectQuery = "SELECT  * FROM merchants" +
                        " WHERE category = ?"
                        + " AND status = ?"
                        + " AND name LIKE '%' || ? || '%'"
                        + " ORDER BY name COLLATE NOCASE";
                // Three placeholders take three arguments: category, status, then the name
                // fragment that the SQL wraps in %.
                selectArgs = new String[]{category, state, sValue};
            }
        }
        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectArgs);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // The mapping matches the two-argument overload, so a change to the merchants
                    // columns must be made in both loops.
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
        // Returns 'All Categories' first, then every distinct category in case-insensitive order.
        // With no merchants, the array holds only that first entry.
        List<String> categoryList = new ArrayList<>();
        // Select All Query
        SQLiteDatabase db = this.getWritableDatabase();
        // DISTINCT treats NULL as one value, and SQLite sorts NULL before text. A merchant with no
        // category therefore adds a null element right after 'All Categories'.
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
            // The array is sized to the list, so toArray fills it instead of allocating another.
            return categoryList.toArray(new String[categoryList.size()]);
        } else return null;
    }

    /**
     * MERCHANT -  All Indexes
     */
    public String[] getAllIndexes()
            throws ParseException {
        // Unlike getAllCategories, no leading entry is added, so an empty table gives an empty
        // array. null is returned only when no database is returned.
        List<String> indexCodes = new ArrayList<>();
        // Select All Query
        SQLiteDatabase db = this.getWritableDatabase();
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
        // Counts by running SELECT * and taking the cursor's row count. An empty table gives 0.
        SQLiteDatabase db = this.getReadableDatabase();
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
        // Deletes every merchant row and keeps the table. A NullPointerException in the call is
        // caught and dropped.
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
        // id is left for SQLite to assign. affiliate_id and the three dates come from the item,
        // with the dates stored as ISO8601.fromDate strings.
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

        // The old list starts empty, so a ParseException while loading the stored rows leaves it
        // empty. Every new affiliate is then queued as an insert, and nothing is removed.
        List<AffiliateDBItem> oldList = new ArrayList<>();

        try {
            // getAllAffiliates returns the rows ordered by business name; the sort below replaces
            // that order.
            oldList = getAllAffiliates();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        List<Integer> removeAffiliateId = new ArrayList<>();
        List<AffiliateDBItem> insertItem = new ArrayList<>();
        List<AffiliateDBItem> updateItem = new ArrayList<>();

        // Both lists are sorted by their natural order, and the caller's newList is sorted in
        // place, so it comes back reordered. The walk treats the larger affiliate id at an index
        // as the unmatched one, which fits lists sorted by id descending.
        Collections.sort(newList);
        Collections.sort(oldList);

        // One index serves both lists. Inserting into or removing from oldList realigns it with
        // newList, and only a match moves the index on.
        int oldIndex = 0;

        // The loop ends when both lists end at the same index. Example, with ids descending:
        // stored [7,4], new [7,5,4]. 7 matches. At index 1, 4 < 5, so 5 is queued and inserted.
        // Then 5 and 4 match, and the index reaches 3.
        while (oldIndex != oldList.size() || oldIndex != newList.size()) {

            // if we are at the end of the old list: ADD
            if (oldIndex == oldList.size() && oldIndex < newList.size()) {
                // The stored list is exhausted, so the rest of newList is unmatched and queued one
                // item per pass. The copy into oldList lets the next pass see a match and move on.
                insertItem.add(newList.get(oldIndex));
                oldList.add(oldIndex, newList.get(oldIndex));
                // otherwise, if we are at the end of the new list: Remove
            } else if (oldIndex < oldList.size() && oldIndex == newList.size()) {
                // The new list is exhausted, so each stored affiliate from here on has no
                // counterpart. It is queued by its local id, which the delete step filters on.
                removeAffiliateId.add(oldList.get(oldIndex).getId());
                oldList.remove(oldIndex);
                // if the old value < new value mark for add
            } else if (oldList.get(oldIndex).getAffiliateId() < newList.get(oldIndex).getAffiliateId()) {
                // The fetched affiliate has the larger id, so it has no stored match at this
                // position. It is queued for insert and mirrored into oldList.
                insertItem.add(newList.get(oldIndex));
                oldList.add(oldIndex, newList.get(oldIndex));
            } else if (oldList.get(oldIndex).getAffiliateId() > newList.get(oldIndex).getAffiliateId()) {
                // The stored affiliate has the larger id, so it is missing from the fetched list.
                // Its local id is queued and it leaves oldList, which brings the next stored item
                // to this index.
                removeAffiliateId.add(oldList.get(oldIndex).getId());
                oldList.remove(oldIndex);
            } else if (oldList.get(oldIndex).getAffiliateId() == newList.get(oldIndex).getAffiliateId()) {
                // != compares references. Stored items are separate objects loaded from the
                // database, so every matched pair is queued. Only an item copied in by an add
                // branch is skipped.
                if (newList.get(oldIndex) != oldList.get(oldIndex)) {
                    updateItem.add(newList.get(oldIndex));
                }
                oldIndex++;
            } else {

                throw new Exception("Sanity check - this should never happen");

            }

        }

        // Writes start only after the walk, in the order update, insert, delete. Each call opens
        // and closes the database itself, so the three phases do not form one transaction.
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
                        // Deletes by local id, as collected during the walk. Each id gets its own
                        // open and close.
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
        // Rewrites every field except id and affiliate_id on rows whose affiliate_id equals the
        // item's. The filter is joined as text, like affiliate_id=42.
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
        // Counts affiliate rows through a SELECT * cursor, giving 0 for an empty table.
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
        // Loads every affiliate, sorted by business name without regard to ASCII case.
        // udAffiliates uses this as its stored side.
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
                    // Positions follow affiliate_table: 0 id, 1 affiliate_id, 2 and 3 dates, 4
                    // contact, 5 business, 6 status, 7 to 10 traffic fields, 11 datedownloaded.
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
        // Keeps only rows whose status is exactly 'Approved', sorted by business name. Each Person
        // gets the business name at index 5 and the affiliate_id text at index 1.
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
        // Looks up by local id. The id must exist: with no row, the first getString throws
        // CursorIndexOutOfBoundsException to the caller.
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

        // Looks up by affiliate_id instead of the local id. If no row matches, the first getString
        // throws CursorIndexOutOfBoundsException. If several rows match, the first one returned is
        // used.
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
        // Deletes every affiliate row; the table itself stays.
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
        // Deletes by affiliate_id, whereas the delete step in udAffiliates uses the local id.
        // Every row sharing the id is removed.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("affiliate_table", "affiliate_id = " + affId, null);
                db.close(); // Closing database connection
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Add report date object to database
     */
    public void addRDate (ReportDateDBItem reportDateDBItem) {
        // Stores one report_date row: the date as ISO8601.fromDate text, plus the metrics up to
        // commission void.
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            ContentValues values = new ContentValues();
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
            // The three override columns are not set here, so rows written by this method carry no
            // override values.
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
        // Returns every report_date row, newest first by date text, reading all fifteen metrics
        // including the overrides.
        List<ReportDateDBItem> reportDateDBItems = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_date ORDER BY date DESC";

        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ReportDateDBItem rd = new ReportDateDBItem();
                    // Positions: 0 id, 1 date, 2 to 4 clicks, 5 to 7 transactions, 8 to 10 sale
                    // value, 11 to 13 commission, 14 to 16 override.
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
     * Get report date object from database with limit
     */
    public List<ReportDateDBItem> getGraphRDates (int limit) throws ParseException {
        // Returns at most limit rows, newest first. The limit is an int joined into the SQL. A
        // limit of 0 gives an empty list, and a negative value means no limit in SQLite.
        List<ReportDateDBItem> reportDateDBItems = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_date ORDER BY date DESC LIMIT " + limit;

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ReportDateDBItem rd = new ReportDateDBItem();
                    rd.setId(Integer.parseInt(cursor.getString(0)));
                    rd.setDate(ISO8601.toDateFromDB(cursor.getString(1)));
                    // Only id, date, sale value and commission are set on each item. Clicks,
                    // transactions and overrides keep the item's defaults.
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
        // Empties report_date and keeps the table; report_date_overview is left untouched.
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            if (db != null) {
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
        // Writes the same fields as addRDate into report_date_overview, whose columns are
        // identical. Keeping the two tables apart lets one be cleared without the other.
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            ContentValues values = new ContentValues();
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
        // Reads report_date_overview newest first, with the same column mapping as getAllRDates.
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
    public List<ReportDateDBItem> getGraphRDatesGraph (int limit) throws ParseException {
        // The overview counterpart of getGraphRDates: at most limit rows, newest first, with only
        // sale value and commission set.
        List<ReportDateDBItem> reportDateDBItems = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_date_overview ORDER BY date DESC LIMIT "
                             + limit;

        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    ReportDateDBItem rd = new ReportDateDBItem();
                    rd.setId(Integer.parseInt(cursor.getString(0)));
                    rd.setDate(ISO8601.toDateFromDB(cursor.getString(1)));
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
        // Empties report_date_overview; report_date keeps its rows.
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
        // Stores one report_unique_id row; the override columns are not set here.
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            ContentValues values = new ContentValues();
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
        // Sorting uniqueid as text in descending order compares character by character. For
        // example, '9', '10' and '2' come back as '9', '2', '10'.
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
                    // Positions: 0 id, 1 uniqueid, then the metrics at 2 to 16, as in report_date.
                    rd.setId(Integer.parseInt(cursor.getString(0)));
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
        // Empties report_unique_id and keeps the table.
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
        // Stores every transaction field, overridefee included. id is left for SQLite to assign,
        // and both dates become ISO8601.fromDate text.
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
        values.put("affiliateid", transactionItem.getAffiliateId());
        values.put("affiliatecontactname", transactionItem.getAffiliateContactName());
        values.put("affiliatebusinessname", transactionItem.getAffiliateBusinessName());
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
        // Writes the item's fields onto rows whose trans_id equals its own. overridefee is not
        // among them, so the stored fee survives the update.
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
        values.put("affiliateid", transactionItem.getAffiliateId());
        values.put("affiliatecontactname", transactionItem.getAffiliateContactName());
        values.put("affiliatebusinessname", transactionItem.getAffiliateBusinessName());

        // updating row
        if (db != null) {
            // trans_id is joined into the filter text, like trans_id=1001, and is also rewritten
            // with the same value.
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
        // Builds one query from up to three optional filters. The SQL text and the bound arguments
        // are extended together, so each ? lines up with its value.
        List<TransactionDBItem> transactionDBItems = new ArrayList<>();

        // Select All Query

        Boolean whereClause = false;
        String selectQuery = "SELECT  * FROM transactions";
        // Values bound to the query's placeholders, in order
        List<String> selectionArgs = new ArrayList<>();

        // Null, empty and 'All Types' all mean no creative type filter.
        if (creativeType != null && creativeType.length() > 0) {
            if (!creativeType.equals("All Types")) {
                // The first filter added opens the WHERE clause, and later filters join with AND;
                // whereClause tracks which case applies.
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
            // Null, empty and 'All' all mean no status filter.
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

        // A text filter must match at least one of seven columns. With creative type 'Banner' and
        // filter 'ab', the arguments are 'Banner' followed by seven copies of '%ab%'.
        if (filter != null && filter.length() > 0) {

            if (!whereClause) {
                selectQuery += " Where ";
                whereClause = true;
            } else {
                selectQuery += " AND ";
            }

            selectQuery += "(merchantname LIKE ?" + " OR " + "traffictype LIKE ? OR "
                           + "trafficsource LIKE ? OR "
                           + "creativename LIKE ? OR " + "orderid LIKE ? OR "
                           + "affiliatebusinessname LIKE ? OR "
                           + "affiliatecontactname LIKE ?) ";

            // One argument for each of the seven LIKE placeholders above
            for (int i = 0; i < 7; i++) {
                selectionArgs.add("%" + filter + "%");
            }
        }

        // Orders by datecreated text, newest first, after all filters.
        selectQuery += " ORDER BY datecreated DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            // When no filter applies, the argument list converts to an empty array, matching a
            // query with no placeholders.
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    TransactionDBItem transactionDBItem = new TransactionDBItem();
                    // Positions follow the transactions CREATE order, from id at 0 to overridefee
                    // at 27.
                    transactionDBItem.setId(cursor.getInt(0));
                    transactionDBItem.setTransId(cursor.getInt(1));
                    transactionDBItem.setMerchantId(cursor.getInt(1));
                    transactionDBItem.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
                    transactionDBItem.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
                    // This setMerchantId reads the merchantid column at index 4. It runs after the
                    // call above, so its value is the one the item keeps.
                    transactionDBItem.setMerchantId(cursor.getInt(4));
                    transactionDBItem.setMerchantName(cursor.getString(5));
                    transactionDBItem.setMerchantAvatarUrl(cursor.getString(6));
                    transactionDBItem.setTrafficType(cursor.getString(7));
                    transactionDBItem.setTrafficSource(cursor.getString(8));
                    transactionDBItem.setCreativeType(cursor.getString(9));
                    // creativeid is REAL in the table, and getInt drops any fraction.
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
        // Counts transaction rows through a SELECT * cursor. It returns 0 when the table is empty
        // or no database is returned.
        int count = 0;
        String countQuery = "SELECT  * FROM transactions";
        SQLiteDatabase db = this.getReadableDatabase();

        if (db != null) {
            Cursor cursor = db.rawQuery(countQuery, null);

            count = cursor.getCount();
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
        // Empties the transactions table. A NullPointerException is caught and printed.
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

        // Returns the row with the latest datecreated text. When the table is empty it returns a
        // blank TransactionDBItem, so it never returns null.
        String selectCount = "SELECT  * FROM transactions ORDER BY datecreated DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        TransactionDBItem transactionDBItem = new TransactionDBItem();

        if (db != null) {
            Cursor cursor = db.rawQuery(selectCount, null);
            if (cursor.moveToFirst()) {
                // trans_id is not copied onto the item here. Column 1 is passed to setMerchantId,
                // and the merchantid read at index 4 then replaces it.
                transactionDBItem.setId(cursor.getInt(0));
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


    /**
     * The query sorts newest first, so moveToLast lands on the oldest row by datecreated. From the
     * last row moveToNext returns false, so the loop body runs once. An empty table returns a
     * blank item.
     */
    public TransactionDBItem getLastTransactionDates() throws ParseException {
        TransactionDBItem dbTransaction = new TransactionDBItem();
        SQLiteDatabase db = this.getWritableDatabase();

        if (db != null) {
            String selectQuery = "SELECT  * FROM transactions ORDER BY datecreated DESC";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToLast()) {
                do {
                    dbTransaction.setId(cursor.getInt(0));
                    dbTransaction.setMerchantId(cursor.getInt(1));
                    dbTransaction.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
                    dbTransaction.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
                    dbTransaction.setMerchantId(cursor.getInt(4));
                    dbTransaction.setMerchantName(cursor.getString(5));
                    dbTransaction.setMerchantAvatarUrl(cursor.getString(6));

                    dbTransaction.setTrafficType(cursor.getString(7));
                    dbTransaction.setTrafficSource(cursor.getString(8));
                    dbTransaction.setCreativeType(cursor.getString(9));
                    dbTransaction.setCreativeId(cursor.getInt(10));
                    dbTransaction.setCreativeName(cursor.getString(11));
                    dbTransaction.setCustomerIpAddress(cursor.getString(12));
                    dbTransaction.setCustomerCountryCode(cursor.getString(13));
                    dbTransaction.setCustomerCountryName(cursor.getString(14));

                    dbTransaction.setOrderId(cursor.getString(15));
                    dbTransaction.setUniqueId(cursor.getString(16));
                    dbTransaction.setTrackingMethod(cursor.getString(17));

                    dbTransaction.setSaleValue(cursor.getDouble(18));
                    dbTransaction.setCommission(cursor.getDouble(19));
                    dbTransaction.setCustomerIpBlacklisted(cursor.getString(20));
                    dbTransaction.setTrafficSourceApproved(cursor.getString(21));
                    dbTransaction.setStatus(cursor.getString(22));
                    dbTransaction.setVoidReason(cursor.getString(23));
                    dbTransaction.setAffiliateId(cursor.getInt(24));
                    dbTransaction.setAffiliateContactName(cursor.getString(25));
                    dbTransaction.setAffiliateBusinessName(cursor.getString(26));
                    dbTransaction.setOverrideFee(cursor.getDouble(27));

                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }

        return dbTransaction;

    }


	// Inbox Tables
	public void addInbox(InboxDBItem inbox) {
		// Stores a new inbox row without bodyVal, so the body stays NULL until updateInbox writes
		// one. id is left for SQLite.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("inbox_id", inbox.getInboxId()); // Contact Inbox ID
		values.put("datecreated", ISO8601.fromDate(inbox.getDateCreated())); // Contact Inbox DATECREATED
		values.put("datemodified", ISO8601.fromDate(inbox.getDateModified())); // Contact Inbox DATEMODIFIED
		values.put("senderidVal", inbox.getSenderId()); // Contact Inbox senderid
		values.put("sendernameVal", inbox.getSenderName()); // Contact Inbox sendername
		values.put("subjectVal", inbox.getSubject()); // Contact Inbox subject
		values.put("readVal", inbox.getRead()); // Contact Inbox read

		// Inserting Row
		if (db != null) {
			db.insert("inbox", null, values);
			db.close(); // Closing database connection
		}
	}

    /**
     * Rewrites the inbox fields except the body on rows with this inbox_id, so a stored body is
     * kept.
     */
    public void updateInboxNOBODY(InboxDBItem inbox) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("datecreated", ISO8601.fromDate(inbox.getDateCreated())); // Contact Inbox DATECREATED
        values.put("datemodified", ISO8601.fromDate(inbox.getDateModified())); // Contact Inbox DATEMODIFIED
        values.put("senderidVal", inbox.getSenderId()); // Contact Inbox senderid
        values.put("sendernameVal", inbox.getSenderName()); // Contact Inbox sendername
        values.put("subjectVal", inbox.getSubject()); // Contact Inbox subject
        values.put("readVal", inbox.getRead()); // Contact Inbox read

        // Updating Row
        if (db != null) {
            db.update("inbox", values, "inbox_id=" + inbox.getInboxId(), null);
            db.close(); // Closing database connection
        }
    }

    /**
     * Does what updateInboxNOBODY does and also writes bodyVal, replacing the stored body with the
     * item's, null included.
     */
    public void updateInbox(InboxDBItem inbox) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("datecreated", ISO8601.fromDate(inbox.getDateCreated())); // Contact Inbox DATECREATED
        values.put("datemodified", ISO8601.fromDate(inbox.getDateModified())); // Contact Inbox DATEMODIFIED
        values.put("senderidVal", inbox.getSenderId()); // Contact Inbox senderid
        values.put("sendernameVal", inbox.getSenderName()); // Contact Inbox sendername
        values.put("subjectVal", inbox.getSubject()); // Contact Inbox subject
        values.put("bodyVal", inbox.getBody()); // Contact Inbox body
        values.put("readVal", inbox.getRead()); // Contact Inbox read

        // Updating Row
        if (db != null) {
            db.update("inbox", values, "inbox_id=" + inbox.getInboxId(), null);
            db.close(); // Closing database connection
        }
    }

	/**
	 * Targets the row by local id, not inbox_id, and writes the text 'true', which the unread
	 * count does not match.
	 */
	public void markAsReadInbox(InboxDBItem inbox) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("readVal", "true");

		// Updating Row
		if (db != null) {
			db.update("inbox", values, "id = " + inbox.getId(), null);
			db.close(); // Closing database connection
		}
	}

	/**
	 * Writes 'false' by local id, the exact text that getInboxUnreadCount counts.
	 */
	public void markAsUnreadInbox(InboxDBItem inbox) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("readVal", "false");

		// Updating Row
		if (db != null) {
			db.update("inbox", values, "id = " + inbox.getId(), null);
			db.close(); // Closing database connection
		}
	}

	public void udInboxMessages(List<InboxDBItem> newInboxContacts) throws Exception {

		// Starts empty, so a ParseException while loading leaves no stored side. Every new item is
		// then queued as an insert, and nothing is removed.
		List<InboxDBItem> currentContacts = new ArrayList<InboxDBItem>();
		try {
			// Null filters load every inbox row, newest first; the sort below then replaces that
			// order.
			currentContacts = getAllInboxs(null,null);
		}catch(ParseException e){
			e.printStackTrace();
		}
		List<Integer> removeInboxIds = new ArrayList<Integer>();
		List<InboxDBItem> addInboxItems = new ArrayList<InboxDBItem>();
		List<InboxDBItem> updateInboxItems = new ArrayList<InboxDBItem>();

		// Sorting both lists is what lets a single index compare them. The merge relies on
		// InboxDBItem's natural order following getInboxId descending.
		Collections.sort(newInboxContacts);
		// Sorting in place also reorders the caller's newInboxContacts list.
		Collections.sort(currentContacts);
		// iterate over both the new list and the stored items
		// NB: Lists are ordered sequentially
		int i = 0;
		// Runs until both lists end at the same index. Example: stored [5,3] against new [4,3]. 5
		// > 4, so 5 is queued for removal. Then 3 < 4, so 4 is queued for insert. Then 3 matches,
		// and the index reaches 2.
		while (i != currentContacts.size() || i != newInboxContacts.size()) {
			if (i == currentContacts.size() && i < newInboxContacts.size()) {
				// we can reach the end of the list or it has no entries
				addInboxItems.add(newInboxContacts.get(i));
				// Mirrors the insert into currentContacts so the next pass finds equal ids at i
				// and moves on. For example, stored ids [5] against new ids [5,3]: 5 matches, then
				// 3 is inserted at 1.
				currentContacts.add(i, newInboxContacts.get(i));
				continue;
			}
			// The new list is exhausted, so every stored item from here on has no counterpart. Its
			// local id is queued, and it leaves currentContacts.
			if (i < currentContacts.size() && i == newInboxContacts.size()) {
				removeInboxIds.add(currentContacts.get(i).getId());
				currentContacts.remove(i);
				continue;
			}
			// The new item has the larger id, so with both lists descending it has no stored match
			// at this position.
			if (currentContacts.get(i).getInboxId() < newInboxContacts.get(i).getInboxId()) {
				// if we get here the new item is not in the current list so...
				addInboxItems.add(newInboxContacts.get(i));
				currentContacts.add(i, newInboxContacts.get(i));
				continue;
			}
			// The stored item has the larger id and so is absent from the new list. Removing it
			// pulls the next stored item to this index.
			if (currentContacts.get(i).getInboxId() > newInboxContacts.get(i).getInboxId()) {
				// if we get here we have to remove the current item so...
				removeInboxIds.add(currentContacts.get(i).getId());
				currentContacts.remove(i);
				continue;
			}
			if (currentContacts.get(i).getInboxId() != newInboxContacts.get(i).getInboxId()) {
				throw new Exception("Sanity check - this should never happen");
			}
			// A fetched item with no body takes the stored body in memory. The write below uses
			// updateInboxNOBODY, which leaves bodyVal unchanged either way.
			if (newInboxContacts.get(i).getBody() == null) {
				newInboxContacts.get(i).setBody(currentContacts.get(i).getBody()); // This is NULL we just replace with the older version
			}
			// This compares object references, not field values. Items loaded from the database
			// are separate objects, so every matched pair is queued. Items inserted by an add branch
			// are the same object and are skipped.
			if (newInboxContacts.get(i) != currentContacts.get(i)) {
				// schedule the item for update
                updateInboxItems.add(newInboxContacts.get(i));
			}

			i++;

		}

		// Writes run after the walk: updates first, then inserts, then deletes, each through its
		// own open and close.
		if (updateInboxItems.size() > 0) {
			for (InboxDBItem itm : updateInboxItems) {
				updateInboxNOBODY(itm);
			}
		}
		if (addInboxItems.size() > 0) {
            for (InboxDBItem itm : addInboxItems) {
                addInbox(itm);
            }
		}
		if (removeInboxIds.size() > 0) {
			for (int itm : removeInboxIds) {
				try {
					SQLiteDatabase db = this.getWritableDatabase();
					if (db != null) {
						// Deletes by the local id collected during the walk, not by inbox_id.
						db.delete("inbox", "id = " + itm, null);
						db.close(); // Closing database connection
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the row with this inbox_id, or null if none exists.
	 */
	public InboxDBItem getInboxByMsgId(String inbox_id) throws NumberFormatException, ParseException {

		SQLiteDatabase db = this.getReadableDatabase();
		InboxDBItem inbox;

		if (db != null) {
			Cursor cursor = db.query("inbox", new String[] { "id", "inbox_id", "datecreated", "datemodified", "senderidVal", "sendernameVal", "subjectVal",
					"bodyVal", "readVal" }, "inbox_id=?", new String[] { String.valueOf(inbox_id) }, null, null, null, null);
			// With no row for this inbox_id, both the cursor and the database are closed before
			// returning null.
			if (cursor != null && !cursor.moveToFirst()) {
				cursor.close();
				db.close();
				return null;
			}

			// Positions 0 to 8 follow the column list above. senderidVal is REAL and is read with
			// getInt.
			inbox = new InboxDBItem(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)),
					ISO8601.toDateFromDB(cursor.getString(2)), ISO8601.toDateFromDB(cursor.getString(3)), cursor.getInt(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
					cursor.getString(8));
			cursor.close();
			db.close();
		} else {
			inbox = null;
		}
		return inbox;
	}


    /**
     * Counts inbox rows holding this inbox_id; 0 means no stored copy.
     */
    public int getInboxIdCount(String inboxId){
        String countQuery = "SELECT  * FROM inbox WHERE inbox_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        int cnt = 0;

        if (db != null) {
            Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(inboxId) });
            cnt = cursor.getCount();
            cursor.close();
            db.close();
        }

        return cnt;

    }

	/**
	 * Looks up by local id. The id must exist: with no row, the first getString throws
	 * CursorIndexOutOfBoundsException to the caller.
	 */
	public InboxDBItem getInbox(int id) throws NumberFormatException, ParseException {

		SQLiteDatabase db = this.getReadableDatabase();

		InboxDBItem inbox;

		if (db != null) {
			Cursor cursor = db.query("inbox", new String[] { "id", "inbox_id", "datecreated", "datemodified", "senderidVal", "sendernameVal", "subjectVal",
					"bodyVal", "readVal" }, "id=?", new String[] { String.valueOf(id) }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();

			inbox = new InboxDBItem(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)),
					ISO8601.toDateFromDB(cursor.getString(2)), ISO8601.toDateFromDB(cursor.getString(3)), cursor.getInt(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
					cursor.getString(8));
			cursor.close();
			db.close();
		} else {
			inbox = null;
		}

		// return InboxDBItem
		return inbox;

	}

	/**
	 * Getting All InboxDBItems
	 * */
	public List<InboxDBItem> getAllInboxs(String read, String terms) throws ParseException {
		// Builds the query from two optional filters. The SQL and its bound arguments are added
		// together, so each placeholder keeps its value.
		List<InboxDBItem> inboxList = new ArrayList<InboxDBItem>();
		List<String> selectionArgs = new ArrayList<String>();
		// Select All Query
		String selectQuery = "SELECT  * FROM inbox";

		Boolean hasWhereClause = false;
		// Null, empty and 'All' mean no read filter. Otherwise readVal must equal the given text,
		// such as 'false'.
		if (read != null && read.length() > 0 && !read.equals("All")) {
			if (!hasWhereClause) {
				hasWhereClause = true;
				selectQuery += " Where ";
			} else {
				selectQuery += " AND ";
			}
			selectQuery = selectQuery + "readVal = ? ";
			selectionArgs.add(read);
		}
		if (terms != null && terms.length() > 0) {
			if (!hasWhereClause) {
				hasWhereClause = true;
				selectQuery += " Where ";
			} else {
				selectQuery += " AND ";
			}
			// The same pattern binds three times, once per column. With read 'false' and terms
			// 'pay', the arguments are 'false', '%pay%', '%pay%', '%pay%'.
			selectQuery = selectQuery + "(subjectVal LIKE ? OR sendernameVal LIKE ? OR bodyVal LIKE ?) ";
			String pattern = "%" + terms + "%";
			selectionArgs.add(pattern);
			selectionArgs.add(pattern);
			selectionArgs.add(pattern);
		}

		// Orders by datecreated text, newest first, after the filters.
		selectQuery += " ORDER BY datecreated DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					InboxDBItem inbox = new InboxDBItem();
					// Positions: 0 id, 1 inbox_id, 2 and 3 dates, 4 sender id, 5 sender name, 6
					// subject, 7 body, 8 readVal. updatedVal at 9 is not read.
					inbox.setId(cursor.getInt(0));
					inbox.setInboxId(cursor.getInt(1));
					inbox.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
					inbox.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
					inbox.setSenderId(cursor.getInt(4));
					inbox.setSenderName(cursor.getString(5));
					inbox.setSubject(cursor.getString(6));
					inbox.setBody(cursor.getString(7));
					inbox.setRead(cursor.getString(8));

					// Adding InboxDBItem
					inboxList.add(inbox);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}

		// return InboxDBItem list
		return inboxList;
	}

	/**
	 * Getting InboxDBItem Count
	 * */
	public int getInboxCount() {
		// Counts every inbox row through a SELECT * cursor; 0 when empty.
		String countQuery = "SELECT  * FROM inbox";
		SQLiteDatabase db = this.getReadableDatabase();
		int cnt = 0;
		if (db != null) {
			Cursor cursor = db.rawQuery(countQuery, null);

			cnt = cursor.getCount();
			cursor.close();
			db.close();
		}

		// return count
		return cnt;
	}

	public int getInboxUnreadCount() {
		// Only the exact text 'false' counts as unread; a NULL or any other readVal does not.
		String countQuery = "SELECT  * FROM inbox WHERE readVal = 'false'";
		SQLiteDatabase db = this.getReadableDatabase();
		int cnt = 0;
		if (db != null) {
			Cursor cursor = db.rawQuery(countQuery, null);

			cnt = cursor.getCount();
			cursor.close();
			db.close();
		}

		// return count
		return cnt;
	}

	/**
	 * Delete All Inbox rows from tabale
	 * */
	public void deleteAllInbox() {
		// Empties the inbox table. A NullPointerException is caught and printed.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			if (db != null) {
				db.delete("inbox", null, null);
				db.close(); // Closing database connection
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}



    /**
     * Delete a inbox item by msg id
     * */
    public void deleteInboxItem(int inboxId) {
        // Deletes by inbox_id, unlike the delete step of the merge, which uses the local id.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("inbox", "inbox_id = " + inboxId, null);
                db.close(); // Closing database connection
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

	/**
	 * Unlike addInbox, this stores the body. The recipient from getTo goes into fromVal, and id is
	 * left for SQLite.
	 */
	public void addSent(SentDBItem sent) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("sent_id", sent.getSentId()); // Contact Sent ID
		values.put("datecreated", ISO8601.fromDate(sent.getDateCreated())); // Contact Sent DATECREATED
		values.put("datemodified", ISO8601.fromDate(sent.getDateModified())); // Contact Sent DATEMODIFIED
		values.put("fromVal", sent.getTo()); // Contact Sent from
		values.put("subjectVal", sent.getSubject()); // Contact Sent subject
		values.put("bodyVal", sent.getBody()); // Contact Sent body

		// Inserting Row
		if (db != null) {
			db.insert("sent", null, values);
			db.close(); // Closing database connection
		}
	}

    /**
     * Rewrites the dates, recipient and subject on rows with this sent_id, and leaves bodyVal as
     * stored.
     */
    public void updateSentNOBODY(SentDBItem sent) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("datecreated", ISO8601.fromDate(sent.getDateCreated())); // Contact Sent DATECREATED
        values.put("datemodified", ISO8601.fromDate(sent.getDateModified())); // Contact Sent DATEMODIFIED
        values.put("fromVal", sent.getTo()); // Contact Sent from
        values.put("subjectVal", sent.getSubject()); // Contact Sent subject

        // Updating Row
        if (db != null) {
            db.update("sent", values, "sent_id=" + sent.getSentId(), null);
            db.close(); // Closing database connection
        }
    }



    /**
     * Does what updateSentNOBODY does and also writes bodyVal, replacing the stored body.
     */
    public void updateSent(SentDBItem sent) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("datecreated", ISO8601.fromDate(sent.getDateCreated())); // Contact Sent DATECREATED
        values.put("datemodified", ISO8601.fromDate(sent.getDateModified())); // Contact Sent DATEMODIFIED
        values.put("fromVal", sent.getTo()); // Contact Sent from
        values.put("subjectVal", sent.getSubject()); // Contact Sent subject
        values.put("bodyVal", sent.getBody()); // Contact Sent body

        // Updating Row
        if (db != null) {
            db.update("sent", values, "sent_id=" + sent.getSentId(), null);
            db.close(); // Closing database connection
        }
    }

    /**
     * An upsert keyed by sent_id. A count of 0 inserts the item with its body, while an existing
     * row is updated without touching its body. The check and the write use separate opens.
     */
    public void listInsertSent(SentDBItem sent) {
        if(getSentIdCount(String.valueOf(sent.getSentId())) == 0){
             addSent(sent);
        }else{
             updateSentNOBODY(sent);
        }
    }




	public void udSentMessages(List<SentDBItem> newSentContacts) throws Exception {
		List<SentDBItem> currentContacts = new ArrayList<SentDBItem>();
		try {
			// A null search loads every sent row, newest first, as the stored side.
			currentContacts = getAllSents(null);
		}catch(ParseException e){
			e.printStackTrace();
		}
		List<Integer> removeSentIds = new ArrayList<Integer>();
		List<SentDBItem> addSentItems = new ArrayList<SentDBItem>();
		List<SentDBItem> updateSentItems = new ArrayList<SentDBItem>();

		// The merge relies on SentDBItem's natural order following getSentId descending.
		Collections.sort(newSentContacts);
		Collections.sort(currentContacts);
		// iterate over both the new list and the stored items
		// NB: Lists are ordered sequentially
		int i = 0;
		// Same walk as the inbox merge. Example: stored [9,6] against new [9,8,6]. 9 matches. Then
		// 6 < 8, so 8 is queued and inserted. Then 8 and 6 match, ending at index 3.
		while (i != currentContacts.size() || i != newSentContacts.size()) {
			if (i == currentContacts.size() && i < newSentContacts.size()) {
				// we can reach the end of the list or it has no entries
				addSentItems.add(newSentContacts.get(i));
				currentContacts.add(i, newSentContacts.get(i));
				continue;
			}
			// The new list is exhausted, so the remaining stored items are queued by local id and
			// dropped from currentContacts.
			if (i < currentContacts.size() && i == newSentContacts.size()) {
				removeSentIds.add(currentContacts.get(i).getId());
				currentContacts.remove(i);
				continue;
			}
			// The new item has the larger sent_id, so it has no stored match at this position and
			// is queued for insert.
			if (currentContacts.get(i).getSentId() < newSentContacts.get(i).getSentId()) {
				// if we get here the new item is not in the current list so...
				addSentItems.add(newSentContacts.get(i));
				currentContacts.add(i, newSentContacts.get(i));
				continue;
			}
			// The stored item has the larger sent_id and is missing from the new list, so its
			// local id is queued for deletion.
			if (currentContacts.get(i).getSentId() > newSentContacts.get(i).getSentId()) {
				// if we get here we have to remove the current item so...
				removeSentIds.add(currentContacts.get(i).getId());
				currentContacts.remove(i);
				continue;
			}
			if (currentContacts.get(i).getSentId() != newSentContacts.get(i).getSentId()) {
				throw new Exception("Sanity check - this should never happen");
			}
			// Copies the stored body into a fetched item that has none. The update below uses
			// updateSentNOBODY, which leaves bodyVal alone.
			if (newSentContacts.get(i).getBody() == null) {
				newSentContacts.get(i).setBody(currentContacts.get(i).getBody()); // This is NULL we just replace with the older version
			}
			// Another reference comparison. Loaded rows are separate objects, so every matched
			// pair is queued unless the item came from an add branch.
			if (newSentContacts.get(i) != currentContacts.get(i)) {
				// schedule the item for update
				updateSentItems.add(newSentContacts.get(i));
			}

			i++;

		}

		// Updates run first, then inserts, then deletes, each opening and closing the database for
		// itself.
		if (updateSentItems.size() > 0) {
			for (SentDBItem itm : updateSentItems) {
				updateSentNOBODY(itm);
			}
		}
		if (addSentItems.size() > 0) {
            for (SentDBItem itm : addSentItems) {
                addSent(itm);
            }
		}
		if (removeSentIds.size() > 0) {
			for (int itm : removeSentIds) {
				try {
					SQLiteDatabase db = this.getWritableDatabase();
					if (db != null) {
						// Deletes by the local id collected during the walk.
						db.delete("sent", "id = " + itm, null);
						db.close(); // Closing database connection
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

	}
	public SentDBItem getSentByMsgId(String sent_id) throws NumberFormatException, ParseException {

		SQLiteDatabase db = this.getReadableDatabase();
		SentDBItem sent;

		if (db != null) {
			Cursor cursor = db.query("sent", new String[] { "id", "sent_id", "datecreated", "datemodified", "fromVal", "subjectVal", "bodyVal" },
					"sent_id=?", new String[] { String.valueOf(sent_id) }, null, null, null, null);
			// With no row for this sent_id, null is returned.
			if (cursor != null && !cursor.moveToFirst()) {
				cursor.close();
				db.close();
				return null;
			}

			// Positions 0 to 6 follow the column list: ids parsed from text, dates through
			// ISO8601.toDateFromDB, then fromVal, subjectVal and bodyVal.
			sent = new SentDBItem(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), ISO8601.toDateFromDB(cursor.getString(2)),
					ISO8601.toDateFromDB(cursor.getString(3)), cursor.getString(4), cursor.getString(5), cursor.getString(6));
			cursor.close();
			db.close();
		} else {
			sent = null;
		}
		return sent;
	}

	/**
	 * Looks up by local id. The id must exist: with no row, the first getString throws
	 * CursorIndexOutOfBoundsException to the caller.
	 */
	public SentDBItem getSent(int id) throws NumberFormatException, ParseException {

		SQLiteDatabase db = this.getReadableDatabase();

		SentDBItem sent;

		if (db != null) {
			Cursor cursor = db.query("sent", new String[] { "id", "sent_id", "datecreated", "datemodified", "fromVal", "subjectVal", "bodyVal" }, "id=?",
					new String[] { String.valueOf(id) }, null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();

			sent = new SentDBItem(Integer.parseInt(cursor.getString(0)), Integer.parseInt(cursor.getString(1)), ISO8601.toDateFromDB(cursor.getString(2)),
					ISO8601.toDateFromDB(cursor.getString(3)), cursor.getString(4), cursor.getString(5), cursor.getString(6));
			cursor.close();
			db.close();
		} else {
			sent = null;
		}

		// return SentDBItem
		return sent;

	}

    /**
     * Counts sent rows with this sent_id. listInsertSent inserts only when this count is 0.
     */
    public int getSentIdCount(String sentId){
        String countQuery = "SELECT  * FROM sent WHERE sent_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        int cnt = 0;

        if (db != null) {
            Cursor cursor = db.rawQuery(countQuery, new String[] { String.valueOf(sentId) });
            cnt = cursor.getCount();
            cursor.close();
            db.close();
        }

        return cnt;

    }

	/**
	 * Getting All SentDBItems
	 * */
	public List<SentDBItem> getAllSents(String terms) throws ParseException {
		// An optional search across subject, recipient and body. Null or empty terms return every
		// row, newest first.
		List<SentDBItem> sentList = new ArrayList<SentDBItem>();
		List<String> selectionArgs = new ArrayList<String>();
		// Select All Query
		String selectQuery = "SELECT  * FROM sent";

		Boolean hasWhereClause = false;
		if (terms != null && terms.length() > 0) {
			if (!hasWhereClause) {
				hasWhereClause = true;
				selectQuery += " Where ";
			} else {
				selectQuery += " AND ";
			}
			// One pattern binds three times. For example, terms 'report' gives '%report%' for each
			// of subjectVal, fromVal and bodyVal.
			selectQuery = selectQuery + "(subjectVal LIKE ? OR fromVal LIKE ? OR bodyVal LIKE ?) ";
			String pattern = "%" + terms + "%";
			selectionArgs.add(pattern);
			selectionArgs.add(pattern);
			selectionArgs.add(pattern);
		}

		selectQuery += " ORDER BY datecreated DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					SentDBItem sent = new SentDBItem();
					// Positions: 0 id, 1 sent_id, 2 and 3 dates, 4 recipient from fromVal, 5
					// subject, 6 body.
					sent.setId(cursor.getInt(0));
					sent.setSentId(cursor.getInt(1));
					sent.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
					sent.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
					sent.setTo(cursor.getString(4));
					sent.setSubject(cursor.getString(5));
					sent.setBody(cursor.getString(6));

					// Adding SentDBItem to list
					sentList.add(sent);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}

		// return SentDBItem list
		return sentList;
	}

	/**
	 * Getting Sent Count
	 * */
	public int getSentCount() {
		// Counts every sent row; 0 when empty.
		String countQuery = "SELECT  * FROM sent";
		SQLiteDatabase db = this.getReadableDatabase();
		int cnt = 0;
		if (db != null) {
			Cursor cursor = db.rawQuery(countQuery, null);

			cnt = cursor.getCount();
			cursor.close();
			db.close();
		}

		// return count
		return cnt;
	}

	/**
	 * Delete All Sent rows from tabale
	 * */
	public void deleteAllSent() {
		// Empties the sent table and keeps it.
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			if (db != null) {
				db.delete("sent", null, null);
				db.close(); // Closing database connection
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Deletes by sent_id, not by the local id.
	 */
	public void deleteSentItem(int sentId) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("sent", "sent_id = " + sentId, null);
				db.close();
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	// ****************Alerts****************
	public void addAlert(AlertDBItem one) {
		// Stores a new alert with its body and read text; updatedVal starts as '0'.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("alert_id", one.getAlertId());
		values.put("datecreated", ISO8601.fromDate(one.getDateCreated()));
		values.put("datemodified", ISO8601.fromDate(one.getDateModified()));
		values.put("subjectVal", one.getSubject());
		values.put("bodyVal", one.getBody());
		values.put("readVal", one.getRead());
		values.put("updatedVal", "0");
		if (db != null) {
			db.insert("alert", null, values);
			db.close(); // Closing database connection
		}
	}

	/**
	 * Rewrites the dates, subject and read text on rows with this alert_id. It sets updatedVal to
	 * '2' and leaves the body as stored.
	 */
	public void updateAlertNOBODY(AlertDBItem obj) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("datecreated", ISO8601.fromDate(obj.getDateCreated()));
		values.put("datemodified", ISO8601.fromDate(obj.getDateModified()));
		values.put("subjectVal", obj.getSubject());
		values.put("readVal", obj.getRead());
		values.put("updatedVal", "2");

		if (db != null) {
			db.update("alert", values, "alert_id" + "="
					+ obj.getAlertId(), null);
			db.close(); // Closing database connection
		}
	}

	/**
	 * Does what updateAlertNOBODY does and also writes the body.
	 */
	public void updateAlert(AlertDBItem obj) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("datecreated", ISO8601.fromDate(obj.getDateCreated()));
		values.put("datemodified", ISO8601.fromDate(obj.getDateModified()));
		values.put("subjectVal", obj.getSubject());
		values.put("bodyVal", obj.getBody());
		values.put("readVal", obj.getRead());
		values.put("updatedVal", "2");

		if (db != null) {
			db.update("alert", values, "alert_id" + "="
					+ obj.getAlertId(), null);
			db.close(); // Closing database connection
		}
	}

	/*
	 * Merges the given alerts into the stored ones: both lists are sorted and
	 * walked side by side; new alerts are added, missing ones deleted and the
	 * rest updated without their body.
	 */
	public void udAlertMessages(List<AlertDBItem> list) throws Exception {
		// Starts empty, so a ParseException while loading makes every incoming alert an insert,
		// with nothing removed.
		List<AlertDBItem> dbList = new ArrayList<AlertDBItem>();

		List<Integer> toRemove = new ArrayList<Integer>();
		List<AlertDBItem> toAdd = new ArrayList<AlertDBItem>();
		List<AlertDBItem> toUpdate = new ArrayList<AlertDBItem>();

		try {
			// Null filters load every stored alert, newest first, before the sort.
			dbList = getAllAlerts(null, null);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		// Sorting in place also reorders the caller's list.
		Collections.sort(list);
		Collections.sort(dbList);

		// Merge walk: both lists are sorted by alert_id descending, so at each index the larger
		// alert_id is the side with no match. Inserting into or removing from dbList brings the
		// two lists back into line at i, and only a matched pair moves i on. Example: stored ids
		// [5,3] and incoming [4,3] give 5 > 4 so 5 is queued for removal, then 3 < 4 so 4 is
		// queued to add, then 3 is matched.
		int i = 0;
		while ((i != dbList.size()) || (i != list.size())) {
			if (i == dbList.size() && i < list.size()) {
				// The stored side is exhausted, so the incoming alert is queued and copied into
				// dbList, letting the next pass match it.
				toAdd.add(list.get(i));
				dbList.add(i, list.get(i));

			} else {
				if (i < dbList.size() && i == list.size()) {
					// The incoming side is exhausted, so the stored alert is queued by local id
					// and removed from dbList.
					toRemove.add(dbList.get(i).getId());
					dbList.remove(i);

				} else {
					if (dbList.get(i).getAlertId() < list.get(i).getAlertId()) {
						toAdd.add(list.get(i));
						dbList.add(i, list.get(i));

					} else {
						if (dbList.get(i).getAlertId() > list.get(i)
								.getAlertId()) {
							toRemove.add(dbList.get(i).getId());
							dbList.remove(i);

						} else {
							if (dbList.get(i).getAlertId() == list.get(i)
									.getAlertId()) {

								// The body copy affects only the in-memory item, because
								// updateAlertNOBODY, used below, does not write the body.
								if (list.get(i).getBody() == null) {
									list.get(i).setBody(
											dbList.get(i).getBody());
								}

								// A reference test. Loaded alerts are distinct objects, so every
								// matched pair is queued, while an alert copied in by an add
								// branch is skipped.
								if (list.get(i) != dbList.get(i)) {
									toUpdate.add(list.get(i));
								}

								// Only a matched pair moves both lists on
								i++;

							} else {
								throw new Exception(
										"Sanity check - this should never happen");
							}
						}
					}
				}
			}
		}

		// Updates run first, then inserts, then deletes, each through its own open and close.
		if (toUpdate.size() > 0) {
			for (AlertDBItem item : toUpdate) {
				updateAlertNOBODY(item);
			}
		}

		if (toAdd.size() > 0) {
			for (AlertDBItem item : toAdd) {
				addAlert(item);
			}
		}

		if (toRemove.size() > 0) {
			for (Integer id : toRemove) {
				SQLiteDatabase db;
				try {
					db = this.getWritableDatabase();
					if (db != null) {
						// Deletes by the local id collected during the walk.
						db.delete("alert", "id" + " = " + id, null);
						db.close();
					}
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes 'true' by local id, so the unread count then skips this row.
	 */
	public void markAsReadAlert(AlertDBItem alert) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("readVal", "true");

		if (db != null) {
			db.update("alert", values, "id" + "=" + alert.getId(),
					null);
			db.close(); // Closing database connection
		}
	}

	/**
	 * Writes 'false' by local id, which getAlertUnreadCount counts.
	 */
	public void markAsUnreadAlert(AlertDBItem alert) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("readVal", "false");

		if (db != null) {
			db.update("alert", values, "id" + "=" + alert.getId(),
					null);
			db.close(); // Closing database connection
		}
	}

	public AlertDBItem getAlertByMsgId(String msgId)
			throws NumberFormatException, ParseException {
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.query("alert", new String[] { "id",
					"alert_id", "datecreated", "datemodified",
					"subjectVal", "bodyVal", "readVal" }, "alert_id"
					+ "=?", new String[] { String.valueOf(msgId) }, null, null,
					null, null);
			// When no row matches, the cursor and database are closed and null is returned.
			if (cursor != null && !cursor.moveToFirst()) {
				cursor.close();
				db.close();
				return null;
			}

			// Positions: 0 id and 1 alert_id parsed from text, 2 and 3 dates, 4 subject, 5 body, 6
			// readVal.
			AlertDBItem dItem = new AlertDBItem(Integer.parseInt(cursor
					.getString(0)), Integer.parseInt(cursor.getString(1)),
					ISO8601.toDateFromDB(cursor.getString(2)),
					ISO8601.toDateFromDB(cursor.getString(3)),
					cursor.getString(4), cursor.getString(5),
					cursor.getString(6));

			cursor.close();
			db.close();

			return dItem;
		}
		return null;
	}

	/**
	 * Looks up by local id. The id must exist: with no row, the first getString throws
	 * CursorIndexOutOfBoundsException to the caller.
	 */
	public AlertDBItem getAlert(int id) throws NumberFormatException,
			ParseException {
		SQLiteDatabase db = this.getReadableDatabase();

		if (db != null) {
			Cursor cursor = db.query("alert", new String[] { "id",
					"alert_id", "datecreated", "datemodified",
					"subjectVal", "bodyVal", "readVal" }, "id" + "=?",
					new String[] { String.valueOf(id) }, null, null, null,
					null);
			if (cursor != null)
				cursor.moveToFirst();

			AlertDBItem dItem = new AlertDBItem(Integer.parseInt(cursor
					.getString(0)), Integer.parseInt(cursor.getString(1)),
					ISO8601.toDateFromDB(cursor.getString(2)),
					ISO8601.toDateFromDB(cursor.getString(3)),
					cursor.getString(4), cursor.getString(5),
					cursor.getString(6));

			cursor.close();
			db.close();

			return dItem;
		}
		return null;
	}

	/**
	 * Builds the query from a read filter and a search term. With read 'false' and parts 'pay', it
	 * selects alert rows where readVal = ? and the subject or body is LIKE ?, with arguments
	 * 'false', '%pay%', '%pay%'.
	 */
	public List<AlertDBItem> getAllAlerts(String read, String parts)
			throws ParseException {
		List<AlertDBItem> retList = new ArrayList<AlertDBItem>();
		String selectQuery;
		List<String> args = new ArrayList<String>();

		Boolean hasWhere = false;

		// Null, empty and 'All' mean no read filter. Any other value must equal readVal exactly.
		if (read != null && read.length() > 0 && !read.equals("All")) {
			if (!hasWhere) {
				hasWhere = true;
				selectQuery = "SELECT  * FROM " + "alert" + " Where ";
			} else {
				selectQuery = "SELECT  * FROM " + "alert" + " AND ";
			}
			selectQuery += "readVal" + " = ? ";
			args.add(read);
		} else {
			selectQuery = "SELECT  * FROM " + "alert";
		}

		// hasWhere decides whether the search opens the WHERE clause or joins with AND.
		if (parts != null && parts.length() > 0) {
			if (!hasWhere) {
				selectQuery += " Where ";
			} else {
				selectQuery += " AND ";
			}
			selectQuery += "(" + "subjectVal" + " LIKE ? OR "
					+ "bodyVal" + " LIKE ?) ";
			args.add("%" + parts + "%");
			args.add("%" + parts + "%");
		}

		// Sort order
		selectQuery += " ORDER BY " + "datecreated" + " DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			// The argument array matches the placeholders added above, and it is empty when
			// neither filter applies.
			Cursor cursor = db.rawQuery(selectQuery,
					args.toArray(new String[args.size()]));

			if (cursor.moveToFirst()) {
				do {
					AlertDBItem item = new AlertDBItem();
					// Positions follow the alert table: 0 id, 1 alert_id, 2 and 3 dates, 4
					// subject, 5 body, 6 readVal.
					item.setId(cursor.getInt(0));
					item.setAlertId(cursor.getInt(1));
					item.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
					item.setDateModified(ISO8601.toDateFromDB(cursor.getString(3)));
					item.setSubject(cursor.getString(4));
					item.setBody(cursor.getString(5));
					item.setRead(cursor.getString(6));

					retList.add(item);
				} while (cursor.moveToNext());
			}

			cursor.close();
			db.close();
		}
		return retList;
	}

	/**
	 * Counts every alert row. It returns 0 when the table is empty or no database is returned.
	 */
	public int getAlertCount() {
		String countQuery = "SELECT  * FROM alert";
		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(countQuery, null);
			int count = cursor.getCount();
			cursor.close();
			db.close();

			// return count
			return count;
		}
		return 0;
	}

	public int getAlertUnreadCount() {
		// Rows written by markAsReadAlert or markAsUnreadAlert hold "true" or "false", so unread
		// rows are the ones holding "false".
		String countQuery = "SELECT  * FROM " + "alert" + " WHERE "
				+ "readVal" + " = 'false'";

		SQLiteDatabase db = this.getReadableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(countQuery, null);
			int count = cursor.getCount();
			cursor.close();
			db.close();
			return count;
		}
		return 0;
	}

	/**
	 * Empties the alert table. A NullPointerException is caught and printed.
	 */
	public void deleteAllAlert() {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("alert", null, null);
				db.close();
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Deletes by alert_id, not by the local id.
	 */
	public void deleteAlertItem(int alertId) {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("alert", "alert_id" + " = " + alertId,
						null);
				db.close();
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}

	// ********Payment********
	public void addPayment(PaymentDBItem one) {
		// Stores one payment. id is left for SQLite, and the date becomes ISO8601.fromDate text.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("payment_id", one.getPaymentId());
		values.put("datecreated", ISO8601.fromDate(one.getDateCreated()));
		values.put("description", one.getDescription());
		values.put("amount", one.getAmount());
		values.put("balance", one.getBalance());

		if (db != null) {
			db.insert("payments", null, values);
			db.close(); // Closing database connection
		}
	}

	/**
	 * Returns every payment, largest payment_id first.
	 */
	public List<PaymentDBItem> getAllPayments() throws ParseException {
		List<PaymentDBItem> list = new ArrayList<PaymentDBItem>();
		String selectQuery = "SELECT  * FROM " + "payments" + " ORDER BY "
				+ "payment_id" + " DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					PaymentDBItem item = new PaymentDBItem();
					// Positions: 0 id, 1 payment_id, 2 date, 3 description, 4 amount, 5 balance.
					item.setId(Integer.parseInt(cursor.getString(0)));
					item.setPaymentId(Integer.parseInt(cursor.getString(1)));
					item.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
					item.setDescription(cursor.getString(3));
					item.setAmount(cursor.getDouble(4));
					item.setBalance(cursor.getDouble(5));

					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * Empties the payments table. A NullPointerException is caught and ignored.
	 */
	public void deleteAllPayements() {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("payments", null, null);
				db.close();
			}
		} catch (NullPointerException ignored) {
		}
	}

	// ********INVOICES********
	public void addInvoice(InvoiceDBItem item) {
		// Stores one invoice. Both dates become ISO8601.fromDate text, and the boolean flag
		// becomes 1 or 0.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("invoice_id", item.getInvoiceId());
		values.put("datecreated", ISO8601.fromDate(item.getDateCreated()));
		values.put("datepaid", ISO8601.fromDate(item.getDatePaid()));
		values.put("number", item.getNumber());
		values.put("description", item.getDescription());
		values.put("subtotal", item.getSubtotal());
		values.put("gst", item.getGst());
		values.put("total", item.getTotal());
		values.put("has_transactions", item.getHasTransactions() ? 1
				: 0);

		if (db != null) {
			db.insert("invoices", null, values);
			db.close(); // Closing database connection
		}
	}

	/**
	 * Returns every invoice, newest datecreated first.
	 */
	public List<InvoiceDBItem> getAllInvoices() throws ParseException {
		List<InvoiceDBItem> list = new ArrayList<InvoiceDBItem>();
		String selectQuery = "SELECT  * FROM " + "invoices" + " ORDER BY "
				+ "datecreated" + " DESC";

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery, null);

			if (cursor.moveToFirst()) {
				do {
					InvoiceDBItem item = new InvoiceDBItem();
					item.setId(Integer.parseInt(cursor.getString(0)));
					item.setInvoiceId(Integer.parseInt(cursor.getString(1)));
					item.setDateCreated(ISO8601.toDateFromDB(cursor.getString(2)));
					item.setDatePaid(ISO8601.toDateFromDB(cursor.getString(3)));
					item.setNumber(cursor.getString(4));
					item.setDescription(cursor.getString(5));
					item.setSubtotal(cursor.getDouble(6));
					item.setGst(cursor.getDouble(7));
					item.setTotal(cursor.getDouble(8));
					// The flag reads back as text such as '1' or '0', and any non-zero number
					// gives true.
					item.setHasTransactions(Integer.parseInt(cursor
							.getString(9)) != 0);
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * Empties the invoices table.
	 */
	public void deleteAllInvoices() {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("invoices", null, null);
				db.close();
			}
		} catch (NullPointerException ex) {
		}
	}

	// ****************REPORTS****************
	// *****R***Creative***Name******
	public void addRCreativeName(ReportCreativeNameDBItem item) {
		// Stores one creative name row with all fifteen metrics, overrides included; id is left
		// for SQLite.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("creativetype", item.getCreativeType());
		values.put("creativename", item.getCreativeName());
		values.put("clickstotal", item.getClicksTotal());
		values.put("clicksunique", item.getClicksUnique());
		values.put("clicksbot", item.getClicksBot());
		values.put("transactionspending", item.getTransactionsPending());
		values.put("transactionsapproved", item.getTransactionsApproved());
		values.put("transactionsvoid", item.getTransactionsVoid());
		values.put("salevaluepending", item.getSaleValuePending());
		values.put("salevalueapproved", item.getSaleValueApproved());
		values.put("salevaluevoid", item.getSaleValueVoid());
		values.put("commissionpending", item.getCommissionPending());
		values.put("commissionapproved", item.getCommissionApproved());
		values.put("commissionvoid", item.getCommissionVoid());
		values.put("overridepending", item.getOverridePending());
		values.put("overrideapproved", item.getOverrideApproved());
		values.put("overridevoid", item.getOverrideVoid());

		if (db != null) {
			db.insert("report_creative_name", null, values);
			db.close(); // Closing database connection
		}
	}

	/**
	 * A null filter returns every row. Any other value is matched as a substring of creativename,
	 * so an empty string becomes '%%' and matches every non-null name.
	 */
	public List<ReportCreativeNameDBItem> getAllRCreativeNames(String filter)
			throws ParseException {
		List<ReportCreativeNameDBItem> list = new ArrayList<ReportCreativeNameDBItem>();
		String selectQuery;
		String[] args = null;
		if (filter != null) {
			selectQuery = "SELECT  * FROM " + "report_creative_name" + " WHERE "
					+ "creativename" + " LIKE ?"
					+ " ORDER BY " + "creativename" + " COLLATE NOCASE";
			args = new String[] { "%" + filter + "%" };
		} else {
			selectQuery = "SELECT  * FROM " + "report_creative_name"
					+ " ORDER BY " + "creativename" + " COLLATE NOCASE";
		}

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery, args);

			if (cursor.moveToFirst()) {
				do {
					ReportCreativeNameDBItem item = new ReportCreativeNameDBItem();
					// Positions: 0 id, 1 creativetype, 2 creativename, metrics at 3 to 17.
					item.setId(Integer.parseInt(cursor.getString(0)));
					item.setCreativeType(cursor.getString(1));
					item.setCreativeName(cursor.getString(2));
					item.setClicksTotal(cursor.getDouble(3));
					item.setClicksUnique(cursor.getDouble(4));
					item.setClicksBot(cursor.getDouble(5));
					item.setTransactionsPending(cursor.getDouble(6));
					item.setTransactionsApproved(cursor.getDouble(7));
					item.setTransactionsVoid(cursor.getDouble(8));
					item.setSaleValuePending(cursor.getDouble(9));
					item.setSaleValueApproved(cursor.getDouble(10));
					item.setSaleValuevoid(cursor.getDouble(11));
					item.setCommissionPending(cursor.getDouble(12));
					item.setCommissionApproved(cursor.getDouble(13));
					item.setCommissionVoid(cursor.getDouble(14));
					item.setOverridePending(cursor.getDouble(15));
					item.setOverrideApproved(cursor.getDouble(16));
					item.setOverrideVoid(cursor.getDouble(17));

					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * Empties report_creative_name.
	 */
	public void deleteAllRCreativeName() {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("report_creative_name", null, null);
				db.close();
			}
		} catch (NullPointerException ex) {
		}
	}

	// *****R***Creative***Type******
	public void addRCreativeType(ReportCreativeTypeDBItem item) {
		// Stores one creative type row with all fifteen metrics.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("creativetype", item.getCreativeType());
		values.put("clickstotal", item.getClicksTotal());
		values.put("clicksunique", item.getClicksUnique());
		values.put("clicksbot", item.getClicksBot());
		values.put("transactionspending", item.getTransactionsPending());
		values.put("transactionsapproved", item.getTransactionsApproved());
		values.put("transactionsvoid", item.getTransactionsVoid());
		values.put("salevaluepending", item.getSaleValuePending());
		values.put("salevalueapproved", item.getSaleValueApproved());
		values.put("salevaluevoid", item.getSaleValueVoid());
		values.put("commissionpending", item.getCommissionPending());
		values.put("commissionapproved", item.getCommissionApproved());
		values.put("commissionvoid", item.getCommissionVoid());
		values.put("overridepending", item.getOverridePending());
		values.put("overrideapproved", item.getOverrideApproved());
		values.put("overridevoid", item.getOverrideVoid());

		if (db != null) {
			db.insert("report_creative_type", null, values);
			db.close(); // Closing database connection
		}
	}

	/**
	 * Applies the same filter rule as getAllRCreativeNames to creativetype, and sorts on that
	 * column without regard to ASCII case.
	 */
	public List<ReportCreativeTypeDBItem> getAllRCreativeTypes(String filter)
			throws ParseException {
		List<ReportCreativeTypeDBItem> list = new ArrayList<ReportCreativeTypeDBItem>();
		String selectQuery;
		String[] args = null;
		if (filter != null) {
			selectQuery = "SELECT  * FROM " + "report_creative_type"
					+ " WHERE " + "creativetype" + " LIKE ?"
					+ " ORDER BY " + "creativetype" + " COLLATE NOCASE";
			args = new String[] { "%" + filter + "%" };
		} else {
			selectQuery = "SELECT  * FROM " + "report_creative_type"
					+ " ORDER BY " + "creativetype" + " COLLATE NOCASE";
		}

		SQLiteDatabase db = this.getWritableDatabase();
		if (db != null) {
			Cursor cursor = db.rawQuery(selectQuery, args);

			if (cursor.moveToFirst()) {
				do {
					ReportCreativeTypeDBItem item = new ReportCreativeTypeDBItem();
					// Positions: 0 id, 1 creativetype, metrics at 2 to 16.
					item.setId(Integer.parseInt(cursor.getString(0)));
					item.setCreativeType(cursor.getString(1));
					item.setClicksTotal(cursor.getDouble(2));
					item.setClicksUnique(cursor.getDouble(3));
					item.setClicksBot(cursor.getDouble(4));
					item.setTransactionsPending(cursor.getDouble(5));
					item.setTransactionsApproved(cursor.getDouble(6));
					item.setTransactionsVoid(cursor.getDouble(7));
					item.setSaleValuePending(cursor.getDouble(8));
					item.setSaleValueApproved(cursor.getDouble(9));
					item.setSaleValuevoid(cursor.getDouble(10));
					item.setCommissionPending(cursor.getDouble(11));
					item.setCommissionApproved(cursor.getDouble(12));
					item.setCommissionVoid(cursor.getDouble(13));
					item.setOverridePending(cursor.getDouble(14));
					item.setOverrideApproved(cursor.getDouble(15));
					item.setOverrideVoid(cursor.getDouble(16));
					list.add(item);
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * Empties report_creative_type.
	 */
	public void deleteAllRCreativeType() {
		SQLiteDatabase db;
		try {
			db = this.getWritableDatabase();
			if (db != null) {
				db.delete("report_creative_type", null, null);
				db.close();
			}
		} catch (NullPointerException ignored) {
		}
	}


    /****************** REPORT CREATIVE SIZES REF **************************/

    // Storing new Report Creative Size
    public void addRCreativeSize(ReportCreativeSizeDBItem qrc) {

        // Stores one creative size row: the size text, width, height and all fifteen metrics.
        SQLiteDatabase db = this.getWritableDatabase();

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
            db.insert("report_creative_size", null, values);
            db.close(); // Closing database connection
        }
    }

    // Getting All Report Creative Sizes
    public List<ReportCreativeSizeDBItem> getAllRCreativeSizes(String filter) throws ParseException {
        // The query grows in steps: an optional WHERE, then the sort. The bound argument exists
        // only when the filter does.
        List<ReportCreativeSizeDBItem> qrcList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_creative_size";
        String[] selectionArgs = null;

        // A non-null filter matches creativesize as a substring; for example, '300' matches any
        // size text containing 300.
        if (filter != null) {
            selectQuery += " WHERE creativesize LIKE ?";
            selectionArgs = new String[]{"%" + filter + "%"};
        }

        selectQuery += " ORDER BY creativesize COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    ReportCreativeSizeDBItem rcs = new ReportCreativeSizeDBItem();
                    // Positions: 0 id, 1 creativesize, 2 width and 3 height read as text, metrics
                    // at 4 to 18.
                    rcs.setId(Integer.parseInt(cursor.getString(0)));
                    rcs.setCreativeSize(cursor.getString(1));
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
            cursor.close();
            db.close();
        }

        return qrcList;
    }

    // Deleting All Stored Report Creative Sizes
    public void deleteAllRCreativeSize() {
        // Empties report_creative_size.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("report_creative_size", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

    /****************** REPORT MERCHANTS REF *******************************/

    // Storing new Report Merchants
    public void addRMerchant(ReportMerchantDBItem qrm) {

        // Stores one merchant report row with all fifteen metrics; id is left for SQLite.
        SQLiteDatabase db = this.getWritableDatabase();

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
        // A non-null filter matches merchantname as a substring. Results are sorted by name
        // without regard to ASCII case.
        List<ReportMerchantDBItem> merchants = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM report_merchants";
        String[] selectionArgs = null;

        if (filter != null) {
            selectQuery += " WHERE merchantname LIKE ?";
            selectionArgs = new String[]{"%" + filter + "%"};
        }

        selectQuery += " ORDER BY merchantname COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    ReportMerchantDBItem mer = new ReportMerchantDBItem();
                    // Positions: 0 id, 1 merchantid parsed from text, 2 name, 3 avatar URL,
                    // metrics at 4 to 18.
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
        // Empties report_merchants.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("report_merchants", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

    /****************** REPORT AFFILIATES REF ******************************/

    // Storing new Report Affiliates
    public void addRAffiliate(ReportAffiliateDBItem qra) {

        // Stores one affiliate report row with all fifteen metrics.
        SQLiteDatabase db = this.getWritableDatabase();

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
        // The filter matches the contact name, while the sort uses the business name. Unlike the
        // sibling getters, this returns null rather than an empty list when no database is
        // returned.
        List<ReportAffiliateDBItem> affiliates = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM report_affiliates";
        String[] selectionArgs = null;

        if (filter != null) {
            selectQuery += " WHERE affiliatecontactname LIKE ?";
            selectionArgs = new String[]{"%" + filter + "%"};
        }

        selectQuery += " ORDER BY affiliatebusinessname COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    ReportAffiliateDBItem aff = new ReportAffiliateDBItem();
                    // Positions: 0 id, 1 affiliateid parsed from text, 2 contact name, 3 business
                    // name, metrics at 4 to 18.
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
            return null;
        }

        // return affiliates list
        return affiliates;
    }

    // Deleting All Stored Report AFFILIATES
    public void deleteAllRAffiliate() {
        // Empties report_affiliates.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("report_affiliates", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

    /****************** REPORT TRAFFIC SOURCE REF **************************/

    // Storing new Report Traffic Source
    public void addRTrafficSource(ReportTrafficSourceDBItem qrts) {

        // Stores one traffic source row with both key columns and all fifteen metrics.
        SQLiteDatabase db = this.getWritableDatabase();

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
        // A non-null filter matches trafficsource as a substring. traffictype is neither filtered
        // nor sorted on.
        List<ReportTrafficSourceDBItem> qtsList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_traffic_source";
        String[] selectionArgs = null;

        if (filter != null) {
            selectQuery += " WHERE trafficsource LIKE ?";
            selectionArgs = new String[]{"%" + filter + "%"};
        }

        selectQuery += " ORDER BY trafficsource COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    ReportTrafficSourceDBItem qts = new ReportTrafficSourceDBItem();
                    // Positions: 0 id, 1 traffictype, 2 trafficsource, metrics at 3 to 17.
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
        // Empties report_traffic_source.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("report_traffic_source", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

    /****************** REPORT TRAFFIC TYPES REF ***************************/

    // Storing new Report Traffic Type
    public void addRTrafficType(ReportTrafficTypeDBItem qrtt) {

        // Stores one traffic type row with all fifteen metrics.
        SQLiteDatabase db = this.getWritableDatabase();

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
        // A non-null filter matches traffictype as a substring, and results are sorted on the same
        // column.
        List<ReportTrafficTypeDBItem> qttList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_traffic_type";
        String[] selectionArgs = null;

        if (filter != null) {
            selectQuery += " WHERE traffictype LIKE ?";
            selectionArgs = new String[]{"%" + filter + "%"};
        }

        selectQuery += " ORDER BY traffictype COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

            if (cursor.moveToFirst()) {
                do {
                    ReportTrafficTypeDBItem qtt = new ReportTrafficTypeDBItem();
                    // Positions: 0 id, 1 traffictype, metrics at 2 to 16.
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
        // Empties report_traffic_type.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("report_traffic_type", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }

    /****************** REPORT VISITOR COUNTRY REF **************************/

    // Storing new Report Visitor Country
    public void addRVisitorCountry(ReportVisitorCountryDBItem qrvc) {

        // Stores one visitor country row; the country name goes into the countyname column.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("countrycode", qrvc.getCountryCode()); // Country Code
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
        // Takes no filter and returns every row, sorted by countyname without regard to ASCII
        // case.
        List<ReportVisitorCountryDBItem> qvcList = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM report_visitor_country ORDER BY countyname COLLATE NOCASE";

        SQLiteDatabase db = this.getWritableDatabase();
        if (db != null) {
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    ReportVisitorCountryDBItem qvc = new ReportVisitorCountryDBItem();
                    // Positions: 0 id, 1 country code, 2 country name, metrics at 3 to 17.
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
        // Empties report_visitor_country and keeps the table.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("report_visitor_country", null, null);
                db.close();
            }
        } catch (NullPointerException n) {

        }
    }
}
