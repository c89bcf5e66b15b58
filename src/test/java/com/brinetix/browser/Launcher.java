/*
 * Runs the app by hand rather than as part of the test suite. It resolves the MAIN/LAUNCHER
 * activity from the manifest, starts it, enters the -Daddress value, and lets the main looper run
 * for about 2 s. It then prints the visible text of the activity and of every dialog still
 * showing, followed by the last URL loaded in the current tab's WebView.
 */
package com.brinetix.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 启动器（不在测试集里）：像宿主一样解析清单里的 MAIN/LAUNCHER 并启动它，把 -Daddress 输入地址栏按前往，
 * 然后打印屏幕上可见的文字和当前标签页的网址。-Dlaunchguard.url 指向启动检查的服务器。
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ctx.getPackageName());
        // Takes the first matching activity, so the manifest has to declare a launcher activity in
        // this package.
        ResolveInfo info = ctx.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, main).setup().get();

        // Hands the -Daddress value, or an empty string when it is not set, to
        // MainActivityTest.type.
        MainActivityTest.type(a, System.getProperty("address", ""));
        // Runs 50 rounds of a 40 ms sleep followed by idling the main looper, about 2 s in total,
        // so the page load and any launch-check dialog can settle.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }

        StringBuilder out = new StringBuilder("== " + cls.getSimpleName() + "\n");
        texts(a.getWindow().getDecorView(), out);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dialogs that were shown and later dismissed are skipped.
            if (!d.isShowing()) continue;
            out.append("== 弹窗\n");
            texts(d.getWindow().getDecorView(), out);
        }
        View page = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The WebView is read as the first child of page_container. The URL is left blank when the
        // current content has no page_container, for example when another screen has replaced it.
        WebView web = page.findViewById(R.id.page_container) == null ? null
                : (WebView) ((ViewGroup) page.findViewById(R.id.page_container)).getChildAt(0);
        out.append("== 当前网址: ").append(web == null ? "" : shadowOf(web).getLastLoadedUrl());
        System.out.println(out);
    }

    /**
     * Walks the view tree depth first and skips any subtree that is not VISIBLE. An empty TextView
     * falls back to its hint, and empty or null text is left out.
     */
    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0) t = ((TextView) v).getHint();
            if (t != null && t.length() > 0) out.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
