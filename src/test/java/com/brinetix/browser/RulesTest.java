package com.brinetix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 各页面依赖的规则：地址解析、搜索引擎、存储、格式化。 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private static final String BING = "https://cn.bing.com/search?q=%s";

    @Test
    public void resolveInput() {
        assertEquals("", Urls.resolve("   ", BING));
        assertEquals("HTTP://A.com/x", Urls.resolve(" HTTP://A.com/x ", BING));
        assertEquals("https://cdn.x.com/a.js", Urls.resolve("//cdn.x.com/a.js", BING));
        assertEquals("https://m.zhihu.com/q/1", Urls.resolve("m.zhihu.com/q/1", BING));
        assertEquals("https://10.0.0.2:8080", Urls.resolve("10.0.0.2:8080", BING));
        assertEquals("http://localhost:3000", Urls.resolve("localhost:3000", BING));
        assertEquals("https://cn.bing.com/search?q=two+words", Urls.resolve("two words", BING));
        assertEquals("https://m.baidu.com/s?word=a.b+c", Urls.resolve("a.b c", "https://x.com/"));
    }

    @Test
    public void urlLabels() {
        assertEquals("zhihu.com", Urls.host("https://www.zhihu.com/q"));
        assertEquals("zhihu.com/q", Urls.pretty("https://www.zhihu.com/q/"));
        assertEquals(63, Urls.pretty("https://x.com/" + "a".repeat(80)).length());
        assertEquals("https://x.com", Urls.origin("https://x.com:8443/p?q=1"));
        assertEquals("about:blank", Urls.hostTitle("about:blank"));
    }

    @Test
    public void engineChoice() {
        Prefs p = new Prefs(ctx);
        assertEquals("https://m.baidu.com/s?word=q", Engines.searchUrl(ctx, p, "q"));
        p.setEngine("ddg");
        assertEquals("https://duckduckgo.com/?q=q", Engines.searchUrl(ctx, p, "q"));
        assertEquals("DuckDuckGo", Engines.name("ddg"));
        p.setEngine("custom");
        p.setCustomEngineUrl("https://s.example.org/?k=%s");
        assertEquals("https://s.example.org/?k=q", Engines.searchUrl(ctx, p, "q"));
        assertEquals("自定义", Engines.name("custom"));
        p.setCustomEngineUrl("https://s.example.org/");
        assertEquals("https://m.baidu.com/s?word=q", Engines.searchUrl(ctx, p, "q"));
    }

    @Test
    public void historyRules() {
        Store.addHistory(ctx, "", "https://www.a.com/");
        Store.addHistory(ctx, "B", "https://b.com/");
        Store.addHistory(ctx, "A 新标题", "https://www.a.com/");
        Store.addHistory(ctx, "文件", "file:///sdcard/x.html");
        List<Store.Entry> h = Store.history(ctx);
        assertEquals(2, h.size());
        assertEquals("A 新标题", h.get(0).title);
        for (int i = 0; i < 605; i++) Store.addHistory(ctx, "", "https://h.com/" + i);
        h = Store.history(ctx);
        assertEquals(600, h.size());
        assertEquals("https://h.com/604", h.get(0).url);
        assertEquals("https://h.com/5", h.get(599).url);
        Store.removeHistory(ctx, "https://h.com/604");
        assertEquals(599, Store.history(ctx).size());
    }

    @Test
    public void bookmarkAndSiteRules() {
        assertTrue(Store.toggleBookmark(ctx, " ", "https://www.a.com/"));
        assertEquals("a.com", Store.bookmarks(ctx).get(0).title);
        assertTrue(Store.isBookmarked(ctx, "https://www.a.com/"));
        assertFalse(Store.toggleBookmark(ctx, "A", "https://www.a.com/"));
        assertFalse(Store.isBookmarked(ctx, "https://www.a.com/"));
        assertFalse(Store.toggleBookmark(ctx, "J", "javascript:void(0)"));
        assertTrue(Store.bookmarks(ctx).isEmpty());

        List<Store.Entry> sites = Store.sites(ctx);
        assertEquals(8, sites.size());
        Store.removeSite(ctx, "https://github.com");
        assertEquals(7, Store.sites(ctx).size());
        for (Store.Entry e : sites) Store.removeSite(ctx, e.url);
        assertEquals(8, Store.sites(ctx).size());
    }

    @Test
    public void downloadRules() {
        Store.addDownload(ctx, "a", "https://x.com/a", 1);
        Store.addDownload(ctx, "b", "https://x.com/b", 2);
        Store.addDownload(ctx, "b", "https://x.com/b", 3);
        List<Store.Entry> d = Store.downloads(ctx);
        assertEquals(3, d.size());
        assertEquals(3, d.get(0).id);
        Store.removeDownload(ctx, "https://x.com/a", d.get(2).time);
        d = Store.downloads(ctx);
        assertEquals(2, d.size());
        assertEquals("https://x.com/b", d.get(1).url);
    }

    @Test
    public void formats() {
        assertEquals("", Fmt.date(0));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 5);
        assertEquals("00:05", Fmt.date(c.getTimeInMillis()));
        c.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天", Fmt.date(c.getTimeInMillis()));
        c.set(2001, Calendar.MARCH, 4);
        assertEquals("2001年3月", Fmt.date(c.getTimeInMillis()));
        assertEquals("", Fmt.size(0));
        assertEquals("1 KB", Fmt.size(1536));
        assertEquals("1.5 MB", Fmt.size(1572864));
        assertEquals("2.00 GB", Fmt.size(2L << 30));
    }
}
