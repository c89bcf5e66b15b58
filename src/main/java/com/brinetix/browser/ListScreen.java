/*
 * Base activity for searchable entry lists. Subclasses supply the title, the empty text, a
 * keyword-filtered load and the click, delete and clear actions. This class builds the header,
 * search box and rows. refresh is the single reload path: it runs on create, on every search edit
 * and after a confirmed clear, and it replaces the data snapshot that the adapter and click
 * handlers read by position. A tapped entry is normally returned to the caller through openResult.
 */
package com.brinetix.browser;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用条目列表基类。
 *
 * <p>列表类页面共享同一结构，差别只在「数据来源」与「行右侧文本」。
 * 因此把能统一的部分抽到这里：</p>
 * <ul>
 *   <li>页头：返回箭头 + 标题 + 一个清空按钮（如适用）；</li>
 *   <li>搜索条：关键字过滤、实时刷新列表；</li>
 *   <li>列表：圆形首字母 + 标题 / 副标题 / 时间 三段式；</li>
 *   <li>点击行把 URL 作为结果返回给上层；长按触发删除确认；</li>
 *   <li>空态：按子类定制的中心文字。</li>
 * </ul>
 *
 * <p>子类只需要实现 {@link #load(String)} 返回过滤后的 {@link Store.Entry} 列表；
 * {@link #onEntryLongClick(Store.Entry)} 默认「删除这一条」，可按需重写。</p>
 */
public abstract class ListScreen extends BaseActivity {

    /**
     * These view references are set in onCreate and are null before it runs.
     */
    protected ListView listView;
    protected TextView emptyView;
    protected EditText searchInput;
    protected TextView headerTitle;
    protected ImageButton headerAction;

    private RowAdapter adapter;
    /**
     * Holds the trimmed search text. It starts empty, so the first load gets the empty keyword
     * and, per the load contract, returns all entries.
     */
    private String keyword = "";

    /** 当前显示的数据快照。 */
    private final List<Store.Entry> data = new ArrayList<>();

    /** 子类提供页面标题、空态与主要数据。 */
    protected abstract String screenTitle();
    protected abstract String emptyText();

    /** 依据 {@code keyword} 过滤后的展示数据；为空时返回全部数据，建议子类做关键字过滤。 */
    protected abstract List<Store.Entry> load(String keyword);

    /**
     * 可选：行右侧的次要文本（一般是时间）。默认是 {@link Fmt#date(long)}。
     */
    protected String extraText(Store.Entry e) { return Fmt.date(e.time); }

    /** 是否显示页头右上角清空按钮；默认显示，部分子类不需要就返回 false。 */
    protected boolean clearable() { return true; }

    /** 是否显示搜索条；默认显示。 */
    protected boolean searchable() { return true; }

    /** 点击一行——一般通过 {@link #openResult(String)} 返回给上层。 */
    protected abstract void onEntryClick(Store.Entry e);

    /** 长按一行——默认提供「删除」二次确认，子类可改写行为。 */
    protected void onEntryLongClick(final Store.Entry e) {
        // removeEntry runs only from the confirm callback. The base removeEntry does nothing, so a
        // subclass that deletes must also refresh, as the history screen does.
        Dialogs.confirm(this, "删除这一条", "确认把这条记录删掉？",
                new Runnable() { @Override public void run() { removeEntry(e); } });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        applyWindowChrome();

        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.list_empty);
        searchInput = findViewById(R.id.list_search);
        headerTitle = findViewById(R.id.hdr_title);
        headerAction = findViewById(R.id.hdr_action);

        headerTitle.setText(screenTitle());
        emptyView.setText(emptyText());

        // 页头：返回
        findViewById(R.id.hdr_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });
        // 页头：清空
        headerAction.setImageResource(clearable() ? R.drawable.ic_trash : R.drawable.ic_check);
        // When clearable() is false the button is gone, so its click handler can't be triggered.
        headerAction.setVisibility(clearable() ? View.VISIBLE : View.GONE);
        headerAction.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Dialogs.confirm(ListScreen.this, "清空", getString(R.string.clear_all_confirm),
                        new Runnable() {
                            // onClear runs first, then refresh reloads, so the emptied list and
                            // its empty-state text appear at once.
                            @Override public void run() { onClear(); refresh(); }
                        });
            }
        });

        // 搜索条
        searchInput.setVisibility(searchable() ? View.VISIBLE : View.GONE);
        // With search off no watcher is added, so keyword stays empty and load always receives the
        // empty string.
        if (searchable()) {
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
                @Override public void onTextChanged(CharSequence s, int a, int b, int c) {
                    // Every edit trims the text and reloads synchronously on the UI thread; typing
                    // " abc " filters by "abc".
                    keyword = s == null ? "" : s.toString().trim();
                    refresh();
                }
                @Override public void afterTextChanged(Editable e) {}
            });
        }

        // The adapter must exist before refresh runs, since refresh calls notifyDataSetChanged on
        // it.
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                // Positions are checked against the current snapshot, which refresh may have just
                // replaced.
                if (pos < 0 || pos >= data.size()) return;
                onEntryClick(data.get(pos));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> p, View v, int pos, long id) {
                if (pos < 0 || pos >= data.size()) return true;
                onEntryLongClick(data.get(pos));
                // Returning true consumes the long press even when the position is out of range,
                // so no normal click follows it.
                return true;
            }
        });

        // The first load runs only after the adapter and listeners are in place.
        refresh();
    }

    /** 重新加载数据并刷新列表与空态。 */
    protected void refresh() {
        // The snapshot is cleared before loading, so a null result from load leaves it empty and
        // shows the empty view.
        data.clear();
        List<Store.Entry> fresh = load(keyword);
        if (fresh != null) data.addAll(fresh);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 把 URL 作为结果返回给上层后关闭自己。 */
    protected void openResult(String url) {
        Intent i = new Intent();
        // The URL is returned with RESULT_OK under the "url" extra.
        i.putExtra("url", url);
        setResult(RESULT_OK, i);
        finish();
    }

    /** 「清空」按钮的实际操作；默认什么都不做，子类覆盖实现。 */
    protected void onClear() { }

    /** 删除单条的实际操作；默认什么都不做，子类覆盖实现。 */
    protected void removeEntry(Store.Entry e) { }

    // ================= adapter =================

    private class RowAdapter extends BaseAdapter {
        @Override public int getCount() { return data.size(); }
        @Override public Object getItem(int i) { return data.get(i); }
        /**
         * Row IDs are just positions, so they change whenever the filtered list changes.
         */
        @Override public long getItemId(int i) { return i; }

        @Override public View getView(int pos, View cv, ViewGroup parent) {
            // Recycled rows are reused, and every text, background and visibility below is set
            // again so nothing stale carries over.
            if (cv == null) {
                cv = getLayoutInflater().inflate(R.layout.item_list_row, parent, false);
            }
            Store.Entry e = data.get(pos);

            TextView avatar = cv.findViewById(R.id.row_avatar);
            TextView title = cv.findViewById(R.id.row_title);
            TextView sub = cv.findViewById(R.id.row_sub);
            TextView extra = cv.findViewById(R.id.row_extra);

            // A null or empty title is replaced by Urls.hostTitle. That text plus the URL seeds
            // the avatar color, and the text and URL together give the avatar letter.
            String t = e.title == null || e.title.isEmpty() ? Urls.hostTitle(e.url) : e.title;
            avatar.setBackground(Ui.circle(Ui.avatarColor(t + e.url)));
            avatar.setText(Ui.letter(t, e.url));

            title.setText(t);
            sub.setText(Urls.pretty(e.url));

            String xt = extraText(e);
            extra.setText(xt == null ? "" : xt);
            // Null or empty extra text hides the view, so with the default extraText an entry with
            // time 0 shows no date.
            extra.setVisibility(xt == null || xt.isEmpty() ? View.GONE : View.VISIBLE);
            return cv;
        }
    }
}
