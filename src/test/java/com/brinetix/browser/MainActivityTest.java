package com.brinetix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static com.brinetix.browser.ListScreensTest.confirmLatestDialog;

/** 浏览器主界面：地址栏、标签页、历史与广告屏蔽、书签与列表页、下载。 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static WebView web(Activity a) {
        return (WebView) ((ViewGroup) a.findViewById(R.id.page_container)).getChildAt(0);
    }

    static String loaded(Activity a) { return shadowOf(web(a)).getLastLoadedUrl(); }

    static void type(Activity a, String text) {
        EditText addr = a.findViewById(R.id.addr_text);
        addr.setText(text);
        addr.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /** 在最近一个选项表里点第 index 项。 */
    static void choose(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup sheet = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) sheet.getChildAt(1)).getChildAt(0)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void menu(Activity a, int index) {
        a.findViewById(R.id.btn_more).performClick();
        choose(index);
    }

    static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void addressLoadsUrlOrSearch() {
        type(a, "example.com");
        assertEquals("https://example.com", loaded(a));
        type(a, "two words");
        assertEquals("https://m.baidu.com/s?word=two+words", loaded(a));
        type(a, "   ");
        assertEquals("https://m.baidu.com/s?word=two+words", loaded(a));
    }

    @Test
    public void tabsGrid() {
        WebView first = web(a);
        menu(a, 0);
        menu(a, 1);
        assertEquals("3", ((TextView) a.findViewById(R.id.tab_count)).getText().toString());

        a.findViewById(R.id.btn_tabs).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.tabs_grid);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid)
                .findViewById(R.id.tab_flag).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid)
                .findViewById(R.id.tab_flag).getVisibility());
        grid.getAdapter().getView(0, null, grid).performClick();
        assertSame(first, web(a));

        a.findViewById(R.id.btn_tabs).performClick();
        grid = ShadowDialog.getLatestDialog().findViewById(R.id.tabs_grid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tab_close).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        WebView second = web(a);
        assertNotSame(first, second);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.tab_close).performClick();
        assertSame(second, web(a));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.tab_close).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertNotSame(second, web(a));
        assertTrue(shadowOf(second).wasDestroyCalled());

        ShadowDialog.getLatestDialog().findViewById(R.id.tabs_new).performClick();
        assertEquals("2", ((TextView) a.findViewById(R.id.tab_count)).getText().toString());
    }

    @Test
    public void historyAndAdBlock() throws Exception {
        WebView w = web(a);
        WebViewClient client = shadowOf(w).getWebViewClient();
        client.onPageFinished(w, "https://example.com/");
        assertEquals("https://example.com/", Store.history(ctx).get(0).url);
        assertEquals("https://example.com/",
                ((EditText) a.findViewById(R.id.addr_text)).getText().toString());

        menu(a, 1);
        WebView secret = web(a);
        shadowOf(secret).getWebViewClient().onPageFinished(secret, "https://secret.com/");
        assertEquals(1, Store.history(ctx).size());

        for (int i = 0; i < 200 && !AdBlocker.ready(); i++) Thread.sleep(10);
        assertNotNull(client.shouldInterceptRequest(w, request("https://ads.doubleclick.net/a")));
        assertNull(client.shouldInterceptRequest(w, request("https://example.com/a.js")));
        new Prefs(ctx).setAdBlock(false);
        assertNull(client.shouldInterceptRequest(w, request("https://ads.doubleclick.net/a")));
    }

    @Test
    public void bookmarkAndListScreens() {
        WebView w = web(a);
        shadowOf(w).getWebViewClient().onPageFinished(w, "https://example.com/");
        menu(a, 2);
        assertEquals("已加入书签", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.isBookmarked(ctx, "https://example.com/"));
        menu(a, 2);
        assertEquals("已移出书签", ShadowToast.getTextOfLatestToast());
        assertFalse(Store.isBookmarked(ctx, "https://example.com/"));

        menu(a, 3);
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BookmarksActivity.class.getName(), open.getComponent().getClassName());
        shadowOf(a).receiveResult(open, Activity.RESULT_OK,
                new Intent().putExtra("url", "https://www.zhihu.com/"));
        assertEquals("https://www.zhihu.com/", loaded(a));
        menu(a, 4);
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadIsEnqueuedAndListed() {
        shadowOf(web(a)).getDownloadListener().onDownloadStart("https://x.com/get?id=1", "ua",
                "attachment; filename=\"report.pdf\"", "application/pdf", 10);
        ShadowDownloadManager dm = shadowOf((android.app.DownloadManager)
                a.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, dm.getRequestCount());
        assertEquals("report.pdf", Store.downloads(ctx).get(0).title);

        menu(a, 5);
        Activity list = Robolectric.buildActivity(DownloadsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView lv = list.findViewById(R.id.list_view);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("report.pdf", ((TextView) row.findViewById(R.id.row_title)).getText().toString());

        shadowOf(dm.getRequest(Store.downloads(ctx).get(0).id))
                .setStatus(android.app.DownloadManager.STATUS_SUCCESSFUL);
        lv.performItemClick(row, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertNotNull(open.getData());
        assertNull(open.getType());
    }

    @Test
    public void disclaimerUntilAgreed() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dsc_ok).performClick();
        assertTrue(new Prefs(ctx).disclaimerAccepted());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(d, ShadowDialog.getLatestDialog());

        new Prefs(ctx).setDisclaimerAccepted(false);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dsc_quit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void quickSitesOnNewTab() {
        ViewGroup pages = a.findViewById(R.id.page_container);
        ViewGroup grid = a.findViewById(R.id.home_shortcuts);
        assertEquals(8, grid.getChildCount());
        assertEquals("知", ((TextView) grid.getChildAt(1).findViewById(R.id.site_letter)).getText());
        grid.getChildAt(6).performClick();
        assertEquals("https://github.com", loaded(a));
        assertEquals(1, pages.getChildCount());

        menu(a, 0);
        grid.getChildAt(6).performLongClick();
        confirmLatestDialog();
        assertEquals(7, grid.getChildCount());
        assertEquals(7, Store.sites(ctx).size());
    }

    @Test
    public void homeUrlAndHideBar() {
        new Prefs(ctx).setHomeUrl("start.example.org");
        menu(a, 0);
        assertEquals("https://start.example.org", loaded(a));

        View bar = a.findViewById(R.id.addr_pill);
        web(a).scrollTo(0, 300);
        assertEquals(View.GONE, bar.getVisibility());
        web(a).scrollTo(0, 100);
        assertEquals(View.VISIBLE, bar.getVisibility());
        new Prefs(ctx).setHideBarOnScroll(false);
        web(a).scrollTo(0, 500);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
