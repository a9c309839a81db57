/*
 * Robolectric tests of the sent box reached from the inbox's Sent button, its detail screen,
 * delete, forward, new message and compose's Send. Each test runs against the test server loaded
 * with the data file, and server state is read back through serverGet to confirm deletes and
 * sends. A second group controls the app's AsyncTask work: holdTasks sends every task into the
 * waiting list, the test then changes the key, network or screen, and runTask lets the first held
 * task run on a plain worker thread. Contact fetching is steered through the update-times
 * preference, so a test chooses whether compose fetches contacts before it opens.
 */
package au.com.belderen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ActionMode;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.Person;
import au.com.belderen.util.ContactsCompletionView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;


/**
 * The sent box that the inbox's Sent button opens, and the compose screen's Send. The data file's
 * affiliate has sent messages 1 (to Gadget Hub) and 2 (to two merchants); the merchant 3 (to two
 * affiliates) and 4 (to Coastal Deals Blog).
 */
@RunWith(RobolectricTestRunner.class)
public class SentBoxTest extends MessagesTestSupport {

    /** Signs in, opens the inbox, then its Sent button, and waits until the sent box lists this many rows. */
    private SentListActivity openSent(boolean merchant, int rows) {
        // Waits for the inbox's own rows (4 for the merchant, 3 for the affiliate) so Sent is
        // tapped on a loaded screen.
        InboxListActivity inbox = openInbox(merchant, merchant ? 4 : 3);
        inbox.findViewById(R.id.btnSent).performClick();
        SentListActivity sent = open(inbox, SentListActivity.class);
        // The adapter check comes first because getCount is 0 both before loading and for an empty
        // box.
        await(() -> list(sent).getAdapter() != null && list(sent).getCount() == rows);
        return sent;
    }

    /** The server's sent box of the account, as the app's own URL gives it. */
    private static JSONArray serverSent(boolean merchant) throws Exception {
        // The empty suffix asks for the whole sent list; the response body is parsed as a JSON
        // array.
        return new JSONArray(serverGet(merchant ? R.string.apiMerchSentMessages : R.string.apiAfillSentMessages, "",
                merchant ? MERCHANT_KEY : AFFILIATE_KEY).getResponseData());
    }

    /** From the inbox, New message: the contacts are fetched, then compose opens. */
    private static compose_message newMessage(InboxListActivity inbox) {
        clickMenu(inbox, R.id.action_newMessage);
        // New message may fetch contacts before starting compose, so this waits; peeking leaves
        // the intent for open to take.
        await(() -> shadowOf(inbox).peekNextStartedActivity() != null);
        return open(inbox, compose_message.class);
    }

    /** Picks a contact from the recipient field's suggestions, as the user does by typing. */
    private static void addRecipient(compose_message compose, String name) {
        ContactsCompletionView to = compose.findViewById(R.id.searchView);
        // Scans the suggestion adapter for the first Person whose name matches exactly; addObject
        // adds it as a recipient token.
        for (int i = 0; i < to.getAdapter().getCount(); i++) {
            Person p = (Person) to.getAdapter().getItem(i);
            if (p.getName().equals(name)) {
                to.addObject(p);
                // Lets the main looper settle the token before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when the contacts fetch did not bring the named contact.
        throw new AssertionError(name + " is not among the contacts");
    }

    /** Send: the app asks compose.html for its body; the page hands it to WebAppInterface. */
    private static boolean send(compose_message compose, String body) {
        // compose_message builds its menu itself (Robolectric keeps no copy): its handler directly
        compose.onGroupItemClick(new RoboMenuItem(R.id.action_send));
        WebView page = compose.findViewById(R.id.webView);
        // The page is only told to run showAndroidToast once Send passes its subject and recipient
        // checks; false tells the caller Send stopped earlier.
        if (!"javascript:showAndroidToast()".equals(shadowOf(page).getLastLoadedUrl())) {
            return false;
        }
        // Robolectric runs no JavaScript: do what compose.html's showAndroidToast() does
        compose_message.myweb.sendMessages(body);
        return true;
    }

    private static JSONArray merchantInbox() throws Exception {
        return new JSONArray(serverGet(R.string.apiMerchInboxMessages, "", MERCHANT_KEY).getResponseData());
    }

    private static SharedPreferences updateTimes() {
        Context app = RuntimeEnvironment.getApplication();
        // The update-times preference file is the one the app reads to decide whether contacts are
        // stale.
        return app.getSharedPreferences(app.getString(R.string.update_times), Context.MODE_PRIVATE);
    }

    /** Records that the contacts were last fetched this long ago. */
    private static void contactsFetched(long millisAgo) {
        // Stores now minus the offset: 300000 ms is five minutes ago, 7200000 ms two hours ago, on
        // either side of the hour the tests rely on.
        updateTimes().edit().putLong(RuntimeEnvironment.getApplication().getString(R.string.lastupdatecomposemessage),
                System.currentTimeMillis() - millisAgo).commit();
    }

    private static boolean contactsFetchedJustNow() {
        long at = updateTimes().getLong(RuntimeEnvironment.getApplication().getString(R.string.lastupdatecomposemessage), 0);
        // Counts as just now only within the last 60 seconds; a key never written reads as 0 and
        // gives false.
        return at > System.currentTimeMillis() - 60000;
    }

    /** Serves the data file with the affiliate's second sent message listed without its body: opening it fetches it. */
    private void serveAMessageWithoutBody() throws Exception {
        JSONObject data = data();
        // Index 1 of the sent array is the affiliate's second message; a JSON null body makes
        // opening it fetch the body from the server.
        data.getJSONArray("sent").getJSONObject(1).put("Body", JSONObject.NULL);
        serve(data);
    }

    /** The app's background tasks wait here, from holdTasks() on, until runTask() runs the first. */
    private final List<Runnable> waiting = new CopyOnWriteArrayList<>();

    private void holdTasks() {
        // From here on, every AsyncTask of the test is queued in waiting instead of run, until
        // runTask takes it.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
    }

    /** Runs the first waiting task's background work on a thread without a Looper, as on a device; its crash fails the test. */
    private void runTask() throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // remove(0) takes the oldest task and throws if none is queued; get() rethrows a crash
            // in the task as ExecutionException, which fails the test.
            worker.submit(waiting.remove(0)).get();
        } finally {
            // The worker is shut down even when the task fails, so no thread outlives the test.
            worker.shutdown();
        }
        // Idling runs what the task posted back to the main thread, such as its result handling
        // and toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The action's request is refused, and the network is gone by then: the logout asks for a network. */
    private void refusedAsTheNetworkGoes(Runnable action) throws Exception {
        // The key is refused before the action so its request fails; holding tasks lets the
        // network go off after the request is queued but before it runs.
        keyExpires();
        holdTasks();
        action.run();
        offline();
        runTask();
        // The refused request leads to a logout, which finds no network and says so.
        assertEquals("Network connection required to log out", ShadowToast.getTextOfLatestToast());
    }

    /** The screen is turned (made again) while the action's task runs; the old screen's task then ends. */
    private void turnedWhileRunning(Activity screen, Runnable action) throws Exception {
        holdTasks();
        action.run();
        // The screen is recreated while its task is held, then idled so the new instance finishes
        // its lifecycle.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The old screen's task finishes only now; the test passes if its result handling does not
        // crash on the replaced screen.
        runTask();
    }

    /** Takes the menu action and returns the compose screen that it opens, with or without a fetch first. */
    private static compose_message composeFrom(Activity screen, Runnable menuAction) {
        menuAction.run();
        // Waits because the action may fetch contacts before starting compose.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return open(screen, compose_message.class);
    }

    /**
     * Unlike openRow this does not wait for a detail screen, since in the refused and turned cases
     * none may start.
     */
    private static void tapRow(SentListActivity sent, int position) {
        ListView list = list(sent);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void deleteRows(SentListActivity sent) {
        // Rows 0 and 1 are checked to start the action mode, and its Delete is confirmed in the
        // dialog.
        select(sent, 0, 1).getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
    }

    @Test
    public void sentButtonOpensTheSentBoxWithTheAccountsSentMessages() {
        InboxListActivity inbox = openInbox(false, 3);
        inbox.findViewById(R.id.btnSent).performClick();
        SentListActivity sent = open(inbox, SentListActivity.class);
        ListView list = list(sent);
        // The affiliate's sent messages are 1 and 2 from the data file.
        await(() -> list.getAdapter() != null && list.getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Question about product feed", text(first, R.id.tvsubject));
        assertEquals("Gadget Hub", text(first, R.id.tvfrom));
        assertEquals("Holiday promotion ideas", text(second, R.id.tvsubject));
        // A message to more than one recipient shows the recipient count instead of a name.
        assertEquals("2 Recipients", text(second, R.id.tvfrom));
    }

    @Test
    public void merchantSentBoxListsItsMessagesWithTheirRecipients() {
        SentListActivity sent = openSent(true, 2);
        assertEquals(List.of("New spring campaign", "RE: Question about product feed"), subjects(sent));
        ListView list = list(sent);
        // Row 0 is message 3, sent to two affiliates; row 1 is message 4.
        assertEquals("2 Recipients", text(list.getAdapter().getView(0, null, list), R.id.tvfrom));
        assertEquals("Coastal Deals Blog", text(list.getAdapter().getView(1, null, list), R.id.tvfrom));
    }

    @Test
    public void aRowReusedForABlankSubjectShowsNoOldSubject() throws Exception {
        merchantSendsToAffiliate(" ");
        SentListActivity sent = openSent(true, 3);
        ListView list = list(sent);
        // the newest first: the blank subject, then "New spring campaign"
        View row = list.getAdapter().getView(1, null, list);
        // Passing the row built for position 1 as the recycled view checks that a blank subject
        // clears the text left over from that row.
        assertEquals("", text(list.getAdapter().getView(0, row, list), R.id.tvsubject));
    }

    @Test
    public void searchNarrowsTheSentBox() {
        SentListActivity sent = openSent(false, 2);
        // The lower-case query still matches "Holiday promotion ideas".
        assertEquals(List.of("Holiday promotion ideas"), search(sent, "holiday"));
        // An empty query brings back both rows.
        assertEquals(2, search(sent, "").size());
    }

    @Test
    public void openingASentMessageFetchesItsBodyAndShowsIt() throws Exception {
        SentListActivity sent = openSent(false, 2);
        // Row 1 is message 2, sent to Gadget Hub and Book Nook.
        SentDetailActivity detail = openRow(sent, 1, SentDetailActivity.class);
        View shown = detail.findViewById(R.id.sent_detail_container);
        assertEquals("Holiday promotion ideas", text(shown, R.id.tvsubject));
        assertEquals("Gadget Hub, Book Nook", text(shown, R.id.tvTo));
        // In the sent box, From shows the signed-in affiliate.
        assertEquals("Coastal Deals Blog", text(shown, R.id.tvFrom));
        WebView body = detail.findViewById(R.id.tvbody);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("I would like to run a holiday"));
        // The fetched body is also stored under the message's server id.
        assertTrue(new DatabaseHandler(detail).getSentByMsgId("2").getBody().contains("I would like to run a holiday"));
    }

    @Test
    public void deleteOneFromTheDetail() throws Exception {
        SentListActivity sent = openSent(true, 2);
        // Row 0 of the merchant's sent box is message 3.
        SentDetailActivity detail = openRow(sent, 0, SentDetailActivity.class);
        detail.onGroupItemClick(new RoboMenuItem(R.id.action_delete));
        confirm();
        // The detail closes as soon as the delete is confirmed, before the server has answered.
        assertTrue(detail.isFinishing());
        // The delete runs in the background, so the server is polled until one message is left;
        // any fetch error fails the test.
        await(() -> {
            try {
                return serverSent(true).length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The remaining message is 4, so message 3 was the one removed.
        assertEquals(4, serverSent(true).getJSONObject(0).getInt("Id"));
        // The local copy of message 3 is removed as well.
        await(() -> new DatabaseHandler(sent).getSentIdCount("3") == 0);
    }

    @Test
    public void deleteSeveralByLongPress() throws Exception {
        // the merchant's rows are 1 and 2 here, 3 and 4 on the server: the server ids must go
        SentListActivity sent = openSent(true, 2);
        ActionMode mode = select(sent, 0, 1);
        // The title counts the checked rows.
        assertEquals("2 Selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        await(() -> list(sent).getCount() == 0);
        // gone from the store too, so the list stays empty when it is built again
        assertTrue(new DatabaseHandler(sent).getAllSents(null).isEmpty());
        assertEquals(0, serverSent(true).length());
        // The affiliate's two sent messages stay untouched.
        assertEquals(2, serverSent(false).length());
    }

    @Test
    public void forwardOpensComposeFilledWithTheMessage() {
        SentListActivity sent = openSent(false, 2);
        SentDetailActivity detail = openRow(sent, 0, SentDetailActivity.class);
        // contacts fetched a few minutes ago: compose opens straight away on them
        contactsFetched(300000);
        // With contacts only five minutes old, forward starts compose at once, so no wait is
        // needed.
        detail.onGroupItemClick(new RoboMenuItem(R.id.action_forward));
        compose_message forward = open(detail, compose_message.class);
        assertEquals("FW: Question about product feed", ((TextView) forward.findViewById(R.id.subjectTxtBox)).getText().toString());
        // Forward fills the subject and body but no recipients.
        assertTrue(((ContactsCompletionView) forward.findViewById(R.id.searchView)).getObjects().isEmpty());
        assertTrue(compose_message.myweb.getText().contains("is there a product feed"));
    }

    @Test
    public void forwardFetchesContactsOverAnHourOldAgain() {
        SentDetailActivity detail = openRow(openSent(false, 2), 0, SentDetailActivity.class);
        // Two hours old is past the hour, so forward must fetch contacts first.
        contactsFetched(7200000);
        composeFrom(detail, () -> detail.onGroupItemClick(new RoboMenuItem(R.id.action_forward)));
        assertTrue(contactsFetchedJustNow());
    }

    @Test
    public void forwardRefusedAsTheNetworkGoesOpensNoCompose() throws Exception {
        SentDetailActivity detail = openRow(openSent(false, 2), 0, SentDetailActivity.class);
        refusedAsTheNetworkGoes(() -> detail.onGroupItemClick(new RoboMenuItem(R.id.action_forward)));
        // Neither compose opened nor contacts were recorded as fetched.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(contactsFetchedJustNow());
    }

    @Test
    public void turningTheDetailWhileForwardFetchesContacts() throws Exception {
        SentDetailActivity detail = openRow(openSent(false, 2), 0, SentDetailActivity.class);
        // Passes if the old detail's finishing fetch does not crash after the turn.
        turnedWhileRunning(detail, () -> detail.onGroupItemClick(new RoboMenuItem(R.id.action_forward)));
    }

    @Test
    public void deleteFromTheDetailRefusedAsTheNetworkGoes() throws Exception {
        SentDetailActivity detail = openRow(openSent(false, 2), 0, SentDetailActivity.class);
        refusedAsTheNetworkGoes(() -> {
            // The confirm runs inside the action, so the delete request itself is the task that is
            // held.
            detail.onGroupItemClick(new RoboMenuItem(R.id.action_delete));
            confirm();
        });
    }

    @Test
    public void newMessageFromTheSentBoxShowsThereAfterRefresh() throws Exception {
        SentListActivity sent = openSent(true, 2);
        // New message is taken from the sent box's own menu.
        sent.onGroupItemClick(new RoboMenuItem(R.id.action_newMessage));
        await(() -> shadowOf(sent).peekNextStartedActivity() != null);
        compose_message compose = open(sent, compose_message.class);
        addRecipient(compose, "Coastal Deals Blog");
        ((TextView) compose.findViewById(R.id.subjectTxtBox)).setText("Autumn rates");
        assertTrue(send(compose, "Rates go up in autumn."));
        await(compose::isFinishing);

        // The sent box only shows the new message after an explicit refresh.
        clickMenu(sent, R.id.action_refresh);
        await(() -> list(sent).getCount() == 3);
        assertEquals("Autumn rates", subjects(sent).get(0));
        ListView list = list(sent);
        assertEquals("Coastal Deals Blog", text(list.getAdapter().getView(0, null, list), R.id.tvfrom));
        JSONArray affiliateInbox = new JSONArray(serverGet(R.string.apiAfillInboxMessages, "", AFFILIATE_KEY).getResponseData());
        // The new message is the last one in the affiliate's inbox on the server.
        assertEquals("Autumn rates", affiliateInbox.getJSONObject(affiliateInbox.length() - 1).getString("Subject"));
    }

    @Test
    public void newMessageFetchesContactsOnlyWhenOverAnHourOld() {
        SentListActivity sent = openSent(false, 2);
        contactsFetched(300000);
        sent.onGroupItemClick(new RoboMenuItem(R.id.action_newMessage));
        // Five minutes old: compose opens straight away without a fetch.
        open(sent, compose_message.class);
        contactsFetched(7200000);
        // Two hours old: this time compose waits on a fetch.
        composeFrom(sent, () -> sent.onGroupItemClick(new RoboMenuItem(R.id.action_newMessage)));
        assertTrue(contactsFetchedJustNow());
    }

    @Test
    public void aMerchantWithNoNameIsStoredWithTheRest() throws Exception {
        serveAMerchantWithNoName();
        SentListActivity sent = openSent(false, 2);
        // addRecipient throws if Book Nook is missing, so this fails when the nameless merchant
        // drops the other contacts.
        addRecipient(composeFrom(sent, () -> sent.onGroupItemClick(new RoboMenuItem(R.id.action_newMessage))), "Book Nook");
        // forward, an hour later, fetches them again
        SentDetailActivity detail = openRow(sent, 0, SentDetailActivity.class);
        contactsFetched(7200000);
        // The fetch done by forward must keep the other contacts too.
        addRecipient(composeFrom(detail, () -> detail.onGroupItemClick(new RoboMenuItem(R.id.action_forward))), "Book Nook");
    }

    @Test
    public void newMessageRefusedAsTheNetworkGoesOpensNoCompose() throws Exception {
        SentListActivity sent = openSent(false, 2);
        refusedAsTheNetworkGoes(() -> sent.onGroupItemClick(new RoboMenuItem(R.id.action_newMessage)));
        // Neither compose opened nor contacts were recorded as fetched.
        assertNull(shadowOf(sent).getNextStartedActivity());
        assertFalse(contactsFetchedJustNow());
    }

    @Test
    public void turningTheSentBoxWhileNewMessageFetchesContacts() throws Exception {
        SentListActivity sent = openSent(false, 2);
        turnedWhileRunning(sent, () -> sent.onGroupItemClick(new RoboMenuItem(R.id.action_newMessage)));
    }

    @Test
    public void sendingFromComposeReachesTheRecipientsInbox() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        compose_message compose = newMessage(inbox);
        addRecipient(compose, "Gadget Hub");
        ((TextView) compose.findViewById(R.id.subjectTxtBox)).setText("Banner \"sizes\"");
        assertTrue(send(compose, "Which sizes do you need?\nThanks, \"Jane\""));
        await(compose::isFinishing);
        // The result code tells the opener that a message was sent.
        assertEquals(1, shadowOf(compose).getResultCode());

        // The merchant's inbox held 4 messages, so index 4 is the new one; quotes and the newline
        // in subject and body must arrive unchanged.
        JSONObject arrived = merchantInbox().getJSONObject(4);
        assertEquals("Banner \"sizes\"", arrived.getString("Subject"));
        assertEquals("Which sizes do you need?\nThanks, \"Jane\"", arrived.getString("Body"));
        // The sender is the signed-in affiliate.
        assertEquals("Coastal Deals Blog", arrived.getString("SenderName"));
        assertFalse(arrived.getBoolean("Read"));
    }

    @Test
    public void sendNeedsSubjectAndRecipients() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        compose_message compose = newMessage(inbox);
        // The subject is checked before the recipients, so an empty form names the subject.
        assertFalse(send(compose, "Hello"));
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        ((TextView) compose.findViewById(R.id.subjectTxtBox)).setText("Hello");
        assertFalse(send(compose, "Hello"));
        assertEquals("Please enter recipients", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
        // No message reached the merchant's inbox.
        assertEquals(4, merchantInbox().length());
    }

    @Test
    public void unauthorisedSendLogsOut() {
        Context app = RuntimeEnvironment.getApplication();
        InboxListActivity inbox = openInbox(false, 3);
        compose_message compose = newMessage(inbox);
        addRecipient(compose, "Gadget Hub");
        ((TextView) compose.findViewById(R.id.subjectTxtBox)).setText("Hello");
        // the server no longer knows the key
        revokeKey();
        // Send still passes its own checks; the server's refusal comes after.
        assertTrue(send(compose, "Hello"));
        await(compose::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        // The stored API key is cleared on logout.
        assertNull(app.getSharedPreferences(app.getString(R.string.user_login), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.user_apikey), null));
    }

    @Test
    public void refusedLogoutIsSentOnce() throws Exception {
        SentListActivity sent = openSent(false, 2);
        keyExpires();
        holdTasks();
        clickMenu(sent, R.id.action_refresh);
        runTask(); // the list, refused
        runTask(); // the logout, refused too
        // The refused logout queues no further task, so the logout is requested once.
        assertTrue(waiting.isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(sent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshRefusedAsTheNetworkGoes() throws Exception {
        SentListActivity sent = openSent(false, 2);
        refusedAsTheNetworkGoes(() -> clickMenu(sent, R.id.action_refresh));
    }

    @Test
    public void refreshRefusedOnMobileDataNotAllowedSaysWhy() throws Exception {
        SentListActivity sent = openSent(false, 2);
        keyExpires();
        holdTasks();
        clickMenu(sent, R.id.action_refresh);
        // The network changes to disallowed mobile data after the refresh is queued, so the
        // logout's failure message names the setting.
        onDisallowedMobileData();
        runTask();
        assertEquals("No wifi access available, change settings to allow mobile data.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingARowRefusedAsTheNetworkGoes() throws Exception {
        serveAMessageWithoutBody();
        SentListActivity sent = openSent(false, 2);
        // Row 1 has no stored body, so tapping it starts a fetch that is refused.
        refusedAsTheNetworkGoes(() -> tapRow(sent, 1));
    }

    @Test
    public void deleteByLongPressRefusedAsTheNetworkGoes() throws Exception {
        SentListActivity sent = openSent(false, 2);
        refusedAsTheNetworkGoes(() -> deleteRows(sent));
    }

    @Test
    public void turningTheSentBoxWhileItLoads() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        // Tasks are held before Sent, so the sent box's first load is the held task.
        holdTasks();
        inbox.findViewById(R.id.btnSent).performClick();
        SentListActivity sent = open(inbox, SentListActivity.class);
        sent.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The old screen's load finishes after the turn; the test passes if nothing crashes.
        runTask();
    }

    @Test
    public void turningTheSentBoxWhileARowLoads() throws Exception {
        serveAMessageWithoutBody();
        SentListActivity sent = openSent(false, 2);
        // The held task is the body fetch for row 1.
        turnedWhileRunning(sent, () -> tapRow(sent, 1));
    }

    @Test
    public void turningTheSentBoxWhileRowsAreDeleted() throws Exception {
        SentListActivity sent = openSent(false, 2);
        // The held task is the delete of both rows.
        turnedWhileRunning(sent, () -> deleteRows(sent));
    }
}
