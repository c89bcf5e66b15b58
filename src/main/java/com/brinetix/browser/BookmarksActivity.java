/*
 * Bookmark list screen built on ListScreen. load filters the stored bookmarks, a tap opens the
 * URL, and removal goes through Store by URL.
 */
package com.brinetix.browser;

import java.util.ArrayList;
import java.util.List;

/** 书签 —— 可搜索的列表，点击直接打开，支持删除。 */
public class BookmarksActivity extends ListScreen {

    @Override protected String screenTitle() { return getString(R.string.bookmarks_title); }
    @Override protected String emptyText() { return getString(R.string.empty_bookmarks); }

    @Override
    protected List<Store.Entry> load(String query) {
        List<Store.Entry> all = Store.bookmarks(this);
        if (query == null || query.isEmpty()) return all;
        List<Store.Entry> out = new ArrayList<>();
        for (Store.Entry e : all) {
            // Plain case-sensitive substring match on title or URL. A null title can match only
            // through the URL.
            if ((e.title != null && e.title.contains(query)) || e.url.contains(query)) out.add(e);
        }
        return out;
    }

    @Override
    protected void onEntryClick(Store.Entry entry) {
        openResult(entry.url);
    }

    @Override
    protected void removeEntry(Store.Entry entry) {
        Store.removeBookmark(this, entry.url);
        refresh();
    }

    @Override
    protected void onClear() {
        // Clears by removing each stored bookmark by its URL, one at a time.
        for (Store.Entry e : Store.bookmarks(this)) Store.removeBookmark(this, e.url);
    }
}
