/*
 * Plain per-tab state with display fallbacks: the page title first, then the prettified URL, then
 * a placeholder word.
 */
package com.brinetix.browser;

import android.webkit.WebView;

/** 标签页的数据。 */
public class BrowserTab {

    public String title = "";
    public String url = "";

    /** 隐私模式标签页。 */
    public boolean incognito;

    /** 加载中=true，加载完=false。 */
    public boolean loading;

    /** 该标签页对应的 WebView。 */
    public WebView web;

    /** 页面的显示标题：优先用页面 title；没有就退化成网址；只有完全空白才给占位词。 */
    public String displayTitle() {
        if (title != null && !title.trim().isEmpty()) return title.trim();
        if (url != null && !url.isEmpty()) return Urls.pretty(url);
        return "新标签页";
    }

    /** 域名；取不到时退化成网址，空白时给占位词。 */
    public String host() {
        if (url == null || url.isEmpty()) return "新标签页";
        String h = Urls.host(url);
        // When Urls.host finds no host, the prettified full URL is shown instead.
        return h.isEmpty() ? Urls.pretty(url) : h;
    }
}
