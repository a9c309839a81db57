/*
 * Robolectric tests exercise the inbox list and message detail screens against a test server. They
 * cover listing, filtering, search, refresh, opening, marking read or unread, deleting, reply,
 * forward and new-message compose, and check that the local database, the server copy and the
 * Dashboard's unread count stay in step. Helpers from MessagesTestSupport open screens, set the
 * network type, revoke the key and poll with await. Several tests hold background tasks, recreate
 * an activity, then release the tasks, to check that work started before a rotation still
 * finishes. The last group revokes the key and then removes the network or makes it disallowed,
 * and expects a toast and no sign-out.
 */
package au.com.belderen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.InboxDBItem;
import au.com.belderen.data.Person;
import au.com.belderen.util.ContactsCompletionView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The inbox (issue 10): opened from the Dashboard's inbox control, against the replacement server.
 * Affiliate 101's inbox holds messages 1 (unread), 2 (read) and 3 (unread), newest first; the
 * merchant 201's holds 6 and 7 unread, 4 and 5 read.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest extends MessagesTestSupport {

    // ---- one test per job ----

    @Test
    public void affiliateInboxListsItsMessagesWithTheUnreadOnesMarked() {
        // The second argument matches the size the class comment gives each inbox: three for the
        // affiliate, four for the merchant.
        InboxListActivity inbox = openInbox(false, 3);
        assertEquals(List.of("New spring campaign", "RE: Question about product feed", "Welcome to Book Nook"), subjects(inbox));
        assertEquals("Gadget Hub", ((InboxDBItem) list(inbox).getItemAtPosition(0)).getSenderName());
        // Rows 0 and 2 are messages 1 and 3, which are unread; row 1 is message 2, which is read.
        assertTrue(markedUnread(inbox, 0));
        assertFalse(markedUnread(inbox, 1));
        assertTrue(markedUnread(inbox, 2));
    }

    @Test
    public void merchantInboxListsItsMessagesWithTheUnreadOnesMarked() {
        InboxListActivity inbox = openInbox(true, 4);
        // The rows hold messages 6, 4, 7 and 5, which is why unread and read alternate;
        // deleteSeveralFromTheList confirms this mapping through its server checks.
        assertEquals(List.of("Payment query", "Question about product feed", "Application follow-up",
                "Holiday promotion ideas"), subjects(inbox));
        assertEquals("Price Hunter Network", ((InboxDBItem) list(inbox).getItemAtPosition(0)).getSenderName());
        assertTrue(markedUnread(inbox, 0));
        assertFalse(markedUnread(inbox, 1));
        assertTrue(markedUnread(inbox, 2));
        assertFalse(markedUnread(inbox, 3));
    }

    @Test
    public void aRecycledRowShowsNoSubjectOfAnotherMessage() throws Exception {
        // The merchant sends a message with an empty subject, so the affiliate's inbox grows to
        // four rows.
        merchantSendsToAffiliate("");
        InboxListActivity inbox = openInbox(false, 4);
        ListView list = list(inbox);
        // scrolling hands the row of "Welcome to Book Nook" to the message without subject
        View row = list.getAdapter().getView(subjects(inbox).indexOf("Welcome to Book Nook"), null, list);
        // The row built above is passed back as the recycled view for the empty-subject message,
        // so the test fails if the adapter leaves the old subject in place.
        assertEquals("", text(list.getAdapter().getView(subjects(inbox).indexOf(""), row, list), R.id.tvsubject));
    }

    @Test
    public void statusFilterShowsReadUnreadOrAll() {
        InboxListActivity inbox = openInbox(false, 3);
        // The expected lists are indexed by dialog choice: 0 shows the unread messages, 1 the read
        // one, and 2 all three.
        String[] expected = {"[New spring campaign, RE: Question about product feed, Welcome to Book Nook]",
            "[RE: Question about product feed]", "[New spring campaign, Welcome to Book Nook]"};
        // Going 2, 1, 0 means each filter is applied right after a different one, so a filter that
        // fails to clear the previous one would show.
        for (int choice : new int[] {2, 1, 0}) {
            clickMenu(inbox, R.id.action_statusFilter);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            assertEquals(expected[choice], subjects(inbox).toString());
        }
    }

    @Test
    public void searchNarrowsTheList() {
        InboxListActivity inbox = openInbox(false, 3);
        // The lower-case query still matches "Book Nook", and an empty query brings back all three
        // rows.
        assertEquals(List.of("Welcome to Book Nook"), search(inbox, "book"));
        assertEquals(3, search(inbox, "").size());
    }

    @Test
    public void refreshFetchesNewMessages() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        // The message is sent after the list has loaded, so only the refresh can bring it in.
        merchantSendsToAffiliate("Fresh news");
        clickMenu(inbox, R.id.action_refresh);
        // The refresh runs in the background, so the test polls until the fourth row appears.
        await(() -> list(inbox).getCount() == 4);
        assertEquals("Fresh news", subjects(inbox).get(0));
        assertTrue(markedUnread(inbox, 0));
    }

    @Test
    public void openingAnUnreadMessageShowsItAndMarksItRead() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        InboxDetailActivity detail = openMessage(inbox, 0);
        assertEquals("New spring campaign", ((TextView) detail.findViewById(R.id.tvsubject)).getText().toString());
        assertEquals("Gadget Hub", ((TextView) detail.findViewById(R.id.tvFrom)).getText().toString());
        WebView body = detail.findViewById(R.id.tvbody);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Our spring campaign starts Monday"));
        // Looks up message 1 in the local database; its read flag is stored as the string "true".
        assertEquals("true", stored(detail, 1).getRead());
        // Opening message 1 drops the Dashboard count from two unread messages to one.
        assertEquals("1", dashboardCount());
        // The server is updated asynchronously, so the test polls it. A failing lookup is rethrown
        // as an AssertionError so that it fails the test.
        await(() -> {
            try {
                return serverMessage(false, 1).getBoolean("Read");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void markUnreadFromTheDetail() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        InboxDetailActivity detail = openMessage(inbox, 1);
        clickMenu(detail, R.id.action_markunread);
        // The second click must not flip the message back to read, nor count it twice.
        clickMenu(detail, R.id.action_markunread);
        assertEquals("false", stored(detail, 2).getRead());
        // Two unread messages plus message 2 gives 3; counting message 2 twice would give 4.
        assertEquals("3", dashboardCount());
        await(() -> {
            try {
                return !serverMessage(false, 2).getBoolean("Read");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void deleteOneFromTheDetail() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        InboxDetailActivity detail = openMessage(inbox, 1);
        // Marking message 2 unread first means the deletion removes an unread message, so the
        // count must fall from 3 to 2.
        clickMenu(detail, R.id.action_markunread);
        assertEquals("3", dashboardCount());
        clickMenu(detail, R.id.action_delete);
        // Accepts the delete confirmation dialog.
        confirm();
        assertTrue(detail.isFinishing());
        await(() -> {
            try {
                // Both the server copy and the local row must be gone before the count is read.
                return serverMessage(false, 2) == null && stored(inbox, 2) == null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("2", dashboardCount());
        // Reopening the inbox with two rows shows that the deletion reached the stored list.
        InboxListActivity again = clickInbox(2);
        assertEquals(List.of("New spring campaign", "Welcome to Book Nook"), subjects(again));
    }

    @Test
    public void deleteSeveralFromTheList() throws Exception {
        InboxListActivity inbox = openInbox(true, 4);
        // Selects rows 0 and 3, which are message 6 (unread) and message 5 (read).
        ActionMode mode = select(inbox, 0, 3);
        assertEquals("2 Selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        await(() -> list(inbox).getCount() == 2);
        assertEquals(List.of("Question about product feed", "Application follow-up"), subjects(inbox));
        assertNull(serverMessage(true, 6));
        assertNull(serverMessage(true, 5));
        assertTrue(serverMessage(true, 4) != null && serverMessage(true, 7) != null);
        // one unread message (6) went
        assertEquals("1", dashboardCount());
    }

    @Test
    public void markSeveralReadThenUnreadFromTheList() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        // 1 unread and 2 read: only the first changes the unread count
        select(inbox, 0, 1).getMenu().performIdentifierAction(R.id.action_markread, 0);
        assertFalse(markedUnread(inbox, 0));
        // Row 0 here is message 1.
        assertEquals("true", stored(inbox, 1).getRead());
        await(() -> {
            try {
                return serverMessage(false, 1).getBoolean("Read") && serverMessage(false, 2).getBoolean("Read");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Message 1 takes the count from 2 to 1; message 2 was already read and changes nothing.
        assertEquals("1", dashboardCount());

        // The same two rows are selected again and marked unread, so the count goes from 1 to 3.
        select(inbox, 0, 1).getMenu().performIdentifierAction(R.id.action_markunread, 0);
        assertTrue(markedUnread(inbox, 0) && markedUnread(inbox, 1));
        assertEquals("false", stored(inbox, 2).getRead());
        await(() -> {
            try {
                return !serverMessage(false, 1).getBoolean("Read") && !serverMessage(false, 2).getBoolean("Read");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("3", dashboardCount());
    }

    @Test
    public void replyAndForwardOpenComposeFilledFromTheMessage() {
        InboxListActivity inbox = openInbox(false, 3);
        InboxDetailActivity detail = openMessage(inbox, 0);

        clickMenu(detail, R.id.action_reply);
        // The activity starts only after a background step, so the test polls for it.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent replyIntent = shadowOf(detail).peekNextStartedActivity();
        // A reply carries the message id and composeType "r", with no sentItem extra.
        assertEquals("1", replyIntent.getStringExtra("inboxId"));
        assertEquals("r", replyIntent.getStringExtra("composeType"));
        assertNull(replyIntent.getStringExtra("sentItem"));
        compose_message reply = open(detail, compose_message.class);
        assertEquals("RE: New spring campaign", ((TextView) reply.findViewById(R.id.subjectTxtBox)).getText().toString());
        List<?> to = ((ContactsCompletionView) reply.findViewById(R.id.searchView)).getObjects();
        assertEquals(1, to.size());
        assertEquals("Gadget Hub", ((Person) to.get(0)).getName());
        // The recipient's email field holds the sender's id 201, not an address.
        assertEquals("201", ((Person) to.get(0)).getEmail());
        // myweb is static, so the quoted body is read through the class, not through the reply
        // instance.
        String quoted = compose_message.myweb.getText();
        assertTrue(quoted, quoted.contains("Gadget Hub") && quoted.contains("Our spring campaign starts Monday"));

        clickMenu(detail, R.id.action_forward);
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        compose_message forward = open(detail, compose_message.class);
        assertEquals("FW: New spring campaign", ((TextView) forward.findViewById(R.id.subjectTxtBox)).getText().toString());
        // A forward starts with no recipients, unlike a reply.
        assertTrue(((ContactsCompletionView) forward.findViewById(R.id.searchView)).getObjects().isEmpty());
        assertTrue(compose_message.myweb.getText().contains("Our spring campaign starts Monday"));
    }

    // ---- the rules and branches these rest on ----

    @Test
    public void listIsFetchedAtMostHourlyAndOnlyOverAnAllowedNetwork() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        // Closing this screen lets each later clickInbox open a new one.
        inbox.finish();
        // A new message reaches the server after the first fetch, so the test shows whether a
        // later open fetched again.
        merchantSendsToAffiliate("Fresh news");
        // within the hour: the cached list, no fetch
        clickInbox(3).finish();

        // an hour later: offline, then on mobile data that the settings disallow, the cache stays
        Context app = RuntimeEnvironment.getApplication();
        // Moves the last fetch back 61 minutes, past the hour, so the next open may fetch again.
        app.getSharedPreferences(app.getString(R.string.update_times), Context.MODE_PRIVATE).edit()
                .putLong(InboxListFragment.lASTUPDATESTRINGINBOX, System.currentTimeMillis() - 61 * 60 * 1000L).commit();
        // With no network, the open shows the no-network toast and keeps the cached three rows.
        setNetwork(-1);
        clickInbox(3).finish();
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_title_mobile_data_key), false).commit();
        // Mobile data is now disallowed in the settings, so this open is refused with a different
        // toast.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        clickInbox(3).finish();
        assertEquals("No wifi access available, change settings to allow mobile data.", ShadowToast.getTextOfLatestToast());

        // on wifi it is fetched
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // On wifi the stale list is fetched, and the new message appears first among four rows.
        assertEquals("Fresh news", subjects(clickInbox(4)).get(0));
    }

    @Test
    public void messageWithoutBodyIsFetchedBeforeItOpensAndOneWithBodyOpensFromTheCache() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        // the list stores no bodies: opening needs the server
        assertNull(stored(inbox, 2).getBody());
        setNetwork(-1);
        ListView list = list(inbox);
        // Clicks row 1 (message 2) directly, because nothing may start here and the openMessage
        // helper cannot be used.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("No Network Connection!!!", ShadowToast.getTextOfLatestToast());
        // Without a network, no detail screen is started.
        assertNull(shadowOf(inbox).peekNextStartedActivity());

        // Mobile data is not disallowed in this test, so the body fetch goes ahead.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        openMessage(inbox, 1).finish();
        // The fetched body is now kept in the local row.
        assertTrue(stored(inbox, 2).getBody().startsWith("Hi Jane, the feed is at"));

        // fetched once, it opens offline; a message already read leaves the unread count
        setNetwork(-1);
        InboxDetailActivity detail = openMessage(inbox, 1);
        WebView body = detail.findViewById(R.id.tvbody);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Hi Jane, the feed is at"));
        // Message 2 was already read, so the count stays at 2.
        assertEquals("2", dashboardCount());
    }

    @Test
    public void unauthorisedFetchLogsOut() {
        Context app = RuntimeEnvironment.getApplication();
        // Signs in without opening the inbox, so the key is revoked before the first fetch.
        signInToDashboard(false);
        // the server no longer knows the key
        revokeKey();
        InboxListActivity inbox = clickInbox();
        // The screen finishes when the unauthorised answer arrives. The test then checks that
        // LoginActivity was started and that the stored key was cleared.
        await(inbox::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getSharedPreferences(app.getString(R.string.user_login), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.user_apikey), null));
    }

    @Test
    public void newMessageFetchesTheContactsWhenOverAnHourOldElseOpensComposeAtOnce() {
        InboxListActivity inbox = openInbox(false, 3);
        // fetched two hours ago (none kept): fetched again before compose opens
        inbox.getSharedPreferences(inbox.getString(R.string.update_times), Context.MODE_PRIVATE).edit()
                .putLong(inbox.getString(R.string.lastupdatecomposemessage), System.currentTimeMillis() - 7200000).commit();
        // The timestamp set above is 7200000 ms, two hours old, so the contacts are fetched before
        // compose opens.
        clickMenu(inbox, R.id.action_newMessage);
        await(() -> shadowOf(inbox).peekNextStartedActivity() != null);
        compose_message compose = open(inbox, compose_message.class);
        // The fetch filled the recipient adapter with two contacts.
        assertEquals(2, ((ContactsCompletionView) compose.findViewById(R.id.searchView)).getAdapter().getCount());
        // fetched just now: the menu's handler opens compose with no fetch to wait for
        inbox.onGroupItemClick(new RoboMenuItem(R.id.action_newMessage));
        assertEquals(compose_message.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }

    /** A merchant without a name is stored with the other contacts when they are fetched for a new message. */
    @Test
    public void newMessageContactsKeepAMerchantWithNoName() throws Exception {
        serveAMerchantWithNoName();
        InboxListActivity inbox = openInbox(false, 3);
        inbox.getSharedPreferences(inbox.getString(R.string.update_times), Context.MODE_PRIVATE).edit()
                .putLong(inbox.getString(R.string.lastupdatecomposemessage), 0).commit();
        clickMenu(inbox, R.id.action_newMessage);
        await(() -> shadowOf(inbox).peekNextStartedActivity() != null);
        // Five merchants are stored, the unnamed one among them.
        assertEquals(5, new DatabaseHandler(inbox).getMerchantCount());
    }

    // ---- turning the screen while a task runs ----

    /** Holds the background tasks started from now on, as if their answers were slow to come. */
    private static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        // Routes AsyncTask execution into the list, so tasks queue up without running until
        // released.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Lets the held tasks run and delivers their results. */
    private static void release(List<Runnable> held) {
        // Restores the executor before the held tasks run, so tasks they start are not held again.
        ShadowPausedAsyncTask.overrideExecutor(null);
        held.forEach(Runnable::run);
        // Running the main looper delivers the results the released tasks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turningTheInboxWhileNewMessageFetchesTheContactsStillOpensCompose() {
        InboxListActivity inbox = openInbox(false, 3);
        List<Runnable> held = holdTasks();
        // The contact fetch starts and is held; recreate then replaces the activity before its
        // result arrives.
        inbox.onGroupItemClick(new RoboMenuItem(R.id.action_newMessage));
        inbox.recreate();
        release(held);
        // The compose start is still recorded against the original activity once the fetch
        // completes.
        assertEquals(compose_message.class.getName(), shadowOf(inbox).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningTheInboxWhileItFetchesItsListOrAMessageLeavesItWorking() {
        signInToDashboard(false);
        List<Runnable> held = holdTasks();
        // The first list fetch is held across a rotation, and then released.
        clickInbox().recreate();
        release(held);

        // After release, the next open shows the three messages.
        InboxListActivity inbox = clickInbox(3);
        ListView list = list(inbox);
        held = holdTasks();
        // Clicking row 1 starts its body fetch, which is held while the screen rotates.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        inbox.recreate();
        release(held);
        // After release, message 2 opens with its subject.
        InboxDetailActivity detail = openMessage(clickInbox(3), 1);
        assertEquals("RE: Question about product feed", ((TextView) detail.findViewById(R.id.tvsubject)).getText().toString());
    }

    @Test
    public void turningTheInboxWhileRowsAreDeletedLeavesItWorking() throws Exception {
        InboxListActivity inbox = openInbox(true, 4);
        ActionMode mode = select(inbox, 0);
        List<Runnable> held = holdTasks();
        // The delete of message 6 is held while the screen rotates; once released it must still
        // reach the server.
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        inbox.recreate();
        release(held);
        assertNull(serverMessage(true, 6));
    }

    @Test
    public void turningTheMessageWhileReplyFetchesTheContactsLeavesReplyWorking() {
        InboxListActivity inbox = openInbox(false, 3);
        InboxDetailActivity detail = openMessage(inbox, 0);
        List<Runnable> held = holdTasks();
        // The reply's contact fetch is held while the detail screen rotates.
        detail.onGroupItemClick(new RoboMenuItem(R.id.action_reply));
        detail.recreate();
        release(held);

        // Opening the message again checks that reply still works after the interrupted fetch.
        InboxDetailActivity again = openMessage(inbox, 0);
        again.onGroupItemClick(new RoboMenuItem(R.id.action_reply));
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        compose_message reply = open(again, compose_message.class);
        assertEquals("RE: New spring campaign", ((TextView) reply.findViewById(R.id.subjectTxtBox)).getText().toString());
    }

    // ---- an unauthorised request when the network has gone or is not allowed ----

    private static void awaitToast(String text) {
        // Polls until the latest toast shows the given text.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void keptSignedIn(Activity screen) {
        assertFalse(screen.isFinishing());
        Context app = RuntimeEnvironment.getApplication();
        // The stored key must still be "revoked" rather than cleared, which
        // unauthorisedFetchLogsOut shows is what signing out does.
        assertEquals("revoked", app.getSharedPreferences(app.getString(R.string.user_login), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.user_apikey), null));
    }

    @Test
    public void unauthorisedSendWithoutAnAllowedNetworkSaysSo() {
        InboxListActivity inbox = openInbox(false, 3);
        clickMenu(inbox, R.id.action_newMessage);
        await(() -> shadowOf(inbox).peekNextStartedActivity() != null);
        compose_message compose = open(inbox, compose_message.class);
        ((TextView) compose.findViewById(R.id.subjectTxtBox)).setText("Hello");
        ContactsCompletionView to = compose.findViewById(R.id.searchView);
        // Adds the first contact as the recipient, so the send has an addressee.
        to.addObject(to.getAdapter().getItem(0));
        revokeKey();
        // Send: the page hands the body to WebAppInterface (Robolectric runs no JavaScript)
        compose.onGroupItemClick(new RoboMenuItem(R.id.action_send));
        compose_message.myweb.sendMessages("Hi");
        // The network drops after the send but before its answer is handled, so signing out finds
        // no network.
        offline();
        awaitToast("Network connection required to log out");

        onWifi();
        compose.onGroupItemClick(new RoboMenuItem(R.id.action_send));
        compose_message.myweb.sendMessages("Hi");
        // This time mobile data is disallowed, so the other toast shows.
        onDisallowedMobileData();
        awaitToast("No wifi access available, change settings to allow mobile data.");
        // Neither refusal signs the user out.
        keptSignedIn(compose);
    }

    @Test
    public void unauthorisedMessageFetchOrNewMessageWithoutAnAllowedNetworkSaysSo() {
        InboxListActivity inbox = openInbox(false, 3);
        revokeKey();
        // a message whose body is not kept yet: it is fetched; the looper turns once the network has gone
        ListView list = list(inbox);
        // Message 2's body is not stored yet, so this click sends a fetch with the revoked key.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        offline();
        awaitToast("Network connection required to log out");

        onWifi();
        // The new-message handler's server request is answered while mobile data is disallowed.
        inbox.onGroupItemClick(new RoboMenuItem(R.id.action_newMessage));
        onDisallowedMobileData();
        awaitToast("No wifi access available, change settings to allow mobile data.");
        keptSignedIn(inbox);
    }

    @Test
    public void unauthorisedReplyOrMarkUnreadWithoutAnAllowedNetworkSaysSo() {
        InboxListActivity inbox = openInbox(false, 3);
        InboxDetailActivity detail = openMessage(inbox, 0);
        revokeKey();
        // The reply's request is refused, and the network is gone when the answer is handled.
        detail.onGroupItemClick(new RoboMenuItem(R.id.action_reply));
        offline();
        awaitToast("Network connection required to log out");

        onWifi();
        // Marking the message unread sends an update with the revoked key, answered over
        // disallowed mobile data.
        detail.onGroupItemClick(new RoboMenuItem(R.id.action_markunread));
        onDisallowedMobileData();
        awaitToast("No wifi access available, change settings to allow mobile data.");
        // The detail screen stays open and the key is kept.
        keptSignedIn(detail);
    }
}
