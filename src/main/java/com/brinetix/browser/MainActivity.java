/*
 * The browser screen and the app's launcher. It owns the tabs, each a BrowserTab with its own
 * WebView, and joins the other parts: Engines for typed input, AdBlocker in the WebViewClient,
 * Store for history, bookmarks and downloads, TabsAdapter for the tab grid, and the list screens,
 * whose returned "url" loads in the current tab.
 */
package com.brinetix.browser;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** 浏览器主界面：标签页、地址栏、菜单。 */
public class MainActivity extends BaseActivity {

    /**
     * Request code shared by every screen openScreen starts; onActivityResult acts only on results
     * that carry it.
     */
    private static final int REQ_OPEN = 1;
    /** 桌面模式下使用的 UA。 */
    private static final String DESKTOP_UA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) "
            + "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    /**
     * Open tabs in display order; current indexes into this list. After onCreate the list is never
     * empty, because closeTab adds a fresh tab when the last one goes, and tab() depends on that.
     */
    private final List<BrowserTab> tabs = new ArrayList<>();
    /**
     * Index of the visible tab. newTab points it at the new last tab, and closeTab shifts it so it
     * stays on a valid tab.
     */
    private int current;

    private EditText addr;
    private ViewGroup pages;
    private View progress;
    private TextView tabCount;
    /**
     * The address pill, which the scroll listener hides and shows.
     */
    private View topBar;
    /** 空白标签页显示的首页（快捷网站）。 */
    private View home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        applyWindowChrome();

        addr = findViewById(R.id.addr_text);
        pages = findViewById(R.id.page_container);
        progress = findViewById(R.id.progress);
        tabCount = findViewById(R.id.tab_count);
        topBar = findViewById(R.id.addr_pill);
        // Inflated once, with pages passed only for layout params and not attached. show() puts
        // this same view on top of the WebView of whichever current tab has an empty URL.
        home = getLayoutInflater().inflate(R.layout.view_home, pages, false);

        addr.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView v, int action, KeyEvent e) {
                // Accepts the IME Go action, or a hardware Enter key-down event. Anything else,
                // such as the key-up of Enter, returns false so the default handling goes on.
                if (action != EditorInfo.IME_ACTION_GO && (e == null
                        || e.getKeyCode() != KeyEvent.KEYCODE_ENTER
                        || e.getAction() != KeyEvent.ACTION_DOWN)) return false;
                open(v.getText().toString());
                return true;
            }
        });
        findViewById(R.id.btn_tabs).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { showTabs(); }
        });
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { showMenu(); }
        });

        // The first tab is created before the disclaimer and launch check, so tab() is already
        // valid when their callbacks run.
        newTab(false);

        if (!prefs.disclaimerAccepted()) {
            // Accepting stores the flag so the dialog is not shown again; declining finishes the
            // activity.
            Dialogs.disclaimer(this,
                    new Runnable() { @Override public void run() { prefs.setDisclaimerAccepted(true); } },
                    new Runnable() { @Override public void run() { finish(); } });
        }
        // 设备 ID 只生成一次，之后每次启动都上报同一个。
        String deviceId = prefs.deviceId();
        // An empty stored ID counts as not generated yet, so a new UUID is created and saved.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            prefs.setDeviceId(deviceId);
        }
        // Runs on every onCreate, including when the activity is recreated, and sends the device
        // ID, package name and version code.
        LaunchGuard.check(this, deviceId, getPackageName(), BuildConfig.VERSION_CODE);
    }

    /**
     * Throws if tabs is empty or current is out of range, so every caller relies on the invariants
     * kept by newTab and closeTab.
     */
    private BrowserTab tab() { return tabs.get(current); }

    /** 地址栏输入：网址直接打开，其他交给搜索引擎；空输入不加载。 */
    private void open(String input) {
        String url = Engines.searchUrl(this, prefs, input);
        // The URL is set on the tab before loading, so show() sees a non-empty URL and drops the
        // home view right away, before onPageStarted fires.
        if (url.isEmpty()) return;
        tab().url = url;
        tab().web.loadUrl(url);
        show();
    }

    private void newTab(boolean incognito) {
        // Each tab gets its own WebView, whose callbacks capture this tab object rather than an
        // index, so closing other tabs does not redirect them.
        BrowserTab t = new BrowserTab();
        t.incognito = incognito;
        t.web = newWebView(t);
        tabs.add(t);
        // current has to point at the new tab before show() or open() runs, because both act on
        // tab().
        current = tabs.size() - 1;
        // 设了首页地址就打开它，否则显示快捷网站。
        if (prefs.homeUrl().isEmpty()) show(); else open(prefs.homeUrl());
    }

    /** 关闭一个标签页；关掉最后一个时留下一个新的空标签页。 */
    private void closeTab(int index) {
        // The tab is removed from the list and its WebView destroyed. If it was the visible one,
        // the WebView stays in pages until show() clears it.
        BrowserTab closed = tabs.remove(index);
        closed.web.destroy();
        // Closing the last tab opens a new one, which sets current and shows it; the return skips
        // the index adjustment below.
        if (tabs.isEmpty()) {
            newTab(false);
            return;
        }
        // Example with tabs [A,B,C]: if current is 2 (C) and index 0 closes, then index < current
        // gives 1, still C. If current is 2 and C itself closes, 2 >= size 2 gives 1, which is B.
        // If current is 1 and B closes, current stays 1, now C.
        if (index < current || current >= tabs.size()) current--;
        show();
    }

    /** 把当前标签页显示出来，并同步地址栏、进度条与标签数。 */
    private void show() {
        BrowserTab t = tab();
        // Clears the previous tab's WebView and the home view. The home view is added after the
        // WebView so it sits on top, and only when the tab has no URL.
        pages.removeAllViews();
        pages.addView(t.web);
        if (t.url.isEmpty()) {
            // The shortcuts are rebuilt each time the home view is shown, so a removed shortcut
            // does not come back.
            fillSites();
            pages.addView(home);
        }
        showState();
    }

    /** 页面加载中只更新地址栏、进度条与标签数，不重新挂载 WebView。 */
    private void showState() {
        BrowserTab t = tab();
        // Callers pass only the current tab's state here, so a load in a background tab never
        // overwrites the address bar.
        addr.setText(t.url);
        progress.setVisibility(t.loading ? View.VISIBLE : View.GONE);
        tabCount.setText(String.valueOf(tabs.size()));
    }

    /** 首页快捷网站：点开，长按确认后移除。 */
    private void fillSites() {
        // Clears the grid and rebuilds it from Store.sites each time. The long-press removal calls
        // this again to refresh the grid.
        final ViewGroup grid = home.findViewById(R.id.home_shortcuts);
        grid.removeAllViews();
        for (final Store.Entry e : Store.sites(this)) {
            View item = getLayoutInflater().inflate(R.layout.item_site, grid, false);
            // The tile color comes from the entry's host and the letter from its title or URL.
            item.findViewById(R.id.site_tile).setBackground(
                    Ui.roundRect(Ui.avatarColor(Urls.host(e.url)), 14, this));
            ((TextView) item.findViewById(R.id.site_letter)).setText(Ui.letter(e.title, e.url));
            ((TextView) item.findViewById(R.id.site_label)).setText(e.title);
            item.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { open(e.url); }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    Dialogs.confirm(MainActivity.this, "删除快捷网站", "确认从首页移除「" + e.title + "」？",
                            new Runnable() {
                                @Override public void run() {
                                    Store.removeSite(MainActivity.this, e.url);
                                    fillSites();
                                }
                            });
                    // Returning true consumes the long press, so the normal click that opens the
                    // site does not fire as well.
                    return true;
                }
            });
            grid.addView(item);
        }
    }

    /** 按 Prefs 设置 WebView。 */
    private void applySettings(WebView web) {
        WebSettings s = web.getSettings();
        // Called when a WebView is created and again for every tab in onResume, so settings
        // changes reach tabs that are already open.
        s.setJavaScriptEnabled(prefs.javaScript());
        s.setLoadsImagesAutomatically(prefs.loadImages());
        s.setTextZoom(prefs.textZoom());
        // Passing null restores the WebView's default user agent when desktop mode is off.
        s.setUserAgentString(prefs.desktopMode() ? DESKTOP_UA : null);
    }

    private WebView newWebView(final BrowserTab t) {
        final WebView web = new WebView(this);
        applySettings(web);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView v, WebResourceRequest r) {
                // The pref is read on each request, so switching ad blocking on or off takes
                // effect without rebuilding the WebViews. Returning null lets the WebView load the
                // resource normally, and the empty response stands in for a blocked one.
                if (prefs.adBlock() && AdBlocker.isBlocked(r.getUrl().toString())) {
                    return AdBlocker.emptyResponse();
                }
                return null;
            }

            @Override public void onPageStarted(WebView v, String url, Bitmap favicon) {
                t.url = url;
                t.loading = true;
                // Background tabs update their own state, but only the visible tab refreshes the
                // address bar.
                if (t == tab()) showState();
            }

            @Override public void onPageFinished(WebView v, String url) {
                t.url = url;
                t.title = v.getTitle();
                t.loading = false;
                // 隐私标签页不留历史。
                if (!t.incognito) Store.addHistory(MainActivity.this, t.title, url);
                if (t == tab()) showState();
            }
        });
        // 向下滚动收起顶部栏，向上滚动再显示；关掉此项时顶部栏一直显示。
        web.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
                // A change in y means vertical scrolling. Scrolling up (y < oldY) always shows the
                // bar, and scrolling down hides it only while the pref is on. Example: oldY 300 to
                // y 250 shows it; y 350 with the pref on hides it.
                if (y != oldY) Ui.setVisible(topBar, y < oldY || !prefs.hideBarOnScroll());
            }
        });
        web.setDownloadListener(new DownloadListener() {
            @Override public void onDownloadStart(String url, String userAgent,
                    String disposition, String mime, long length) {
                // The guessed name is used both as the notification title and as the file name in
                // the public Downloads directory.
                String name = URLUtil.guessFileName(url, disposition, mime);
                DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
                req.setMimeType(mime);
                req.setTitle(name);
                req.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
                DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                // enqueue returns the DownloadManager ID, which is stored with the name and URL so
                // the downloads screen can look the file up later.
                Store.addDownload(MainActivity.this, name, url, dm.enqueue(req));
            }
        });
        return web;
    }

    /** 标签页网格：点卡片切换，点关闭按钮关掉，底部按钮新建。 */
    private void showTabs() {
        // A full-screen dialog with the app theme, holding the tab grid.
        final Dialog dlg = new Dialog(this, R.style.Theme_BrineTix);
        dlg.setContentView(R.layout.overlay_tabs);
        final GridView grid = dlg.findViewById(R.id.tabs_grid);
        // The adapter receives the live tabs list and the current index, so selecting a card
        // switches to that index and closes the grid.
        grid.setAdapter(new TabsAdapter(this, tabs, current, new TabsAdapter.Listener() {
            @Override public void onSelect(int index) {
                current = index;
                show();
                dlg.dismiss();
            }

            @Override public void onClose(int index) {
                // closeTab may shift current, so the adapter is given the new value; the grid
                // stays open for more closing.
                closeTab(index);
                ((TabsAdapter) grid.getAdapter()).setCurrent(current);
            }
        }));
        dlg.findViewById(R.id.tabs_new).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                newTab(false);
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    private void showMenu() {
        // The order here has to match the switch below: 0 and 1 are new tabs, 2 toggles the
        // bookmark, and 3 to 6 open screens, with settings reached through default.
        String[] items = {
                getString(R.string.menu_new_tab),
                getString(R.string.menu_new_incognito),
                "收藏本页",
                getString(R.string.menu_bookmarks),
                getString(R.string.menu_history),
                getString(R.string.menu_downloads),
                getString(R.string.menu_settings),
        };
        // Passes -1 as the checked index.
        Dialogs.choice(this, "菜单", items, -1, new Dialogs.OnChoice() {
            @Override public void onChoice(int which) {
                switch (which) {
                    case 0: newTab(false); break;
                    case 1: newTab(true); break;
                    case 2:
                        // The result picks the toast: true shows that the bookmark was added,
                        // false that it was removed.
                        boolean on = Store.toggleBookmark(MainActivity.this, tab().title, tab().url);
                        Ui.toast(MainActivity.this,
                                getString(on ? R.string.bookmark_added : R.string.bookmark_removed));
                        break;
                    case 3: openScreen(BookmarksActivity.class); break;
                    case 4: openScreen(HistoryActivity.class); break;
                    case 5: openScreen(DownloadsActivity.class); break;
                    default: openScreen(SettingsActivity.class); break;
                }
            }
        });
    }

    private void openScreen(Class<?> screen) {
        // All screens share REQ_OPEN. Any screen that returns RESULT_OK with a "url" extra gets
        // that URL loaded in the current tab.
        startActivityForResult(new Intent(this, screen), REQ_OPEN);
    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate, which applies the settings a second time to the
        // first tab.
        super.onResume();
        // 从设置回来时，把改动应用到所有打开的标签页。
        for (BrowserTab t : tabs) applySettings(t.web);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results, missing data and a result with no url extra.
        if (requestCode == REQ_OPEN && resultCode == RESULT_OK && data != null) {
            String url = data.getStringExtra("url");
            if (url != null) open(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the current tab's history first, and only a tab with no history falls
        // through to the default back handling.
        if (tab().web.canGoBack()) {
            tab().web.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
