package au.com.belderen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.belderen.data.Person;
import au.com.belderen.util.ContactsCompletionView;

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
 * affiliate has sent messages 1 (to Gadget Hub) and 2 (to two merchants).
 */
@RunWith(RobolectricTestRunner.class)
public class SentBoxTest extends MessagesTestSupport {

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
