/*
 * Runs VerifySender against two local servers. GacctServer credits a product and detects duplicate
 * orders, while the capture server records the raw request and always answers 200 with an empty
 * JSON object. A shadow replaces the native callbacks and keeps what they received, so each test
 * sends, waits, drains the main looper, then asserts on that state and on PaymentKit.consumed.
 */
package jp.co.gu3.gacct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import gacct.server.GacctServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import jp.co.gu3.devicekit.StartActivity;
import jp.co.gu3.payment.PaymentKit;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VerifySenderTest.ShadowVerifySender.class)
public class VerifySenderTest {
    /** Plays the game's native side: keeps what the last callback received. */
    @Implements(VerifySender.class)
    public static class ShadowVerifySender extends ShadowPausedAsyncTask<Object, Integer, JSONObject> {
        /**
         * Holds the last callback's numbers joined by spaces, or "status reasons" on failure. It
         * is reset to null before each test.
         */
        static String received;
        /**
         * The VerifyData from the last successful callback, holding product, order and
         * successType.
         */
        static VerifyData data;

        @Implementation
        public void onFailure(int status, String reasons) {
            received = status + " " + reasons;
        }

        @Implementation
        public void onSucceeded(int currentFree, int currentPaid, int addedFree, int addedPaid, VerifyData verifyData) {
            received = currentFree + " " + currentPaid + " " + addedFree + " " + addedPaid;
            data = verifyData;
        }
    }

    GacctServer gacct;
    HttpServer capture;
    /**
     * The method, URI, headers and body below hold the last request the capture server received.
     */
    String method;
    URI uri;
    Headers headers;
    String body;

    @Before
    public void setUp() throws Exception {
        // Built so there is a current activity, as when the kit runs in the app.
        Robolectric.buildActivity(StartActivity.class).setup();
        // consumed is static, so it is cleared to keep one test's orders from showing up in
        // another.
        PaymentKit.consumed.clear();
        ShadowVerifySender.received = null;
        gacct = new GacctServer(0);
        gacct.addProduct("gems_100", 100, 10);
        capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the request, then answers 200 with "{}", the body's 2 bytes declared in
        // sendResponseHeaders.
        capture.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI();
            headers = exchange.getRequestHeaders();
            body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        capture.start();
    }

    @After
    public void tearDown() {
        gacct.stop();
        capture.stop(0);
    }

    static void send(String url, String app, ArrayList<BasicNameValuePair> params, JSONObject json) throws Exception {
        // get waits up to 10 seconds for the request. The looper idle afterwards delivers the
        // callback, so received is set when send returns.
        new VerifySender(3, url, app, params, json, "gems_100").execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONObject receipt(String order) throws Exception {
        return new JSONObject().put("user_id", "u1").put("order_id", order).put("product_id", "gems_100");
    }

    String captureUrl() {
        return "http://127.0.0.1:" + capture.getAddress().getPort() + "/verify";
    }

    @Test
    public void receiptIsCreditedOnceThenReportedAsDuplicate() throws Exception {
        send(gacct.url(), "yellow", null, receipt("GPA.1"));
        // The first credit gives totals 10 free and 100 paid, with the same amounts added.
        // successType is 0 and the order is consumed.
        assertEquals("10 100 10 100", ShadowVerifySender.received);
        assertEquals(Arrays.asList("gems_100", "GPA.1", 0), Arrays.asList(ShadowVerifySender.data.productId, ShadowVerifySender.data.orderId, ShadowVerifySender.data.successType));
        assertTrue(PaymentKit.consumed.contains("GPA.1"));

        send(gacct.url(), "yellow", null, receipt("GPA.1"));
        // The same order again keeps the totals and adds nothing, and successType becomes 2.
        assertEquals("10 100 0 0", ShadowVerifySender.received);
        assertEquals(2, ShadowVerifySender.data.successType);

        ArrayList<BasicNameValuePair> query = new ArrayList<>();
        query.add(new BasicNameValuePair("user_id", "u1"));
        query.add(new BasicNameValuePair("order_id", "GPA.2"));
        query.add(new BasicNameValuePair("product_id", "gems_100"));
        // A new order sent as query parameters with no JSON is credited too, doubling the totals
        // to 20 and 200.
        send(gacct.url(), "yellow", query, null);
        assertEquals("20 200 10 100", ShadowVerifySender.received);
    }

    @Test
    public void postCarriesJsonAndHeadersAndTheLogLeavesOutAuthorization() throws Exception {
        // A non-ASCII product name checks that the body is sent as UTF-8 and arrives equal to the
        // JSON string.
        JSONObject sent = receipt("GPA.3").put("product_name", "ジェム100個");
        // userAgent is static, so it is restored in finally even if the send fails.
        AbstractSender.userAgent = "Game/1.0";
        try {
            send(captureUrl(), "yellow", null, sent);
        } finally {
            AbstractSender.userAgent = null;
        }
        assertEquals("POST", method);
        assertEquals(sent.toString(), body);
        assertEquals("application/json; charset=utf-8", headers.getFirst("Content-Type"));
        assertEquals("3", headers.getFirst("X-GACCT-Version"));
        assertEquals("android", headers.getFirst("X-Gumi-Device-Platform"));
        assertEquals("gumi yellow", headers.getFirst("Authorization"));
        assertEquals("Game/1.0", headers.getFirst("User-Agent"));
        String log = ShadowLog.getLogsForTag("paymentkit.gacct.java.AbstractSender").get(0).msg;
        assertTrue(log.contains("header_x-gacct-version=3"));
        // The log carries headers as lower-case header_ entries but leaves out the Authorization
        // value.
        assertFalse(log.contains("gumi yellow"));
    }

    @Test
    public void failuresReachOnFailureWithTheirStatus() throws Exception {
        // The capture server's "{}" reaches onFailure with status 500, and the order is not
        // consumed.
        send(captureUrl(), "yellow", null, receipt("GPA.4"));
        assertTrue(ShadowVerifySender.received.startsWith("500 "));
        assertFalse(PaymentKit.consumed.contains("GPA.4"));

        send(gacct.url(), "yellow", null, new JSONObject().put("order_id", "GPA.5").put("product_id", "gold"));
        // An unknown product reports HTTP status 200 with the server's reason text.
        assertEquals("200 unknown product gold", ShadowVerifySender.received);

        send(gacct.url(), "", null, receipt("GPA.6"));
        // An empty app name yields 401. With no JSON body, the reason falls back to "Unknown Error
        // (Json Not Found)".
        assertEquals("401 401 Unknown Error (Json Not Found)", ShadowVerifySender.received);

        gacct.stop();
        // With the server stopped, the connection fails and reports status 0 with the same
        // fallback reason.
        send(gacct.url(), "yellow", null, receipt("GPA.7"));
        assertEquals("0 0 Unknown Error (Json Not Found)", ShadowVerifySender.received);
    }

    @Test
    public void requestGoesThroughTheSystemProxy() throws Exception {
        // Points the system proxy at the capture server, so a request to an unresolvable host
        // still arrives there.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", capture.getAddress().getPort() + "");
        try {
            // With neither params nor JSON, the request goes out as a GET.
            send("http://gacct.invalid/verify", "yellow", null, null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals("GET", method);
        // The full absolute URI reaching the capture server shows that the request went through it
        // as a proxy.
        assertEquals("http://gacct.invalid/verify", uri.toString());
    }
}
