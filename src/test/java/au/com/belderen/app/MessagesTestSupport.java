package au.com.belderen.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.InboxDBItem;
import au.com.belderen.data.ResponseItem;
import au.com.belderen.data.SentDBItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Steps shared by the inbox and sent box tests: signing in while keeping the Dashboard (to read
 * its unread count later), opening the inbox from its inbox button, menus, rows, and the server.
 */
public abstract class MessagesTestSupport extends ListsTestSupport {

    /**
     * Kept across calls so dashboardCount() can bring back the same Dashboard after other screens
     * were opened from it.
     */
    protected ActivityController<Dashboard> dashboard;

    /**
     * These fields are static, so they outlive each test's activities. Without this reset, one
     * test's filter or search would narrow the lists of the tests that run after it.
     */
    @After
    public void resetFilters() {
        // the screen keeps its filter and search text in static fields
        InboxListFragment.FILTERVAL = "All";
        InboxListFragment.grid_currentQuery = null;
    }

    /** Signs in as a user does, keeping the Dashboard it lands on, once it shows the account. */
    protected void signInToDashboard(boolean merchant) {
        LoginActivity login = merchant ? submitLogin(MERCHANT_KEY, MERCHANT_SECRET, true)
                : submitLogin(AFFILIATE_KEY, AFFILIATE_SECRET, false);
        await(login::isFinishing);
        // Built from the very intent the login started, so the Dashboard receives whatever that
        // intent carries.
        dashboard = Robolectric.buildActivity(Dashboard.class, shadowOf(login).getNextStartedActivity()).setup();
        TextView name = dashboard.get().findViewById(R.id.userNameText);
        // An empty name means the account has not been shown yet.
        await(() -> name.getText().length() > 0);
    }

    /** Signs in, then opens the inbox with the Dashboard's inbox button and waits for its rows. */
    protected InboxListActivity openInbox(boolean merchant, int rows) {
        signInToDashboard(merchant);
        return clickInbox(rows);
    }

    /** Taps the Dashboard's inbox button and returns the inbox it opens. */
    protected InboxListActivity clickInbox() {
        Dashboard d = dashboard.get();
        findButton(d.getWindow().getDecorView(), d.getString(R.string.dashboard_inbox)).performClick();
        return open(d, InboxListActivity.class);
    }

    /** Taps the Dashboard's inbox button and waits until the inbox lists this many rows. */
    protected InboxListActivity clickInbox(int rows) {
        InboxListActivity inbox = clickInbox();
        // The adapter is null until the first load sets it, so the count is only trusted after
        // that.
        await(() -> list(inbox).getAdapter() != null && list(inbox).getCount() == rows);
        return inbox;
    }

    /** The unread count that the Dashboard shows when the user comes back to it. */
    protected String dashboardCount() {
        // Walks the Dashboard out and back in. Whatever it does on restart and resume runs again,
        // including recounting the unread messages.
        dashboard.pause().stop().restart().start().resume();
        TextView count = dashboard.get().findViewById(R.id.tvMessageCount);
        // A hidden count is read as "0", whatever text it still holds.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "0";
    }

    /**
     * Depth-first search in child order. Returns the first Button whose text matches, or null if
     * none does. contentEquals compares the characters, so styled text matches too.
     */
    protected static Button findButton(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) v).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    protected static ListView list(Activity inbox) {
        return inbox.findViewById(android.R.id.list);
    }

    /** The subjects of the inbox's or the sent box's rows, in order. */
    protected static List<String> subjects(Activity box) {
        ListView list = list(box);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Any row that is not an InboxDBItem is cast to SentDBItem, so a row of any other type
            // fails with a ClassCastException.
            Object row = list.getItemAtPosition(i);
            out.add(row instanceof InboxDBItem ? ((InboxDBItem) row).getSubject() : ((SentDBItem) row).getSubject());
        }
        return out;
    }

    /** Types the query into the screen's search field and gives the subjects it then lists. */
    protected static List<String> search(Activity box, String query) {
        ((SearchView) shadowOf(box).getOptionsMenu().findItem(R.id.grid_default_search).getActionView()).setQuery(query, false);
        return subjects(box);
    }

    /** Whether the row at this position carries the unread mark. */
    protected static boolean markedUnread(Activity inbox, int position) {
        ListView list = list(inbox);
        // A null convertView makes the adapter build a fresh row rather than reuse the one on
        // screen.
        View row = list.getAdapter().getView(position, null, list);
        ColorDrawable mark = (ColorDrawable) row.findViewById(R.id.tvStatus).getBackground();
        // A row with no background counts as not unread.
        return mark != null && mark.getColor() == inbox.getResources().getColor(R.color.cfBackgroundBlue);
    }

    /** Taps a row and returns the detail screen it opens, once the message is shown. */
    protected InboxDetailActivity openMessage(InboxListActivity inbox, int position) {
        return openRow(inbox, position, InboxDetailActivity.class);
    }

    /** Taps a row of the inbox or sent box and returns the detail screen it opens. */
    protected static <T extends Activity> T openRow(Activity box, int position, Class<T> detail) {
        ListView list = list(box);
        // The row's position also serves as its id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        await(() -> shadowOf(box).peekNextStartedActivity() != null);
        return open(box, detail);
    }

    /** Long-presses the rows (starting the contextual action mode) and returns that mode. */
    protected static ActionMode select(Activity inbox, int... positions) {
        ListView list = list(inbox);
        for (int p : positions) {
            // Checking items in a multiple-choice-modal list starts the contextual action mode,
            // just as a long press would.
            list.setItemChecked(p, true);
        }
        // This is a private AbsListView field. It is null if checking the rows started no mode.
        return ReflectionHelpers.getField(list, "mChoiceActionMode");
    }

    protected static AlertDialog confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Presses OK on the newest dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Drains the main looper, so work the button posted has run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** The server's copy of one inbox message, or null once it is gone. */
    protected static JSONObject serverMessage(boolean merchant, int id) throws Exception {
        ResponseItem response = serverGet(merchant ? R.string.apiMerchInboxMessages : R.string.apiAfillInboxMessages,
                "/" + id, merchant ? MERCHANT_KEY : AFFILIATE_KEY);
        // Any status but 200 is taken to mean the message is gone.
        return response.getResponseCode() == 200 ? new JSONObject(response.getResponseData()) : null;
    }

    protected static InboxDBItem stored(Context context, int inboxId) throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        try {
            // The count is checked first, so a missing id gives null and getInboxByMsgId is only
            // asked for stored messages.
            return db.getInboxIdCount(String.valueOf(inboxId)) == 0 ? null : db.getInboxByMsgId(String.valueOf(inboxId));
        } finally {
            db.close();
        }
    }

    /** While the request is out, the device moves to mobile data that the settings disallow. */
    protected static void onDisallowedMobileData() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the setting is in place before the network changes.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_title_mobile_data_key), false).commit();
        setNetwork(ConnectivityManager.TYPE_MOBILE);
    }
}
