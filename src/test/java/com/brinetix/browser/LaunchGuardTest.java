/*
 * Points LaunchGuard at a local HttpServer through the launchguard.url system property, then
 * starts MainActivity and checks how the screen reacts to each server reply. Each check() call
 * sets the HTTP status and body the server will return, builds the activity so its onCreate sends
 * the launch check, and waits first for the request to arrive and then for the reply to be handled
 * on the main looper. The request body the server captures is parsed so the tests can check the
 * device ID, package name and version code it carries. The tests cover a block reply, optional and
 * forced updates, a notice, and replies that should change nothing.
 */
package com.brinetix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 启动检查：对本机服务器的停用、更新、公告、失败应答。 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGuardTest {

    private HttpServer server;
    /**
     * These fields are volatile because the server's handler thread reads status and reply and
     * writes request, while the test thread sets and polls them.
     */
    private volatile int status;
    private volatile String reply;
    private volatile String request;
    /**
     * Holds the property value from before the test so stopServer can put it back.
     */
    private String savedUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and the URL set below reads that port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The request body is stored before the reply is sent, so a non-null request tells
            // check() that the launch check reached the server.
            request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] b = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        savedUrl = System.getProperty("launchguard.url");
        // Accepting the disclaimer first keeps its dialog out of the way of the latest-dialog
        // assertions.
        new Prefs(RuntimeEnvironment.getApplication()).setDisclaimerAccepted(true);
        System.setProperty("launchguard.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/check");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.setProperty("launchguard.url", savedUrl);
    }

    /** 启动浏览器，等服务器收到启动检查、应答回到主线程。 */
    private Activity check(int code, String json) throws Exception {
        status = code;
        reply = json;
        request = null;
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 250 × 20 ms, about 5 s, for the request. The 15 idle rounds that follow give
        // the reply time to be posted back and run on the main thread.
        for (int i = 0; i < 250 && request == null; i++) Thread.sleep(20);
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return a;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void blockCoversScreen() throws Exception {
        // The first launch creates and stores a device ID. The second launch has to send that same
        // ID.
        check(200, "{}");
        String id = new Prefs(RuntimeEnvironment.getApplication()).deviceId();
        assertFalse(id.isEmpty());
        Activity a = check(200, "{\"isBlocked\":true,\"needUpdate\":true}");
        JSONObject sent = new JSONObject(request);
        assertEquals(id, sent.getString("device_id"));
        assertEquals("com.brinetix.browser", sent.getString("package_name"));
        assertEquals(BuildConfig.VERSION_CODE, sent.getInt("version_code"));

        ViewGroup content = a.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        // A block reply replaces the content with a clickable root whose first child shows the
        // stop message, and no dialog appears even though needUpdate is also true.
        assertEquals("服务已停止", ((TextView) root.getChildAt(0)).getText().toString());
        assertTrue(root.isClickable());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateShowsDialog() throws Exception {
        // An update that is not forced shows the log as its body, two buttons, and a dialog that
        // can be dismissed.
        check(200, "{\"needUpdate\":true,\"updateLog\":\"修复问题\"}");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", text(d, R.id.dlg_title));
        assertEquals("修复问题", text(d, R.id.dlg_body));
        assertEquals(2, ((LinearLayout) d.findViewById(R.id.dlg_buttons)).getChildCount());
        assertTrue(shadowOf(d).isCancelable());

        // A forced update without an updateLog shows default text, has a single button and cannot
        // be dismissed. The notice in the same reply does not replace it. Pressing the button
        // opens downloadUrl and finishes the activity.
        Activity a = check(200, "{\"needUpdate\":true,\"isForce\":true,"
                + "\"downloadUrl\":\"https://x.com/b.apk\",\"isNoticeEnabled\":true,"
                + "\"noticeContent\":\"n\"}");
        d = ShadowDialog.getLatestDialog();
        assertEquals("需要更新", text(d, R.id.dlg_title));
        assertEquals("有新版本可用，建议立即更新。", text(d, R.id.dlg_body));
        assertFalse(shadowOf(d).isCancelable());
        LinearLayout buttons = d.findViewById(R.id.dlg_buttons);
        assertEquals(1, buttons.getChildCount());
        buttons.getChildAt(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://x.com/b.apk", open.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noticeShowsDialog() throws Exception {
        // A notice title made only of whitespace falls back to the default title.
        check(200, "{\"isNoticeEnabled\":true,\"noticeTitle\":\" \",\"noticeContent\":\"今晚维护\"}");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("公告", text(d, R.id.dlg_title));
        assertEquals("今晚维护", text(d, R.id.dlg_body));
    }

    @Test
    public void failingOrUnparsableReplyChangesNothing() throws Exception {
        // An HTTP 500 is ignored even though its body asks for a block, and a body that is not
        // JSON is ignored too; in both cases the browser UI stays and no dialog is shown.
        Activity a = check(500, "{\"isBlocked\":true}");
        assertTrue(request != null);
        assertTrue(a.findViewById(R.id.addr_text) != null);
        a = check(200, "不是 JSON");
        assertTrue(a.findViewById(R.id.addr_text) != null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
