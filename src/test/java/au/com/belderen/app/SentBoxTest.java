package au.com.belderen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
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
        InboxListActivity inbox = openInbox(merchant, merchant ? 4 : 3);
        inbox.findViewById(R.id.btnSent).performClick();
        SentListActivity sent = open(inbox, SentListActivity.class);
        await(() -> list(sent).getAdapter() != null && list(sent).getCount() == rows);
        return sent;
    }

    /** The server's sent box of the account, as the app's own URL gives it. */
    private static JSONArray serverSent(boolean merchant) throws Exception {
        return new JSONArray(serverGet(merchant ? R.string.apiMerchSentMessages : R.string.apiAfillSentMessages, "",
                merchant ? MERCHANT_KEY : AFFILIATE_KEY).getResponseData());
    }

    /** From the inbox, New message: the contacts are fetched, then compose opens. */
    private static compose_message newMessage(InboxListActivity inbox) {
        clickMenu(inbox, R.id.action_newMessage);
        await(() -> shadowOf(inbox).peekNextStartedActivity() != null);
        return open(inbox, compose_message.class);
    }

    /** Picks a contact from the recipient field's suggestions, as the user does by typing. */
    private static void addRecipient(compose_message compose, String name) {
        ContactsCompletionView to = compose.findViewById(R.id.searchView);
        for (int i = 0; i < to.getAdapter().getCount(); i++) {
            Person p = (Person) to.getAdapter().getItem(i);
            if (p.getName().equals(name)) {
                to.addObject(p);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " is not among the contacts");
    }

    /** Send: the app asks compose.html for its body; the page hands it to WebAppInterface. */
    private static boolean send(compose_message compose, String body) {
        // compose_message builds its menu itself (Robolectric keeps no copy): its handler directly
        compose.onGroupItemClick(new RoboMenuItem(R.id.action_send));
        WebView page = compose.findViewById(R.id.webView);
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

    @Test
    public void sentButtonOpensTheSentBoxWithTheAccountsSentMessages() {
        InboxListActivity inbox = openInbox(false, 3);
        inbox.findViewById(R.id.btnSent).performClick();
        SentListActivity sent = open(inbox, SentListActivity.class);
        ListView list = list(sent);
        await(() -> list.getAdapter() != null && list.getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Question about product feed", text(first, R.id.tvsubject));
        assertEquals("Gadget Hub", text(first, R.id.tvfrom));
        assertEquals("Holiday promotion ideas", text(second, R.id.tvsubject));
        assertEquals("2 Recipients", text(second, R.id.tvfrom));
    }

    @Test
    public void merchantSentBoxListsItsMessagesWithTheirRecipients() {
        SentListActivity sent = openSent(true, 2);
        assertEquals(List.of("New spring campaign", "RE: Question about product feed"), subjects(sent));
        ListView list = list(sent);
        assertEquals("2 Recipients", text(list.getAdapter().getView(0, null, list), R.id.tvfrom));
        assertEquals("Coastal Deals Blog", text(list.getAdapter().getView(1, null, list), R.id.tvfrom));
    }

    @Test
    public void searchNarrowsTheSentBox() {
        SentListActivity sent = openSent(false, 2);
        assertEquals(List.of("Holiday promotion ideas"), search(sent, "holiday"));
        assertEquals(2, search(sent, "").size());
    }

    @Test
    public void openingASentMessageFetchesItsBodyAndShowsIt() throws Exception {
        SentListActivity sent = openSent(false, 2);
        SentDetailActivity detail = openRow(sent, 1, SentDetailActivity.class);
        View shown = detail.findViewById(R.id.sent_detail_container);
        assertEquals("Holiday promotion ideas", text(shown, R.id.tvsubject));
        assertEquals("Gadget Hub, Book Nook", text(shown, R.id.tvTo));
        assertEquals("Coastal Deals Blog", text(shown, R.id.tvFrom));
        WebView body = detail.findViewById(R.id.tvbody);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("I would like to run a holiday"));
        assertTrue(new DatabaseHandler(detail).getSentByMsgId("2").getBody().contains("I would like to run a holiday"));
    }

    @Test
    public void deleteOneFromTheDetail() throws Exception {
        SentListActivity sent = openSent(true, 2);
        SentDetailActivity detail = openRow(sent, 0, SentDetailActivity.class);
        detail.onGroupItemClick(new RoboMenuItem(R.id.action_delete));
        confirm();
        assertTrue(detail.isFinishing());
        await(() -> {
            try {
                return serverSent(true).length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(4, serverSent(true).getJSONObject(0).getInt("Id"));
        await(() -> new DatabaseHandler(sent).getSentIdCount("3") == 0);
    }

    @Test
    public void deleteSeveralByLongPress() throws Exception {
        // the merchant's rows are 1 and 2 here, 3 and 4 on the server: the server ids must go
        SentListActivity sent = openSent(true, 2);
        ActionMode mode = select(sent, 0, 1);
        assertEquals("2 Selected", mode.getTitle().toString());
        mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        confirm();
        await(() -> list(sent).getCount() == 0);
        // gone from the store too, so the list stays empty when it is built again
        assertTrue(new DatabaseHandler(sent).getAllSents(null).isEmpty());
        assertEquals(0, serverSent(true).length());
        assertEquals(2, serverSent(false).length());
    }

    @Test
    public void forwardOpensComposeFilledWithTheMessage() {
        SentListActivity sent = openSent(false, 2);
        SentDetailActivity detail = openRow(sent, 0, SentDetailActivity.class);
        // contacts fetched over an hour ago: compose opens straight away on them
        detail.getSharedPreferences(detail.getString(R.string.update_times), Context.MODE_PRIVATE).edit()
                .putLong(detail.getString(R.string.lastupdatecomposemessage), System.currentTimeMillis() - 7200000).commit();
        detail.onGroupItemClick(new RoboMenuItem(R.id.action_forward));
        compose_message forward = open(detail, compose_message.class);
        assertEquals("FW: Question about product feed", ((TextView) forward.findViewById(R.id.subjectTxtBox)).getText().toString());
        assertTrue(((ContactsCompletionView) forward.findViewById(R.id.searchView)).getObjects().isEmpty());
        assertTrue(compose_message.myweb.getText().contains("is there a product feed"));
    }

    @Test
    public void newMessageFromTheSentBoxShowsThereAfterRefresh() throws Exception {
        SentListActivity sent = openSent(true, 2);
        sent.onGroupItemClick(new RoboMenuItem(R.id.action_newMessage));
        await(() -> shadowOf(sent).peekNextStartedActivity() != null);
        compose_message compose = open(sent, compose_message.class);
        addRecipient(compose, "Coastal Deals Blog");
        ((TextView) compose.findViewById(R.id.subjectTxtBox)).setText("Autumn rates");
        assertTrue(send(compose, "Rates go up in autumn."));
        await(compose::isFinishing);

        clickMenu(sent, R.id.action_refresh);
        await(() -> list(sent).getCount() == 3);
        assertEquals("Autumn rates", subjects(sent).get(0));
        ListView list = list(sent);
        assertEquals("Coastal Deals Blog", text(list.getAdapter().getView(0, null, list), R.id.tvfrom));
        JSONArray affiliateInbox = new JSONArray(serverGet(R.string.apiAfillInboxMessages, "", AFFILIATE_KEY).getResponseData());
        assertEquals("Autumn rates", affiliateInbox.getJSONObject(affiliateInbox.length() - 1).getString("Subject"));
    }

    @Test
    public void sendingFromComposeReachesTheRecipientsInbox() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        compose_message compose = newMessage(inbox);
        addRecipient(compose, "Gadget Hub");
        ((TextView) compose.findViewById(R.id.subjectTxtBox)).setText("Banner \"sizes\"");
        assertTrue(send(compose, "Which sizes do you need?\nThanks, \"Jane\""));
        await(compose::isFinishing);
        assertEquals(1, shadowOf(compose).getResultCode());

        JSONObject arrived = merchantInbox().getJSONObject(4);
        assertEquals("Banner \"sizes\"", arrived.getString("Subject"));
        assertEquals("Which sizes do you need?\nThanks, \"Jane\"", arrived.getString("Body"));
        assertEquals("Coastal Deals Blog", arrived.getString("SenderName"));
        assertFalse(arrived.getBoolean("Read"));
    }

    @Test
    public void sendNeedsSubjectAndRecipients() throws Exception {
        InboxListActivity inbox = openInbox(false, 3);
        compose_message compose = newMessage(inbox);
        assertFalse(send(compose, "Hello"));
        assertEquals("Please enter subject", ShadowToast.getTextOfLatestToast());
        ((TextView) compose.findViewById(R.id.subjectTxtBox)).setText("Hello");
        assertFalse(send(compose, "Hello"));
        assertEquals("Please enter recipients", ShadowToast.getTextOfLatestToast());
        assertFalse(compose.isFinishing());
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
        app.getSharedPreferences(app.getString(R.string.user_login), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.user_apikey), "revoked").commit();
        assertTrue(send(compose, "Hello"));
        await(compose::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getSharedPreferences(app.getString(R.string.user_login), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.user_apikey), null));
    }
}
