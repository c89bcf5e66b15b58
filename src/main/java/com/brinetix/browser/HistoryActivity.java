/*
 * Shows browsing history in the shared list screen and filters entries by substring match on title
 * or URL. A tapped URL goes back to the caller, and single entries or all history are deleted
 * through Store.
 */
package com.brinetix.browser;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史页复用 {@link ListScreen}，实现数据加载与关键字过滤、点击返回与删除逻辑。
 */
public class HistoryActivity extends ListScreen {

    @Override protected String screenTitle() { return getString(R.string.history_title); }
    @Override protected String emptyText() { return getString(R.string.empty_history); }

    @Override
    protected List<Store.Entry> load(String keyword) {
        List<Store.Entry> src = Store.history(this);
        if (keyword == null || keyword.isEmpty()) return src;
        List<Store.Entry> out = new ArrayList<>();
        for (Store.Entry e : src) {
            String t = e.title == null ? "" : e.title;
            // A null title is treated as empty, so only the URL can match, and String.contains
            // makes the match case-sensitive.
            if (t.contains(keyword) || e.url.contains(keyword)) out.add(e);
        }
        return out;
    }

    @Override
    protected void onEntryClick(Store.Entry e) { openResult(e.url); }

    @Override
    protected void removeEntry(Store.Entry e) {
        Store.removeHistory(this, e.url);
        // The base class does not reload after a single delete, so this refresh is what removes
        // the row; clearing is followed by refresh in ListScreen itself.
        refresh();
    }

    @Override
    protected void onClear() { Store.clearHistory(this); }
}
