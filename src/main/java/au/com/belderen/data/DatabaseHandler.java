package au.com.belderen.data;

import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local SQLite cache for the app, with one set of column-name constants per table.
 * SQLiteOpenHelper only runs its create or upgrade callbacks when the stored version differs from
 * DATABASE_VERSION. Any change to a column string below therefore needs a version bump, or
 * existing installs keep the old schema and queries using the new name fail.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 23;

    // Database Name
    private static final String DATABASE_NAME = "beldeRen";

    // Merchant table columns
    private static final String KEY_MT_ID = "id";
    /**
     * Server-side merchant identifier, kept apart from the local "id" column. Lookups by merchant
     * should use this column, not "id".
     */
    private static final String KEY_MT_MERCHANT_ID = "merchant_id";
    private static final String KEY_MT_NAME = "name";
    private static final String KEY_MT_SUMMARY = "summary";
    private static final String KEY_MT_STATUS = "status";
    private static final String KEY_MT_CATEGORY = "category";
    /**
     * The stored column names here and in the next two lines are run together in lower case,
     * unlike the camel-case commission columns below. The exact spelling must be kept in every
     * query.
     */
    private static final String KEY_MT_TRACKING_CODE = "trackingcode";
    private static final String KEY_MT_TARGET_URL = "targeturl";
    private static final String KEY_MT_TRACKING_URL = "trackingurl";
    private static final String KEY_MT_AVATAR = "avatar";
    /**
     * These two names are mixed case. SQLite compares column names without regard to case, but
     * other code may match them against cursor column names by exact string, so the case here must
     * stay as written.
     */
    private static final String KEY_MT_COMMISSION_TYPE = "commissionType";
    private static final String KEY_MT_COMMISSION_RATE = "commissionRate";
    private static final String KEY_MT_DATE_CREATED = "datecreated";
    private static final String KEY_MT_DATE_MODIFIED = "datemodified";
    /**
     * Extra column that exists only in the merchant table. It has no counterpart in any other
     * table defined here.
     */
    private static final String KEY_MT_INDEX_COL = "indexvalue";

    // Dashboard table columns
    private static final String KEY_D_ID = "id";
    /**
     * The dashboard columns hold a single snapshot of account totals and the user profile together
     * in one table.
     */
    private static final String KEY_D_UNREAD_MESSAGES = "unreadmessages";
    private static final String KEY_D_UNREAD_ALERTS = "unreadalerts";
    private static final String KEY_D_AVAILABLE_BALANCE = "availablebalance";
    private static final String KEY_D_CLICKS_TODAY = "clickstoday";
    private static final String KEY_D_CONVERSION_TODAY = "conversionstoday";
    private static final String KEY_D_SALE_AMOUNT_TODAY = "saleamounttoday";
    private static final String KEY_D_COMMISSION_TODAY = "commissiontoday";
    private static final String KEY_D_PENDING_COMMISSION = "pendingcommission";
    /**
     * The user identity sits in the same table as the day's figures, so replacing a dashboard row
     * replaces both together.
     */
    private static final String KEY_D_USER_ID = "userid";
    private static final String KEY_D_DISPLAY_NAME = "displayname";
    private static final String KEY_D_CONTACT_FIRSTNAME = "contactfirstname";
    private static final String KEY_D_CONTACT_LASTNAME = "contactlastname";
    private static final String KEY_D_AVATAR_URL = "avatarurl";
    private static final String KEY_D_ACTIVE_AFFILIATES = "activeaffiliates";
    private static final String KEY_D_INACTIVE_AFFILIATES = "inactiveaffiliates";
    private static final String KEY_D_PENDING_AFFILIATES = "pendingaffiliates";

    // Affiliates table columns
    private static final String KEY_AT_ID = "id";
    /**
     * Server-side affiliate identifier, separate from the local "id" key.
     */
    private static final String KEY_AT_AFFILIATE_ID = "affiliate_id";
    private static final String KEY_AT_STATUS = "status";
    private static final String KEY_AT_CONTACT_NAME = "contactname";
    private static final String KEY_AT_BUSINESS_NAME = "businessname";
    private static final String KEY_AT_PAY_PER_CLICK = "payperclick";
    private static final String KEY_AT_EMAIL_TRAFFIC_SOURCES = "emailtrafficsources";
    private static final String KEY_AT_WEBSITE_TRAFFIC_SOURCES = "websitetrafficsources";
    private static final String KEY_AT_BEHAVIOURALRETARGETING = "behaviouralretargeting";
    private static final String KEY_AT_DATE_CREATED = "datecreated";
    private static final String KEY_AT_DATE_MODIFIED = "datemodified";
    /**
     * Only the affiliates table carries a download timestamp in addition to the created and
     * modified dates.
     */
    private static final String KEY_AT_DATEDOWNLOADED = "datedownloaded";

    // Inbox table columns
    private static final String KEY_IB_ID = "id";
    /**
     * Inbox, sent box and alert columns share the "Val" suffix and the names "subjectVal",
     * "bodyVal" and "updatedVal". Those strings are only unique within their own table, so joins
     * across these tables need table prefixes.
     */
    private static final String KEY_IB_INBOX_ID = "inbox_id";
    private static final String KEY_IB_SENDER_ID = "senderidVal";
    private static final String KEY_IB_SUBJECT = "subjectVal";
    private static final String KEY_IB_BODY = "bodyVal";
    private static final String KEY_IB_SENDER_NAME = "sendernameVal";
    /**
     * The read flag is stored per message in "readVal". The alerts table uses the same column name
     * at its own KEY_ALT_READ.
     */
    private static final String KEY_IB_READ = "readVal";
    private static final String KEY_IB_DATE_CREATED = "datecreated";
    private static final String KEY_IB_UPDATED = "updatedVal";
    private static final String KEY_IB_DATE_MODIFIED = "datemodified";

    // Sent Box table columns
    private static final String KEY_SB_ID = "id";
    private static final String KEY_SB_SENT_ID = "sent_id";
    /**
     * The column behind KEY_SB_TO is named "fromVal". Code that reads or writes this field must
     * use the constant, because the literal name and the constant name differ.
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
     * Server-side alert identifier, separate from the local "id" key.
     */
    private static final String KEY_ALT_ALERT_ID = "alert_id";
    private static final String KEY_ALT_SUBJECT = "subjectVal";
    private static final String KEY_ALT_BODY = "bodyVal";
    private static final String KEY_ALT_READ = "readVal";
    private static final String KEY_ALT_DATE_CREATED = "datecreated";
    private static final String KEY_ALT_UPDATED = "updatedVal";
    private static final String KEY_ALT_DATE_MODIFIED = "datemodified";

    // Payment table columns
    private static final String KEY_P_ID = "id";
    /**
     * Server-side payment identifier, separate from the local "id" key.
     */
    private static final String KEY_P_PAYMENT_ID = "payment_id";
    private static final String KEY_P_AMOUNT = "amount";
    private static final String KEY_P_DESCRIPTION = "description";
    /**
     * A balance is stored on each payment row alongside the amount, rather than being computed
     * from the amounts.
     */
    private static final String KEY_P_BALANCE = "balance";
    private static final String KEY_P_DATE_CREATED = "datecreated";

    // Invoice table columns
    private static final String KEY_I_ID = "id";
    /**
     * Server-side invoice identifier. KEY_I_NUMBER on the next line is a separate field.
     */
    private static final String KEY_I_INVOICE_ID = "invoice_id";
    private static final String KEY_I_NUMBER = "number";
    private static final String KEY_I_DESCRIPTION = "description";
    private static final String KEY_I_TOTAL = "total";
    private static final String KEY_I_SUB_TOTAL = "subtotal";
    /**
     * The invoice stores total, subtotal and GST as three separate columns. Nothing in this class
     * keeps them consistent with each other.
     */
    private static final String KEY_I_GST = "gst";
    private static final String KEY_I_DATE_CREATED = "datecreated";
    private static final String KEY_I_DATE_PAID = "datepaid";
    /**
     * The only column name in the invoice table that uses an underscore. It must be spelled
     * exactly this way in queries.
     */
    private static final String KEY_I_HAS_TRANSACTIONS = "has_transactions";

    // Report columns by traffic type
    private static final String KEY_RTT_ID = "id";
    /**
     * Every report table repeats the same fifteen metric columns: clicks total, unique and bot,
     * then transactions, sale value, commission and override, each split into pending, approved
     * and void. Only the grouping key columns differ from table to table. A new metric therefore
     * has to be added to each report table separately.
     */
    private static final String KEY_RTT_TRAFFIC_TYPE = "traffictype";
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
    private static final String KEY_RTT_OVERRIDE_PENDING = "overridepending";
    private static final String KEY_RTT_OVERRIDE_APPROVED = "overrideapproved";
    private static final String KEY_RTT_OVERRIDE_VOID = "overridevoid";

    // Report columns by merchant
    private static final String KEY_RM_ID = "id";
    /**
     * Unlike the merchant table's "merchant_id", this report column has no underscore. The two
     * names are not interchangeable.
     */
    private static final String KEY_RM_MERCHANT_ID = "merchantid";
    private static final String KEY_RM_MERCHANT_NAME = "merchantname";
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
     * Width, height and a combined size are stored as three separate columns. Nothing here derives
     * one from the others.
     */
    private static final String KEY_RCS_CREATIVE_WIDTH = "creativewidth";
    private static final String KEY_RCS_CREATIVE_HEIGHT = "creativeheight";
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
     * Grouping key for the report by unique id. It is unrelated to the local "id" column on the
     * line above.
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
     * This report table uses "date" as its grouping key. The other tables use "datecreated" and
     * "datemodified" instead.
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
     * The traffic source report is keyed by both traffic type and traffic source, so one traffic
     * type can span several rows.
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
     * The country name column is stored as "countyname". Any query or migration must use that
     * exact string, and renaming it changes the schema on existing installs.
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
     * Report column "affiliateid" has no underscore, unlike "affiliate_id" in the affiliates
     * table.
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
     * The transactions table keeps creative, customer, affiliate and merchant details flattened
     * onto each row, with no separate lookup tables.
     */
    private static final String KEY_T_COMMISSION = "commission";
    private static final String KEY_T_CREATIVE_ID = "creativeid";
    private static final String KEY_T_CREATIVE_TYPE = "creativetype";
    private static final String KEY_T_CREATIVE_NAME = "creativename";
    private static final String KEY_T_CUSTOMER_COUNTRY_CODE = "customercountrycode";
    private static final String KEY_T_CUSTOMER_COUNTRY_NAME = "customercountryname";
    private static final String KEY_T_CUSTOMER_IP_ADDRESS = "customeripaddress";
    /**
     * A per-transaction flag stored next to the customer IP address.
     */
    private static final String KEY_T_CUSTOMER_IP_BLACKLISTED = "customeripblacklisted";
    /**
     * Same column names as in the affiliate report ("affiliateid" and the two name columns),
     * though the two tables are defined separately.
     */
    private static final String KEY_T_AFFILIATE_ID = "affiliateid";
    private static final String KEY_T_AFFILIATE_CONTACT_NAME = "affiliatecontactname";
    private static final String KEY_T_AFFILIATE_BUSINESS_NAME = "affiliatebusinessname";
    private static final String KEY_T_MERCHANT_AVATAR_URL = "merchantavatarurl";
    private static final String KEY_T_DATE_CREATED = "datecreated";
    private static final String KEY_T_DATE_MODIFIED = "datemodified";

}
