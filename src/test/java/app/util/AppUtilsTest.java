/*
 * Tests AppUtils against Robolectric's application context. The first test covers the stored
 * member values that the login, SMS and basic-profile checks read. The second serves one endpoint
 * from the JDK's HttpServer on a free local port. That endpoint records what arrives and answers
 * with fixed JSON, so the test checks both how the request is encoded and how the reply is parsed.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void memberStoreDrivesTheLoginSmsAndProfileChecks() {
        // A key that was never set reads as an empty string, and with no user_sno the login check
        // fails.
        assertEquals("", AppUtils.getMember(context, "user_sno"));
        assertFalse(AppUtils.checkLogin(context));

        AppUtils.setMember(context, "user_sno", "120");
        AppUtils.setMember(context, "user_auth_sms", "N");
        assertTrue(AppUtils.checkLogin(context));
        assertFalse(AppUtils.checkSMSauth(context));
        // Logged in with an unverified SMS and no user_sex, both the SMS and the basic-profile
        // checks fail.
        assertFalse(AppUtils.checkBasicProfile(context));

        AppUtils.setMember(context, "user_auth_sms", "Y");
        AppUtils.setMember(context, "user_sex", "F");
        assertTrue(AppUtils.checkSMSauth(context));
        assertTrue(AppUtils.checkBasicProfile(context));

        // delMember clears user_sno, user_auth_sms and user_sex, so all three checks fail again.
        AppUtils.delMember(context);
        assertFalse(AppUtils.checkLogin(context));
        assertFalse(AppUtils.checkSMSauth(context));
        assertFalse(AppUtils.checkBasicProfile(context));
    }

    @Test
    public void getJSONFromUrlPostsTheFormAndParsesTheReply() throws Exception {
        Map<String, String> received = new HashMap<>();
        // Port 0 lets the system choose a free port; the URL reads it back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/core/echo.php", exchange -> {
            received.put("method", exchange.getRequestMethod());
            received.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
            // Decodes the urlencoded body into received; split with limit 2 keeps any '=' inside a
            // value.
            for (String pair : read(exchange.getRequestBody()).split("&")) {
                String[] kv = pair.split("=", 2);
                received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            // The reply carries non-ASCII text, so the assertion on message also checks that the
            // reply is decoded as UTF-8; the length passed is in bytes.
            byte[] body = "{\"success\":1,\"message\":\"저장\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/core/echo.php";
        Map<String, String> form = new LinkedHashMap<>();
        form.put("user_sno", "120");
        // A space, '&', '=' and non-ASCII text all check that the client URL-encodes values in
        // UTF-8; if it did not, the server's split on '&' and '=' would cut this value apart.
        form.put("to_message", "안녕 & bye=1");
        try {
            JSONObject reply = AppUtils.getJSONFromUrl(context, url, form);
            assertEquals(1, reply.getInt("success"));
            assertEquals("저장", reply.getString("message"));
        } finally {
            // Stopping in finally frees the port even when an assertion inside the try fails.
            server.stop(0);
        }
        assertEquals("POST", received.get("method"));
        assertTrue(received.get("type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("120", received.get("user_sno"));
        assertEquals("안녕 & bye=1", received.get("to_message"));

        // Called after the server has stopped, the overload without a context returns null rather
        // than throwing.
        assertNull(AppUtils.getJSONFromUrl(url, form));
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at end of stream; a read of 0 bytes would also end the loop.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
