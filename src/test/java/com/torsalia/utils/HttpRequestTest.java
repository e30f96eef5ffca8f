/*
 * Exercises how HttpRequest splits server replies, using a shared callback that records one string
 * per request tag. Each entry is either code, message and data joined by bars, or "fail". The
 * first case uses the test server after login; the second starts its own local HTTP server for
 * hand-made bodies. Requests finish asynchronously, so each case waits until the map holds the
 * expected count.
 */
package com.torsalia.utils;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.torsalia.AppTestRunner;
import com.torsalia.TestSupport;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(AppTestRunner.class)
public class HttpRequestTest {
    /**
     * The map is keyed by tag, so requests within one case need distinct tags; otherwise a later
     * result overwrites an earlier one and the count never reaches its target.
     */
    final Map<String, String> got = new HashMap<>();
    final ResponseCallBack cb = new ResponseCallBack() {
        public void start(String tag) {}
        public void success(int code, String msg, String data, String tag) { got.put(tag, code + "|" + msg + "|" + data); }
        public void fail(String msg, String tag) { got.put(tag, "fail"); }
    };

    /** code, msg and data split out; no data gives the whole body; a bare array comes as items; GET sends its parameters; HTTP errors fail. */
    @Test
    public void serverReplies() throws Exception {
        TestSupport.login();
        HttpRequest.post(cb, "user/prelogin", Collections.singletonList(new BasicNameValuePair("phone", TestSupport.DRIVER_PHONE)), false, "ok");
        HttpRequest.post(cb, "user/prelogin", Collections.singletonList(new BasicNameValuePair("phone", "123")), false, "bad");
        HttpRequest.get(cb, "order/getgrouplist", null, true, "groups");
        HttpRequest.get(cb, "order/getdriverpreinfo", Collections.singletonList(new BasicNameValuePair("page", "1")), true, "page1");
        HttpRequest.get(cb, "order/getdriverpreinfo", Collections.singletonList(new BasicNameValuePair("page", "2")), true, "page2");
        HttpRequest.get(cb, "no/such", null, false, "missing");
        TestSupport.waitFor(() -> got.size() == 6);
        assertTrue(got.get("page1"), got.get("page1").contains("\"id\":\"1001\""));
        // Page 2 must hold a later id and not the first page's, which shows the page parameter
        // reached the server.
        assertTrue(got.get("page2"), got.get("page2").contains("\"id\":\"1011\"") && !got.get("page2").contains("\"id\":\"1001\""));
        assertEquals("0|成功|{}", got.get("ok"));
        // A non-zero code still arrives through success with its message, and with no data field
        // the whole body is passed as data.
        assertEquals("1|手机号不正确|{\"code\":1,\"msg\":\"手机号不正确\"}", got.get("bad"));
        assertTrue(got.get("groups"), got.get("groups").startsWith("0|成功|{\"items\":[{\"id\":\"a2\""));
        assertEquals("fail", got.get("missing"));
    }

    /** A body without code gives -1 with its msg and the whole body; a body that is not JSON fails. */
    @Test
    public void oddBodies() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            byte[] b = (x.getRequestURI().getPath().equals("/nocode") ? "{\"msg\":\"hi\",\"list\":[1]}" : "<html>busy</html>").getBytes(UTF_8);
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        try {
            String base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            // Without a tag, the result is stored under the full URL, which is how the assertions
            // below read it.
            HttpRequest.get(cb, base + "nocode", null, false);
            HttpRequest.post(cb, base + "text", Collections.<BasicNameValuePair>emptyList(), false);
            TestSupport.waitFor(() -> got.size() == 2);
            assertEquals("-1|hi|{\"msg\":\"hi\",\"list\":[1]}", got.get(base + "nocode"));
            assertEquals("fail", got.get(base + "text"));
        } finally {
            s.stop(0);
        }
    }
}
