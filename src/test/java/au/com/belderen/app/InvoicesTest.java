/*
 * Checks the invoices an affiliate sees on the Invoices screen, opened from the Dashboard's drawer
 * and filled from the replacement server's data. The tests check the order of the rows, the paid
 * date and total of each row, and what happens when a row view is reused. They also check how a
 * picked start or end date narrows the list. The last three tests hand the screen class, and for
 * two of them Invoices.lASTUPDATESTRINGINVOICES, to shared steps in TransactionsTest, which check
 * the screen themselves or return a row count. Each test waits on awaitLoaded before reading rows.
 */
package au.com.belderen.app;

import static au.com.belderen.app.TransactionsTest.awaitLoaded;
import static au.com.belderen.app.TransactionsTest.cachedRowsShownOffline;
import static au.com.belderen.app.TransactionsTest.pickDate;
import static au.com.belderen.app.TransactionsTest.refusedKeyAsTheNetworkDrops;
import static au.com.belderen.app.TransactionsTest.rowsAfterRotatingWhileLoading;
import static au.com.belderen.app.TransactionsTest.row;
import static au.com.belderen.app.TransactionsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An affiliate's invoices (issue 8): paid and unpaid, a picked date range, offline cache. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesTest extends ListsTestSupport {

    @Test
    public void affiliateSeesPaidAndUnpaidInvoices() {
        onWifi();
        ListView list = openFromDrawer(signIn(false), "Invoices", Invoices.class).findViewById(R.id.listview);
        awaitLoaded();

        // the last twelve months, newest first
        assertEquals(Arrays.asList("INV-1003", "INV-1002", "INV-1001", "INV-0998"), texts(list, R.id.tvNumber));
        // Row 0 is INV-1003, the newest, and its paid date reads (Pending), so it is the unpaid
        // invoice. Row 1 shows a real date, matched only by shape: digits, a slash, two digits, a
        // slash, four digits.
        View unpaid = row(list, 0);
        assertEquals("Paid: (Pending)", text(unpaid, R.id.tvDatePaid));
        assertEquals("$10.73", text(unpaid, R.id.tvTotal));
        assertTrue(text(row(list, 1), R.id.tvDatePaid).matches("Paid: \\d+/\\d\\d/\\d{4}"));
    }

    /** An invoice with no number or description shows none, also in a row that showed another invoice. */
    @Test
    public void anInvoiceWithoutNumberOrDescriptionShowsNoneInARecycledRow() throws Exception {
        JSONObject data = data();
        data.getJSONArray("invoices").getJSONObject(1).put("Number", "").put("Description", ""); // INV-1002
        serve(data);
        onWifi();
        ListView list = openFromDrawer(signIn(false), "Invoices", Invoices.class).findViewById(R.id.listview);
        awaitLoaded();

        // Passing row 0's filled view as convertView makes the adapter write invoice 1 into a view
        // that still shows INV-1003. The empty texts then prove that the blank fields overwrite
        // the old ones instead of being skipped.
        View recycled = list.getAdapter().getView(1, row(list, 0), list);
        assertEquals("", text(recycled, R.id.tvNumber));
        assertEquals("", text(recycled, R.id.tvDescription));
    }

    @Test
    public void pickedStartAndEndDatesChangeTheInvoices() {
        onWifi();
        Invoices screen = openFromDrawer(signIn(false), "Invoices", Invoices.class);
        awaitLoaded();
        ListView list = screen.findViewById(R.id.listview);

        // The start date alone keeps only the two newest invoices. Adding the end date drops
        // INV-1003 as well, so both bounds apply together.
        pickDate(screen, R.id.action_startDate, 20);
        assertEquals(Arrays.asList("INV-1003", "INV-1002"), texts(list, R.id.tvNumber));

        pickDate(screen, R.id.action_endDate, 5);
        assertEquals(Arrays.asList("INV-1002"), texts(list, R.id.tvNumber));
    }

    @Test
    public void aKeyRefusedAsTheNetworkDropsAsksForANetworkToSignOut() {
        refusedKeyAsTheNetworkDrops("Invoices", Invoices.class);
    }

    @Test
    public void rotatedWhileLoadingTheNewScreenShowsTheInvoices() {
        // 4 is the number of invoices the first test lists.
        assertEquals(4, rowsAfterRotatingWhileLoading("Invoices", Invoices.class, Invoices.lASTUPDATESTRINGINVOICES));
    }

    @Test
    public void offlineTheCachedInvoicesShow() {
        assertEquals(4, cachedRowsShownOffline("Invoices", Invoices.class, Invoices.lASTUPDATESTRINGINVOICES));
    }
}
