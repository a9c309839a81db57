/*
 * Stands in for the app's REST server, which can't be had here. It serves the endpoints the app
 * calls (shared api.md) on the loopback address only, from the accounts and records in a data file
 * (stubs/data.json): every answer is computed from that data for the calling account, and writes
 * change it in memory for the rest of the run (the file is never written).
 * Run: mvn -q compile exec:java (from the project root; port 8765, stubs/data.json).
 * Tests: ReplacementServer s = ReplacementServer.start(8765, "stubs/data.json"); ... s.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ReplacementServer {

    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    private final HttpServer http;
    private final JSONObject data;

    /** A status code and a body (JSONObject, JSONArray or null for none). */
    record Answer(int code, Object body) {}

    /** Thrown to answer with a bare status code. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code) { super(null, null, false, false); this.code = code; }
    }

    private ReplacementServer(int port, String dataFile) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(dataFile + ": " + e.getMessage());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle); // no executor: one request at a time
        http.start();
    }

    public static ReplacementServer start(int port, String dataFile) throws IOException {
        return new ReplacementServer(port, dataFile);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(8765, "stubs/data.json");
        System.out.println("Replacement server on http://localhost:8765 (Ctrl-C stops it)");
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer a;
        try {
            a = route(ex);
        } catch (Fail f) {
            a = new Answer(f.code, null);
        } catch (JSONException | IllegalArgumentException | java.time.DateTimeException e) {
            a = new Answer(400, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            a = new Answer(500, null);
        }
        if (a.body() == null) {
            ex.sendResponseHeaders(a.code(), -1);
        } else {
            byte[] b = a.body().toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(a.code(), b.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(b); }
        }
        ex.close();
    }

    private Answer route(HttpExchange ex) throws IOException, JSONException {
        String path = ex.getRequestURI().getPath();
        List<String[]> query = new ArrayList<>();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int i = part.indexOf('=');
            String[] kv = {dec(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : dec(part.substring(i + 1))};
            query.add(kv);
            q.put(kv[0], kv[1]);
        }
        String[] seg = path.replaceAll("^/+|/+$", "").split("/");
        boolean aff = seg[0].equals("affiliate");
        if (!aff && !seg[0].equals("merchant")) throw new Fail(404);

        JSONObject acc = find(data.getJSONArray("accounts"), "apiKey", q.get("apiKey"));
        if (acc == null) throw new Fail(401);
        if (!acc.getString("Type").equalsIgnoreCase(seg[0])) throw new Fail(403); // a known key in the other realm
        int me = acc.getInt("Id");

        String method = ex.getRequestMethod();
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if (method.equals("POST") && override != null) method = override.toUpperCase();
        if (!method.equals("GET")) checkSignature(ex, method, query, acc.getString("secret"));

        // "messages/sent/12" -> resource "messages/sent/{id}", id 12
        Integer id = null;
        int n = seg.length;
        if (n > 2 && seg[n - 1].matches("\\d+")) id = Integer.valueOf(seg[--n]);
        String res = String.join("/", Arrays.copyOfRange(seg, 1, n)) + (id != null ? "/{id}" : "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

        switch (method + " " + res) {
            case "GET dashboard": return ok(dashboard(acc, aff));
            case "GET reports/date": return ok(dated(own("reports", me), q));
            case "POST settings": {
                JSONObject s = new JSONObject(body);
                for (String k : new String[] {"PushNotificationID", "ApplicationFlags"}) acc.put(k, s.has(k) ? s.get(k) : JSONObject.NULL);
                return new Answer(204, null);
            }
            case "GET merchants": if (aff) return ok(merchants(me)); break;
            case "GET affiliates": if (!aff) return ok(affiliates(me, null)); break;
            case "GET affiliates/{id}": if (!aff) return ok(one(affiliates(me, id), id)); break;
            case "GET transactions": return ok(dated(transactions(me, aff), q));
            case "APPROVE transactions/{id}":
            case "VOID transactions/{id}": if (!aff) return ok(judge(me, id, method, q.get("voidReason"))); break;
            case "GET invoices": if (aff) return ok(dated(own("invoices", me), q)); break;
            case "GET payments": return ok(dated(own("payments", me), q));
            case "GET messages/sent": return ok(own("sent", me));
            case "GET messages/inbox": return ok(own("inbox", me));
            case "GET messages/sent/{id}": return ok(one(own("sent", me), id));
            case "GET messages/inbox/{id}": return ok(one(own("inbox", me), id));
            case "POST messages/sent": return new Answer(201, send(me, aff, new JSONObject(body)));
            case "DELETE messages/sent/{id}": return delete("sent", me, new JSONArray().put(id), true);
            case "DELETE messages/inbox/{id}": return delete("inbox", me, new JSONArray().put(id), true);
            case "DELETE messages/sent": return delete("sent", me, new JSONArray(body), false);
            case "DELETE messages/inbox": return delete("inbox", me, new JSONArray(body), false);
            case "PUT messages/inbox/{id}": {
                JSONObject m = mine("inbox", me, id);
                m.put("Read", new JSONObject(body).getBoolean("Read"));
                return new Answer(204, null);
            }
        }
        throw new Fail(404);
    }

    // ---- signing: the same text and HMAC-SHA1 as the app's Utils.sha1 ----

    private static void checkSignature(HttpExchange ex, String method, List<String[]> query, String secret) {
        int last = query.size() - 1;
        String host = ex.getRequestHeaders().getFirst("Host");
        if (last < 0 || !query.get(last)[0].equals("signature") || host == null) throw new Fail(401);
        List<String> params = new ArrayList<>();
        for (String[] kv : query.subList(0, last)) {
            String[] p = (kv[0] + "=" + kv[1]).split("="); // Utils.sha1 keeps only the text up to a second '='
            params.add(p[0] + "=" + (p.length > 1 ? p[1] : ""));
        }
        params.sort(String::compareToIgnoreCase);
        StringBuilder sb = new StringBuilder(enc(method) + "&" + enc("http://" + host.toLowerCase() + ex.getRequestURI().getPath()));
        for (int i = 0; i < params.size(); i++) sb.append(i == 0 ? "&" + enc(params.get(i)) : enc("&" + params.get(i)));
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sig = Base64.getEncoder().encodeToString(mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8)));
            if (!sig.equals(query.get(last)[1])) throw new Fail(401);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** android.net.Uri.encode(s, "UTF-8") then '+' -> %20 and '*' -> %2A, as Utils.sha1 does. */
    static String enc(String s) {
        StringBuilder b = new StringBuilder();
        for (byte c : s.getBytes(StandardCharsets.UTF_8)) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "_-!.~'()".indexOf(c) >= 0) b.append((char) c);
            else b.append(String.format("%%%02X", c & 0xff));
        }
        return b.toString();
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- answers ----

    private JSONObject dashboard(JSONObject acc, boolean aff) throws JSONException {
        int me = acc.getInt("Id");
        JSONObject d = new JSONObject();
        for (String k : new String[] {"Id", "DisplayName", "ContactFirstName", "ContactLastName", "AvatarUrl"}) d.put(k, acc.get(k));
        double pending = 0;
        for (JSONObject t : each(transactions(me, aff))) if (t.getString("Status").equals("Pending")) pending += t.getDouble("Commission");
        d.put("CommissionPending", round(pending));
        String latest = "";
        double balance = 0;
        for (JSONObject p : each(own("payments", me)))
            if (p.getString("DateCreated").compareTo(latest) > 0) { latest = p.getString("DateCreated"); balance = p.getDouble("Balance"); }
        d.put("AvailableBalance", balance);
        int unread = 0;
        for (JSONObject m : each(own("inbox", me))) if (!m.getBoolean("Read")) unread++;
        d.put("UnreadMessages", unread);
        JSONObject today = new JSONObject();
        for (JSONObject r : each(own("reports", me))) if (r.getString("Date").startsWith(LocalDate.now().toString())) today = r;
        d.put("ClicksToday", today.optInt("ClicksTotal"));
        d.put("ConversionsToday", today.optInt("TransactionsPending") + today.optInt("TransactionsApproved"));
        d.put("CommissionToday", round(today.optDouble("CommissionPending", 0) + today.optDouble("CommissionApproved", 0)));
        d.put("SaleAmountToday", round(today.optDouble("SaleValuePending", 0) + today.optDouble("SaleValueApproved", 0)));
        int active = 0, inactive = 0, waiting = 0;
        for (JSONObject j : each(data.getJSONArray("joins"))) {
            if (aff || j.getInt("MerchantId") != me) continue;
            // an approved affiliate is active with an approved sale in the last 7 days, else inactive
            if (j.getString("Status").equals("Pending")) waiting++;
            else if (j.getString("Status").equals("Approved") && approvedSaleSince(me, j.getInt("AffiliateId"), 7)) active++;
            else if (j.getString("Status").equals("Approved")) inactive++;
        }
        d.put("ActiveAffiliates", active).put("InactiveAffiliates", inactive).put("PendingAffiliates", waiting);
        return d;
    }

    private boolean approvedSaleSince(int merchant, int affiliate, double days) throws JSONException {
        for (JSONObject t : each(data.getJSONArray("transactions"))) {
            if (t.getInt("MerchantId") == merchant && t.getInt("AffiliateId") == affiliate
                    && t.getString("Status").equals("Approved") && t.getDouble("DateCreatedDaysAgo") <= days) return true;
        }
        return false;
    }

    /** Every merchant, with Status "Joined", "Pending" or "Not Joined" for this affiliate. */
    private JSONArray merchants(int me) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject m : each(data.getJSONArray("merchants"))) {
            String status = join(me, m.getInt("Id"));
            out.put(view(m).put("Status", "Approved".equals(status) ? "Joined" : "Pending".equals(status) ? "Pending" : "Not Joined"));
        }
        return out;
    }

    /** The affiliates that applied to this merchant, with their Status; traffic sources only for one Id. */
    private JSONArray affiliates(int me, Integer id) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject a : each(data.getJSONArray("affiliates"))) {
            String status = join(a.getInt("Id"), me);
            if (status == null || (id != null && a.getInt("Id") != id)) continue;
            JSONObject v = view(a).put("Status", status);
            if (id == null) for (String k : new String[] {"WebsiteTrafficSources", "EmailTrafficSources", "PayPerClickTrafficSource", "BehaviouralRetargetingTrafficSource"}) v.remove(k);
            out.put(v);
        }
        return out;
    }

    private JSONArray transactions(int me, boolean aff) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject t : each(data.getJSONArray("transactions")))
            if (t.getInt(aff ? "AffiliateId" : "MerchantId") == me) out.put(transaction(t, aff));
        return out;
    }

    private JSONObject transaction(JSONObject t, boolean aff) throws JSONException {
        JSONObject v = view(t);
        if (aff) {
            JSONObject m = find(data.getJSONArray("merchants"), "Id", t.getInt("MerchantId"));
            v.put("MerchantName", m.get("Name")).put("MerchantAvatarUrl", m.get("AvatarUrl"));
            v.remove("AffiliateId");
            v.remove("OverrideFee");
        } else {
            JSONObject a = find(data.getJSONArray("affiliates"), "Id", t.getInt("AffiliateId"));
            v.put("AffiliateContactName", a.get("ContactName")).put("AffiliateBusinessName", a.get("BusinessName"));
            v.remove("MerchantId");
            v.remove("UniqueId");
        }
        return v;
    }

    /** APPROVE or VOID one of this merchant's transactions. */
    private JSONObject judge(int me, int id, String method, String reason) throws JSONException {
        JSONObject t = find(data.getJSONArray("transactions"), "Id", id);
        if (t == null || t.getInt("MerchantId") != me) throw new Fail(404);
        if (method.equals("VOID") && (reason == null || reason.isEmpty())) throw new Fail(400);
        t.put("Status", method.equals("VOID") ? "Void" : "Approved");
        t.put("VoidReason", method.equals("VOID") ? reason : JSONObject.NULL);
        t.put("DateModifiedDaysAgo", 0);
        return transaction(t, false);
    }

    /** Stores a sent message and puts it unread into each recipient account's inbox. */
    private JSONObject send(int me, boolean aff, JSONObject m) throws JSONException {
        JSONArray to = m.getJSONArray("Recipients"), ids = new JSONArray();
        if (to.length() == 0) throw new Fail(400);
        for (int i = 0; i < to.length(); i++) {
            int r = to.getJSONObject(i).getInt("Id");
            boolean contact = aff ? find(data.getJSONArray("merchants"), "Id", r) != null : join(r, me) != null;
            if (!contact) throw new Fail(400);
            ids.put(r);
        }
        JSONObject sent = new JSONObject().put("Id", nextId("sent")).put("AccountId", me).put("RecipientIds", ids)
                .put("DateCreatedDaysAgo", 0).put("DateModifiedDaysAgo", 0)
                .put("Subject", m.getString("Subject")).put("Body", m.getString("Body"));
        data.getJSONArray("sent").put(sent);
        for (int i = 0; i < ids.length(); i++) {
            if (find(data.getJSONArray("accounts"), "Id", ids.getInt(i)) == null) continue;
            data.getJSONArray("inbox").put(new JSONObject().put("Id", nextId("inbox")).put("AccountId", ids.getInt(i)).put("SenderId", me)
                    .put("DateCreatedDaysAgo", 0).put("DateModifiedDaysAgo", 0)
                    .put("Subject", sent.get("Subject")).put("Body", sent.get("Body")).put("Read", false));
        }
        return named(sent);
    }

    private Answer delete(String box, int me, JSONArray ids, boolean single) throws JSONException {
        JSONArray all = data.getJSONArray(box);
        int removed = 0;
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject m = all.getJSONObject(i);
            if (m.getInt("AccountId") != me) continue;
            for (int j = 0; j < ids.length(); j++) if (ids.getInt(j) == m.getInt("Id")) { all.remove(i); removed++; break; }
        }
        if (single && removed == 0) throw new Fail(404);
        return new Answer(204, null);
    }

    // ---- data helpers ----

    /** The account's records of one list ("AccountId"), as answered. */
    private JSONArray own(String list, int me) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : each(data.getJSONArray(list))) if (r.getInt("AccountId") == me) out.put(named(r));
        return out;
    }

    /** view(r), plus the names of a message's recipients or sender. */
    private JSONObject named(JSONObject r) throws JSONException {
        JSONObject v = view(r);
        if (r.has("RecipientIds")) {
            JSONArray to = new JSONArray();
            JSONArray ids = r.getJSONArray("RecipientIds");
            for (int i = 0; i < ids.length(); i++) to.put(new JSONObject().put("Id", ids.getInt(i)).put("Name", nameOf(ids.getInt(i))));
            v.put("Recipients", to);
        }
        if (r.has("SenderId")) v.put("SenderName", nameOf(r.getInt("SenderId")));
        return v;
    }

    /** A record as answered: "XDaysAgo" (days before now) becomes the ISO date "X"; internal keys are left out. */
    private static JSONObject view(JSONObject r) throws JSONException {
        JSONObject v = new JSONObject();
        for (java.util.Iterator<String> it = r.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equals("AccountId") || k.equals("RecipientIds")) continue;
            if (!k.endsWith("DaysAgo")) { v.put(k, r.get(k)); continue; }
            Object d = r.get(k);
            v.put(k.substring(0, k.length() - 7), d == JSONObject.NULL ? d
                    : ZonedDateTime.now().minusSeconds(Math.round(((Number) d).doubleValue() * 86400)).format(ISO));
        }
        return v;
    }

    /** Keeps the records whose Date (or DateCreated) falls within fromDate..toDate, both inclusive. */
    private static JSONArray dated(JSONArray in, Map<String, String> q) throws JSONException {
        String from = q.containsKey("fromDate") ? LocalDate.parse(q.get("fromDate")).toString() : "";
        String to = q.containsKey("toDate") ? LocalDate.parse(q.get("toDate")).toString() : "9999";
        JSONArray out = new JSONArray();
        for (JSONObject r : each(in)) {
            String day = r.optString("Date", r.optString("DateCreated")).substring(0, 10);
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) out.put(r);
        }
        return out;
    }

    /** The affiliate's status with the merchant ("Approved", "Pending", "Declined"), or null. */
    private String join(int affiliate, int merchant) throws JSONException {
        for (JSONObject j : each(data.getJSONArray("joins")))
            if (j.getInt("AffiliateId") == affiliate && j.getInt("MerchantId") == merchant) return j.getString("Status");
        return null;
    }

    private String nameOf(int id) throws JSONException {
        JSONObject m = find(data.getJSONArray("merchants"), "Id", id);
        if (m != null) return m.getString("Name");
        JSONObject a = find(data.getJSONArray("affiliates"), "Id", id);
        if (a == null) return "Unknown";
        return a.isNull("BusinessName") ? a.getString("ContactName") : a.getString("BusinessName");
    }

    private JSONObject mine(String list, int me, int id) throws JSONException {
        JSONObject r = find(data.getJSONArray(list), "Id", id);
        if (r == null || r.getInt("AccountId") != me) throw new Fail(404);
        return r;
    }

    private int nextId(String list) throws JSONException {
        int max = 0;
        for (JSONObject r : each(data.getJSONArray(list))) max = Math.max(max, r.getInt("Id"));
        return max + 1;
    }

    private static JSONObject one(JSONArray list, int id) throws JSONException {
        JSONObject r = find(list, "Id", id);
        if (r == null) throw new Fail(404);
        return r;
    }

    private static JSONObject find(JSONArray list, String key, Object value) throws JSONException {
        for (JSONObject r : each(list)) if (value != null && String.valueOf(value).equals(r.optString(key))) return r;
        return null;
    }

    private static List<JSONObject> each(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static Answer ok(Object body) {
        return new Answer(200, body);
    }
}
