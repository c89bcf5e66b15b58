/*
 * Looks up search engines in a fixed table of key, label and URL template. It also picks the
 * template that matches the stored preference.
 */
package com.brinetix.browser;

import android.content.Context;

/** 搜索引擎目录。 */
public final class Engines {

    /** key, 显示名, 搜索地址模板 */
    public static final String[][] LIST = {
            {"baidu", "百度", "https://m.baidu.com/s?word=%s"},
            {"bing", "必应", "https://cn.bing.com/search?q=%s"},
            {"sogou", "搜狗", "https://m.sogou.com/web/searchList.jsp?keyword=%s"},
            {"google", "谷歌", "https://www.google.com/search?q=%s"},
            {"ddg", "DuckDuckGo", "https://duckduckgo.com/?q=%s"},
    };

    private Engines() { }

    public static String name(String key) {
        for (String[] e : LIST) if (e[0].equals(key)) return e[1];
        // Any key not in LIST, including "custom", is shown with the custom label.
        return "自定义";
    }

    public static String template(String key) {
        for (String[] e : LIST) if (e[0].equals(key)) return e[2];
        // Unknown keys fall back to the first row's template.
        return LIST[0][2];
    }

    /**
     * Prefs 里当前选中的搜索地址模板。选了"custom"且填了含 %s 的地址就用它；
     * 选了预设就用预设地址；其余情况回落到列表第一项（百度）。
     */
    public static String templateFor(Context ctx, Prefs prefs) {
        String engine = prefs.engine();
        if ("custom".equals(engine)) {
            String custom = prefs.customEngineUrl();
            // A custom address without %s has no place for the query, so it is skipped. "custom"
            // is not a LIST key, so the first row's template is used.
            if (custom != null && custom.contains("%s")) return custom;
        }
        return template(engine);
    }

    /** 直接得出最终的搜索 URL。 */
    public static String searchUrl(Context ctx, Prefs prefs, String query) {
        return Urls.resolve(query, templateFor(ctx, prefs));
    }
}
