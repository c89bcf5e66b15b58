/*
 * Shows a list of BrowserTab objects as cards in an adapter view and gives the card whose position
 * equals current the active background. It holds the caller's list by reference, so after the list
 * changes the caller must call notifyDataSetChanged or setCurrent. Clicks on a card or on its
 * close button are reported back by position through Listener.
 */
package com.brinetix.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

/**
 * Card-grid adapter for the tab manager. Each card shows the page title, the
 * host underneath, and a close button; the active tab is accented. The
 * select / close actions are delegated to a {@link Listener}.
 */
public class TabsAdapter extends BaseAdapter {

    public interface Listener {
        void onSelect(int index);
        void onClose(int index);
    }

    private final Context context;
    private final List<BrowserTab> tabs;
    private final Listener listener;
    /**
     * Position of the active tab, compared with each card's position in getView.
     */
    private int current;

    public TabsAdapter(Context context, List<BrowserTab> tabs, int current, Listener listener) {
        this.context = context;
        this.tabs = tabs;
        this.current = current;
        this.listener = listener;
    }

    public void setCurrent(int current) {
        this.current = current;
        // Redraws the cards so that the old and new active tabs swap backgrounds.
        notifyDataSetChanged();
    }

    @Override public int getCount() { return tabs.size(); }
    @Override public Object getItem(int position) { return tabs.get(position); }
    /**
     * Ids are positions, so they shift when a tab before them is closed.
     */
    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so every field below is set on each call, including
        // the flag's visibility.
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.layout_tab_card, parent, false);
        }
        BrowserTab tab = tabs.get(position);
        TextView title = v.findViewById(R.id.tab_title);
        TextView host = v.findViewById(R.id.tab_host);
        TextView flag = v.findViewById(R.id.tab_flag);
        ImageButton close = v.findViewById(R.id.tab_close);

        title.setText(tab.displayTitle());
        host.setText(tab.host());
        flag.setVisibility(tab.incognito ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tab_card).setBackgroundResource(
                position == current ? R.drawable.bg_tab_card_active : R.drawable.bg_tab_card);
        // Listeners are bound again on every call because a recycled card may have served another
        // position; the final position is captured for the callback.
        v.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { if (listener != null) listener.onSelect(position); }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) { if (listener != null) listener.onClose(position); }
        });
        return v;
    }
}
