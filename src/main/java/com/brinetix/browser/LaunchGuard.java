/*
 * Runs a startup check. It posts the device ID, package name and version code as JSON to a remote
 * function, then applies the first matching outcome from the reply on the UI thread. A blocked
 * flag replaces the activity's content with a black overlay; otherwise an update flag shows an
 * update dialog; otherwise an enabled notice is shown. Network errors, unsuccessful replies and
 * unparsable bodies are ignored silently. A shared static flag lets only the first reply handled
 * after each check call reach the UI.
 */
package com.brinetix.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * {@code com.brinetix.browser.LaunchGuard}（启动检查）。
 *
 * <p>负责：</p>
 * <ol>
 *   <li>构造并异步上报当前包名 / versionCode / 设备 ID；</li>
 *   <li>解析响应中的
 *       {@code isBlocked} / {@code needUpdate} / {@code isForce} /
 *       {@code downloadUrl} / {@code updateLog} / {@code isNoticeEnabled} /
 *       {@code noticeTitle} / {@code noticeContent}；</li>
 *   <li>依次处理停用、强制更新、可选更新、通知。</li>
 * </ol>
 */
public final class LaunchGuard {

    private static final String API_URL =
            "https://backend.miaoda.online/projects/YOUR_PROJECT_ID/functions/v1/YOUR_FUNCTION";

    /**
     * Three-second connect, read and write timeouts bound how long a slow server can keep the
     * check pending. One client is shared by all calls, so OkHttp can pool its connections.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .build();

    /** 每次检查只处理一次响应；用作幂等保护。 */
    private static volatile boolean finished = false;

    private LaunchGuard() {}

    /**
     * 异步上报设备信息并按响应处理；请求失败或响应无法解析时静默忽略。
     */
    public static void check(Activity activity, String deviceId, String packageName, int versionCode) {
        // Nothing is sent for a null or finishing activity, because the reply would have no window
        // to act on.
        if (activity == null || activity.isFinishing()) return;
        // The flag is static and reset on each call, so whichever reply reaches the UI thread
        // first after this reset is the one handled.
        finished = false;

        JSONObject body = new JSONObject();
        try {
            // Null strings are sent as empty values; any exception here is swallowed, leaving the
            // body with whatever fields were already added.
            body.put("device_id", deviceId == null ? "" : deviceId);
            body.put("package_name", packageName == null ? "" : packageName);
            body.put("version_code", versionCode);
        } catch (Exception ignore) {
        }

        RequestBody rb = RequestBody.create(body.toString(),
                MediaType.parse("application/json; charset=utf-8"));
        // launchguard.url 可把请求指向本机的替身服务器；未设置时用 API_URL。
        Request req = new Request.Builder()
                .url(System.getProperty("launchguard.url", API_URL)).post(rb).build();

        CLIENT.newCall(req).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
            }

            // This runs on an OkHttp worker thread, so parsing happens here and only view and
            // dialog work is posted to the activity's thread.
            @Override public void onResponse(Call call, Response res) throws IOException {
                if (!res.isSuccessful() || res.body() == null) return;
                JSONObject json;
                // Response body string() reads and closes the body; a parse failure ends the
                // callback without any UI change.
                try { json = new JSONObject(res.body().string()); }
                catch (Exception e) { return; }

                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // The activity may have finished while the request was in flight, and the
                        // flag keeps a second reply from stacking another overlay or dialog.
                        if (activity.isFinishing() || finished) return;
                        finished = true;
                        // Order sets priority: blocking wins over update, and update over notice,
                        // so at most one outcome is shown per reply.
                        if (handleBlocked(activity, json)) return;
                        if (handleUpdate(activity, json)) return;
                        handleNotice(activity, json);
                    }
                });
            }
        });
    }

    // ================= 各场景实现 =================

    /** 服务停用：盖黑遮罩 + 左上角灰色提示。 */
    private static boolean handleBlocked(final Activity activity, JSONObject json) {
        // A missing isBlocked key counts as not blocked.
        boolean blocked = json.optBoolean("isBlocked", false);
        if (!blocked) return false;

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        root.setFocusable(true);

        TextView tip = new TextView(activity);
        tip.setText("服务已停止");
        tip.setTextColor(Color.parseColor("#2A2A2A"));
        tip.setTextSize(12);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = Ui.dp(activity, 24);
        lp.topMargin = Ui.dp(activity, 24);
        root.addView(tip, lp);
        // Replacing the whole content view drops the activity's existing UI; the activity stays
        // alive showing only this overlay.
        activity.setContentView(root);
        return true;
    }

    /** 强制 / 可选更新。 */
    private static boolean handleUpdate(final Activity activity, JSONObject json) {
        boolean needUpdate = json.optBoolean("needUpdate", false);
        if (!needUpdate) return false;

        // force picks the forced-update title and tag, passes no "later" label, and passes false
        // as the last argument of Dialogs.message.
        final boolean force = json.optBoolean("isForce", false);
        final String url = json.optString("downloadUrl", "");
        // A blank or whitespace-only updateLog falls back to the default update message string.
        String log = json.optString("updateLog", "").trim();
        String msg = log.isEmpty()
                ? activity.getString(R.string.dialog_update_msg_default)
                : log;

        Dialogs.message(activity,
                force
                        ? activity.getString(R.string.dialog_update_force_title)
                        : activity.getString(R.string.dialog_update_title),
                msg,
                force ? "重要更新" : "新版本",
                activity.getString(R.string.dialog_update_now),
                new Runnable() {
                    @Override public void run() {
                        // With no download URL only a toast appears, so even a forced update
                        // leaves the activity open.
                        if (url.isEmpty()) {
                            Ui.toast(activity, activity.getString(R.string.dialog_update_no_url));
                            return;
                        }
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            Ui.toast(activity, "打开下载地址失败");
                            return;
                        }
                        // A forced update finishes the activity only after the download page
                        // opened; a failed launch toasts and returns before this line.
                        if (force) activity.finish();
                    }
                },
                force ? null : activity.getString(R.string.dialog_update_later),
                null,
                !force);
        return true;
    }

    /** 公告通知；内容为空时不弹出。 */
    private static void handleNotice(final Activity activity, JSONObject json) {
        boolean enabled = json.optBoolean("isNoticeEnabled", false);
        if (!enabled) return;
        // A notice needs the enabled flag and non-blank content; a blank title falls back to the
        // default notice title string.
        String nt = json.optString("noticeTitle", "").trim();
        String nc = json.optString("noticeContent", "");
        if (nc.trim().isEmpty()) return;

        Dialogs.message(activity,
                nt.isEmpty() ? activity.getString(R.string.dialog_notice_title) : nt,
                nc,
                null,
                activity.getString(R.string.dialog_notice_ok),
                null,
                null,
                null,
                true);
    }
}
