/*
 * Exercises the local cache kept by DatabaseHandler, using a new handler on the Robolectric
 * application before each test. Each test writes items, reads them back and checks that their
 * fields, dates and counts survive. The tests assume every table starts empty, as the null and
 * zero results they assert show. The merge tests feed udInboxMessages and udSentMessages two lists
 * in turn. After each merge the stored rows match the server's latest list, but a body stored
 * earlier is kept when the incoming row has none.
 */
package au.com.belderen.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belderen.util.ISO8601;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * One fixed instant at a +11:00 offset. Round trips compare Date equality, so storage only has
     * to keep the instant, not the offset.
     */
    private static final Date DAY = ISO8601.toDate("2026-12-10T09:30:00+11:00");

    /**
     * Opened again for each test by open().
     */
    private DatabaseHandler db;

    @Before
    public void open() {
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstOpenFromSeveralThreadsCreatesTheTablesOnce() throws Exception {
        // a screen and its background tasks open their own handlers on a new install
        ExecutorService threads = Executors.newFixedThreadPool(4);
        // Holds all four workers until every one has been submitted, so their handlers open the
        // database at nearly the same moment.
        CountDownLatch start = new CountDownLatch(1);
        List<Future<?>> opened = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            opened.add(threads.submit(() -> {
                start.await();
                // Each worker builds its own handler and opens it for writing, which on a new
                // install is when the tables are made.
                return new DatabaseHandler(RuntimeEnvironment.getApplication()).getWritableDatabase();
            }));
        }
        start.countDown();
        for (Future<?> f : opened) {
            // get() rethrows any worker's exception, wrapped in an ExecutionException, so a failed
            // concurrent open fails the test.
            f.get();
        }
        threads.shutdown();
        // The test's own handler can still query the inbox, which shows the table exists and is
        // empty after the race.
        assertEquals(0, db.getInboxCount());
    }

    @Test
    public void dashboardRoundTrips() throws Exception {
        // With nothing stored yet, the dashboard reads back as null rather than as an empty item.
        assertNull(db.getDashboard());
        DashboardDBItem item = new DashboardDBItem();
        item.setCommissionPending(12.5);
        item.setUnreadMessages(3);
        item.setClicksToday(40);
        item.setDisplayname("Shop");
        item.setPendingAffiliates(2);
        db.addDashboard(item);
        DashboardDBItem read = db.getDashboard();
        assertEquals(12.5, read.getCommissionPending(), 0);
        assertEquals(3, read.getUnreadMessages());
        assertEquals(40, read.getClicksToday());
        assertEquals("Shop", read.getDisplayname());
        assertEquals(2, read.getPendingAffiliates());
    }

    @Test
    public void merchantsFilterByStatusAndName() throws Exception {
        db.addMerchant(merchant(7, "Zebra Books", "Joined"));
        db.addMerchant(merchant(8, "apple store", "Pending"));
        // "All" matches every status and a null name applies no filter. The order expected is
        // case-insensitive: a plain code-point sort would put 'Z' (0x5A) before 'a' (0x61).
        assertEquals(Arrays.asList("apple store", "Zebra Books"), names(db.getAllMerchants("All", null)));
        assertEquals(Arrays.asList("Zebra Books"), names(db.getAllMerchants("Joined", null)));
        // The name filter "app" selects by part of the name: only "apple store" matches.
        assertEquals(Arrays.asList("apple store"), names(db.getAllMerchants("All", "app")));
        // Both filters together, Pending and "store", leave only merchant 8. Its other fields are
        // then checked, with the commission rate kept as the string "5".
        MerchDBItem read = db.getAllMerchants("Pending", "store").get(0);
        assertEquals(8, read.getMerchantId());
        assertEquals("5", read.getCommissionRate());
        assertEquals("Percent Sale", read.getCommissionType());
        assertEquals(DAY, read.getDateCreated());
    }

    @Test
    public void affiliatesRoundTrip() throws Exception {
        AffiliateDBItem item = new AffiliateDBItem();
        item.setAffiliateId(21);
        item.setContactName("Ann Lee");
        item.setBusinessName("Lee Deals");
        item.setStatus("Pending");
        item.setDateCreated(DAY);
        db.addAffiliate(item);
        AffiliateDBItem read = db.getAffiliateById(21);
        assertEquals("Ann Lee", read.getContactName());
        assertEquals("Lee Deals", read.getBusinessName());
        assertEquals("Pending", read.getStatus());
        assertEquals(1, db.getAffiliateCount());
    }

    @Test
    public void reportDatesRoundTrip() throws Exception {
        ReportDateDBItem row = new ReportDateDBItem();
        row.setDate(DAY);
        row.setClicksTotal(30.0);
        row.setTransactionsApproved(2.0);
        row.setCommissionApproved(8.25);
        db.addRDate(row);
        ReportDateDBItem read = db.getAllRDates().get(0);
        assertEquals(DAY, read.getDate());
        assertEquals(30.0, read.getClicksTotal(), 0);
        assertEquals(2.0, read.getTransactionsApproved(), 0);
        assertEquals(8.25, read.getCommissionApproved(), 0);
    }

    @Test
    public void transactionsRoundTripAndUpdateStatus() throws Exception {
        TransactionDBItem item = new TransactionDBItem();
        item.setTransId(501);
        item.setDateCreated(DAY);
        item.setOrderId("ORD-1");
        item.setSaleValue(99.0);
        item.setStatus("Pending");
        db.addTransaction(item);
        // Three null arguments apply no filter, so the single stored transaction is at index 0.
        TransactionDBItem read = db.getAllTransactions(null, null, null).get(0);
        assertEquals(501, read.getTransId());
        assertEquals("ORD-1", read.getOrderId());
        assertEquals(99.0, read.getSaleValue(), 0);
        read.setStatus("Void");
        read.setVoidReason("Returned");
        // The update finds the row by its transaction id. The count of 1 afterwards shows it
        // replaced the row instead of adding one.
        db.updateTransaction(read);
        assertEquals("Void", db.getAllTransactions(null, null, null).get(0).getStatus());
        assertEquals(1, db.getTransactionCount());
    }

    @Test
    public void invoicesAndPaymentsRoundTrip() throws Exception {
        // The null paid date must come back as null, not as some default date.
        db.addInvoice(new InvoiceDBItem(0, 31, DAY, null, "INV-31", "Commission", 10, 1, 11, true));
        InvoiceDBItem invoice = db.getAllInvoices().get(0);
        assertEquals("INV-31", invoice.getNumber());
        assertNull(invoice.getDatePaid());
        assertEquals(11.0, invoice.getTotal(), 0);

        PaymentDBItem payment = new PaymentDBItem();
        payment.setPaymentId(41);
        payment.setDateCreated(DAY);
        payment.setDescription("Payout");
        payment.setAmount(50);
        payment.setBalance(20);
        db.addPayment(payment);
        PaymentDBItem read = db.getAllPayments().get(0);
        assertEquals(41, read.getPaymentId());
        assertEquals(DAY, read.getDateCreated());
        assertEquals(50.0, read.getAmount(), 0);
        assertEquals(20.0, read.getBalance(), 0);
    }

    @Test
    public void inboxMergeAddsUpdatesDeletesAndKeepsBodies() throws Exception {
        // The first merge stores both messages, since none exist yet.
        db.udInboxMessages(new ArrayList<>(Arrays.asList(
                inbox(1, "One", null, "false"), inbox(2, "Two", null, "false"))));
        assertEquals(2, db.getInboxCount());
        // a body fetched when the message is opened
        db.updateInbox(inbox(2, "Two", "body two", "false"));

        // server now: 2 is read and sent without a body, 1 is gone, 3 is new
        db.udInboxMessages(new ArrayList<>(Arrays.asList(
                inbox(2, "Two", null, "true"), inbox(3, "Three", null, "false"))));
        // After the second merge, message 1, which the server no longer lists, is deleted. Message
        // 2 is updated and message 3 is added, leaving two rows.
        List<InboxDBItem> all = db.getAllInboxs("All", null);
        assertEquals(2, all.size());
        InboxDBItem two = db.getInboxByMsgId("2");
        // The body stored by updateInbox survives, even though the merged row brought a null body.
        // The read flag comes from the server's newer row.
        assertEquals("body two", two.getBody());
        assertEquals("true", two.getRead());
        // "false" used as the filter selects unread rows, and only message 3 is unread now.
        assertEquals(1, db.getAllInboxs("false", null).size());
        assertEquals("Three", db.getAllInboxs("All", "Thr").get(0).getSubject());
    }

    @Test
    public void unreadCountsCountTheRowsStoredAsUnread() throws Exception {
        db.udInboxMessages(new ArrayList<>(Arrays.asList(
                inbox(1, "One", null, "false"), inbox(2, "Two", null, "true"))));
        db.udAlertMessages(new ArrayList<>(Arrays.asList(
                new AlertDBItem(0, 4, DAY, DAY, "Alert", null, "false"))));
        // Each count is 1: inbox message 1 and the single alert are stored with read set to
        // "false".
        assertEquals(1, db.getInboxUnreadCount());
        assertEquals(1, db.getAlertUnreadCount());
    }

    @Test
    public void lookupsByAMessageIdNotStoredGiveNull() throws Exception {
        // On empty tables each lookup by message id returns null instead of throwing.
        assertNull(db.getAlertByMsgId("4"));
        assertNull(db.getInboxByMsgId("1"));
        assertNull(db.getSentByMsgId("5"));
    }

    @Test
    public void sentMergeAddsUpdatesDeletesAndKeepsBodies() throws Exception {
        db.udSentMessages(new ArrayList<>(Arrays.asList(
                new SentDBItem(0, 5, DAY, DAY, "Shop", "Hello", "first body"),
                new SentDBItem(0, 6, DAY, DAY, "Shop", "Again", "second body"))));
        // Message 5 is dropped, 6 comes back with a new subject and a null body, and 9 is new.
        db.udSentMessages(new ArrayList<>(Arrays.asList(
                new SentDBItem(0, 6, DAY, DAY, "Shop", "Again (edited)", null),
                new SentDBItem(0, 9, DAY, DAY, "Lee Deals", "New", null))));
        assertEquals(2, db.getSentCount());
        SentDBItem six = db.getSentByMsgId("6");
        assertEquals("Again (edited)", six.getSubject());
        assertEquals("second body", six.getBody());
        // The deleted message 5 no longer counts.
        assertEquals(0, db.getSentIdCount("5"));
    }

    /**
     * Every merchant gets the same rate, type and dates, so the tests differ only by id, name and
     * status.
     */
    private static MerchDBItem merchant(int id, String name, String status) {
        MerchDBItem item = new MerchDBItem();
        item.setMerchantId(id);
        item.setName(name);
        item.setStatus(status);
        item.setCommissionRate("5");
        item.setCommissionType("Percent Sale");
        item.setDateCreated(DAY);
        item.setDateModified(DAY);
        return item;
    }

    private static InboxDBItem inbox(int id, String subject, String body, String read) {
        // Messages differ only by id, subject, body and the read flag, which is passed as the
        // string "true" or "false".
        return new InboxDBItem(0, id, DAY, DAY, 7, "Zebra Books", subject, body, read);
    }

    /**
     * Keeps the handler's order, so the list assertions also check sorting.
     */
    private static List<String> names(List<MerchDBItem> merchants) {
        List<String> names = new ArrayList<>();
        for (MerchDBItem m : merchants) {
            names.add(m.getName());
        }
        return names;
    }
}
