/*
 * Checks Utils.sha1 against a signature built here with the JDK. The base string is the
 * upper-cased method, then the URL with its host lower-cased and its query dropped, then the
 * parameters sorted ignoring case. Each part is percent-encoded, the result is signed with
 * HMAC-SHA1, and the signature is Base64-encoded and then URL-encoded.
 */
package au.com.belderen.util;

import static org.junit.Assert.assertEquals;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** HMAC-SHA1 of the base string, Base64, then percent-encoded as a query value. */
    private static String expected(String base) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("s3cret".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String b64 = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        return URLEncoder.encode(b64, "UTF-8");
    }

    @Test
    public void signsMethodUrlAndOneParameter() throws Exception {
        String sig = Utils.sha1("post", "http://LOCALHOST:8765/affiliate/settings?apiKey=K1", "s3cret",
                new ArrayList<>(Arrays.asList("apiKey=K1")));
        assertEquals(expected("POST&http%3A%2F%2Flocalhost%3A8765%2Faffiliate%2Fsettings&apiKey%3DK1"), sig);
    }

    @Test
    public void sortsParametersIgnoringCaseAndEncodesLaterOnesWithTheirAmpersand() throws Exception {
        String sig = Utils.sha1("VOID", "http://localhost:8765/merchant/transactions/5/?apiKey=K1", "s3cret",
                new ArrayList<>(Arrays.asList("voidReason=Bad order*", "apiKey=K1")));
        // apiKey sorts before voidReason. The first parameter follows a plain '&', but the second
        // is encoded together with its '&' as %26, and its space and '*' become %20 and %2A.
        assertEquals(expected("VOID&http%3A%2F%2Flocalhost%3A8765%2Fmerchant%2Ftransactions%2F5%2F"
                + "&apiKey%3DK1%26voidReason%3DBad%20order%2A"), sig);
    }
}
