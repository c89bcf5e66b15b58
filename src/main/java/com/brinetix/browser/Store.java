/*
 * Keeps four lists of Entry records (history, bookmarks, downloads and quick sites) as JSON array
 * strings, each under its own key in the preferences reached through Prefs.raw(). Every public
 * operation works the same way. It calls read, which parses the whole array into a fresh list,
 * changes that list in memory, and then passes it to write, which serialises it again and saves it
 * with apply. Nothing is cached between calls, so each call starts from the last written state,
 * and new entries are placed at index 0.
 */
package com.brinetix.browser;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Persistent stores for bookmarks, history, downloads and quick sites.
 * Each is a JSON array in SharedPreferences.
 */
public final class Store {

    private static final String KEY_BOOKMARK = "bookmarks";
    private static final String KEY_HISTORY = "history";
    private static final String KEY_DOWNLOADS = "downloads";
    private static final String KEY_SITES = "sites";
    /**
     * History holds at most this many entries; addHistory trims the oldest from the tail once the
     * list grows past it.
     */
    private static final int MAX_HISTORY = 600;

    private Store() {}

    /**
     * One record shape shared by all four lists. id is set only by addDownload and stays 0
     * elsewhere, and extra is saved only when non-null but is always read back as a string, empty
     * if it was absent.
     */
    public static class Entry {
        public String title;
        public String url;
        public long time;
        public long id;       // download id
        public String extra;

        public Entry() {}
        public Entry(String title, String url, long time) {
            this.title = title;
            this.url = url;
            this.time = time;
        }
    }

    // ---------- History ----------

    public static List<Entry> history(Context c) { return read(c, KEY_HISTORY); }

    public static void addHistory(Context c, String title, String url) {
        // Non-http(s) urls, null included, are never recorded, which also keeps url non-null for
        // the equals calls below.
        if (!Urls.isHttp(url)) return;
        List<Entry> list = read(c, KEY_HISTORY);
        // remove duplicates of same url
        for (int i = list.size() - 1; i >= 0; i--) {
            // Walking backwards lets remove(i) run without skipping the next element, so a
            // revisited url moves to the top instead of appearing twice.
            if (url.equals(list.get(i).url)) list.remove(i);
        }
        // Fall back to a host-derived label only when no title was given.
        String shown = (title == null || title.trim().isEmpty()) ? Urls.hostTitle(url) : title;
        // Newest first: the fresh entry goes to index 0 and then the tail is trimmed, so with 600
        // stored entries and a new url the oldest one is dropped.
        list.add(0, new Entry(shown, url, System.currentTimeMillis()));
        while (list.size() > MAX_HISTORY) list.remove(list.size() - 1);
        write(c, KEY_HISTORY, list);
    }

    public static void removeHistory(Context c, String url) {
        List<Entry> list = read(c, KEY_HISTORY);
        // Removes every entry with this url, not only the first.
        for (int i = list.size() - 1; i >= 0; i--) if (url.equals(list.get(i).url)) list.remove(i);
        write(c, KEY_HISTORY, list);
    }

    public static void clearHistory(Context c) { write(c, KEY_HISTORY, new ArrayList<Entry>()); }

    // ---------- Bookmarks ----------

    public static List<Entry> bookmarks(Context c) { return read(c, KEY_BOOKMARK); }

    public static boolean isBookmarked(Context c, String url) {
        if (url == null) return false;
        List<Entry> list = read(c, KEY_BOOKMARK);
        for (Entry e : list) if (url.equals(e.url)) return true;
        return false;
    }

    /** @return new state: true if bookmarked after toggle */
    public static boolean toggleBookmark(Context c, String title, String url) {
        // Returns false without touching storage for non-http urls, so false here does not always
        // mean a bookmark was removed.
        if (!Urls.isHttp(url)) return false;
        List<Entry> list = read(c, KEY_BOOKMARK);
        for (int i = 0; i < list.size(); i++) {
            // Only the first match is removed and the method returns at once; because a found url
            // is removed instead of added, this method never stores a url twice.
            if (url.equals(list.get(i).url)) {
                list.remove(i);
                write(c, KEY_BOOKMARK, list);
                return false;
            }
        }
        list.add(0, new Entry(title == null || title.trim().isEmpty() ? Urls.hostTitle(url) : title,
                url, System.currentTimeMillis()));
        write(c, KEY_BOOKMARK, list);
        return true;
    }

    public static void removeBookmark(Context c, String url) {
        List<Entry> list = read(c, KEY_BOOKMARK);
        for (int i = list.size() - 1; i >= 0; i--) if (url.equals(list.get(i).url)) list.remove(i);
        write(c, KEY_BOOKMARK, list);
    }

    // ---------- Quick sites ----------

    public static List<Entry> sites(Context c) {
        List<Entry> list = read(c, KEY_SITES);
        // An empty stored list is treated as never set, so the defaults are written back and
        // returned; removing the last site brings the defaults back on the next call.
        if (list.isEmpty()) {
            list = defaults();
            write(c, KEY_SITES, list);
        }
        return list;
    }

    public static void saveSites(Context c, List<Entry> list) { write(c, KEY_SITES, list); }

    public static void removeSite(Context c, String url) {
        // Goes through sites so that the defaults are seeded first when nothing has been stored
        // yet.
        List<Entry> list = sites(c);
        for (int i = list.size() - 1; i >= 0; i--) if (url.equals(list.get(i).url)) list.remove(i);
        write(c, KEY_SITES, list);
    }

    private static List<Entry> defaults() {
        List<Entry> list = new ArrayList<Entry>();
        list.add(new Entry("百度", "https://www.baidu.com", 0));
        list.add(new Entry("知乎", "https://www.zhihu.com", 0));
        list.add(new Entry("哔哩哔哩", "https://m.bilibili.com", 0));
        list.add(new Entry("微博", "https://m.weibo.cn", 0));
        list.add(new Entry("淘宝", "https://m.taobao.com", 0));
        list.add(new Entry("豆瓣", "https://m.douban.com", 0));
        list.add(new Entry("GitHub", "https://github.com", 0));
        list.add(new Entry("维基百科", "https://zh.m.wikipedia.org", 0));
        return list;
    }

    // ---------- Downloads ----------

    public static List<Entry> downloads(Context c) { return read(c, KEY_DOWNLOADS); }

    public static void addDownload(Context c, String filename, String url, long downloadId) {
        List<Entry> list = read(c, KEY_DOWNLOADS);
        Entry e = new Entry(filename, url, System.currentTimeMillis());
        e.id = downloadId;
        // Downloads are also newest first and are not deduplicated, so the same url can appear
        // once per download.
        list.add(0, e);
        write(c, KEY_DOWNLOADS, list);
    }

    public static void removeDownload(Context c, String url, long time) {
        List<Entry> list = read(c, KEY_DOWNLOADS);
        for (int i = list.size() - 1; i >= 0; i--) {
            Entry e = list.get(i);
            // An entry is matched by its creation time. A null url matches on time alone,
            // otherwise the url must match too, and every match is removed.
            if (e.time == time && (url == null || url.equals(e.url))) {
                list.remove(i);
            }
        }
        write(c, KEY_DOWNLOADS, list);
    }

    public static void clearDownloads(Context c) { write(c, KEY_DOWNLOADS, new ArrayList<Entry>()); }

    // ---------- Low-level JSON ----------

    private static List<Entry> read(Context c, String key) {
        List<Entry> list = new ArrayList<Entry>();
        // A missing key gives the empty default, which returns an empty list without parsing.
        String s = new Prefs(c).raw().getString(key, "");
        if (s == null || s.isEmpty()) return list;
        // If the text is not valid JSON, the exception is swallowed and the entries parsed up to
        // that point, possibly none, are returned.
        try {
            JSONArray arr = new JSONArray(s);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                // Non-object elements are skipped instead of failing the whole read.
                if (o == null) continue;
                Entry e = new Entry();
                e.title = o.optString("title", "");
                e.url = o.optString("url", "");
                e.time = o.optLong("time", 0);
                e.id = o.optLong("id", 0);
                e.extra = o.optString("extra", "");
                // Entries without a url are dropped, so callers can rely on url being non-empty.
                if (!e.url.isEmpty()) list.add(e);
            }
        } catch (Exception ignored) { }
        return list;
    }

    private static void write(Context c, String key, List<Entry> list) {
        JSONArray arr = new JSONArray();
        for (Entry e : list) {
            JSONObject o = new JSONObject();
            try {
                o.put("title", e.title);
                o.put("url", e.url);
                o.put("time", e.time);
                o.put("id", e.id);
                // If a put fails, the partly filled object is still added to the array.
                if (e.extra != null) o.put("extra", e.extra);
            } catch (Exception ignored) { }
            arr.put(o);
        }
        // apply saves asynchronously and replaces the whole array under this key in a single edit.
        new Prefs(c).raw().edit().putString(key, arr.toString()).apply();
    }
}
