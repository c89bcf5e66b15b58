/*
 * Tests the bookmark, history and download list screens against entries written straight into
 * Store. checkUrlList runs the same steps on bookmarks and history: newest entry first, search
 * filtering, long-press delete, tapping a row to return its "url" result, and clearing everything
 * from the header action. The downloads test checks that search is hidden, that tapping a download
 * whose file is missing shows a toast, and that deleting rows updates both the list and Store.
 * confirmLatestDialog presses the last button in the latest dialog.
 */
package com.brinetix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 书签、历史、下载三个列表页。 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** 点最近一个消息弹窗最右边的主按钮。 */
    static void confirmLatestDialog() {
        // Relies on the confirming button being the last child of dlg_buttons.
        Dialog d = ShadowDialog.getLatestDialog();
        LinearLayout buttons = d.findViewById(R.id.dlg_buttons);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Activity a) { return a.findViewById(R.id.list_view); }

    private static String rowTitle(ListView lv, int pos) {
        // Builds the row through the adapter directly, so no layout pass is needed to read its
        // title.
        View row = lv.getAdapter().getView(pos, null, lv);
        return ((TextView) row.findViewById(R.id.row_title)).getText().toString();
    }

    /** 书签与历史同样：列出、过滤、点击回传 url、长按删除、清空。 */
    private void checkUrlList(Class<? extends ListScreen> cls, String title) {
        Activity a = Robolectric.buildActivity(cls).setup().get();
        assertEquals(title, ((TextView) a.findViewById(R.id.hdr_title)).getText().toString());
        ListView lv = list(a);
        // The three entries come back with the one added last in the first row.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("Gitee", rowTitle(lv, 0));

        ((EditText) a.findViewById(R.id.list_search)).setText("git");
        assertEquals(2, lv.getAdapter().getCount());
        ((EditText) a.findViewById(R.id.list_search)).setText("");

        // Long-pressing row 0 and confirming deletes it, so the entry below moves up to row 0.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirmLatestDialog();
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("GitHub", rowTitle(lv, 0));

        // Tapping position 1 returns that row's url with RESULT_OK and finishes the screen.
        lv.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("https://www.zhihu.com/", shadowOf(a).getResultIntent().getStringExtra("url"));
        assertTrue(a.isFinishing());

        // A fresh instance is used for the header's clear-all action, because the previous one has
        // finished.
        a = Robolectric.buildActivity(cls).setup().get();
        a.findViewById(R.id.hdr_action).performClick();
        confirmLatestDialog();
        assertEquals(0, list(a).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_empty).getVisibility());
    }

    @Test
    public void bookmarksScreen() {
        Store.toggleBookmark(ctx, "知乎", "https://www.zhihu.com/");
        Store.toggleBookmark(ctx, "GitHub", "https://github.com/");
        Store.toggleBookmark(ctx, "Gitee", "https://gitee.com/");
        checkUrlList(BookmarksActivity.class, "书签");
        // Clearing through the screen also empties the underlying store.
        assertTrue(Store.bookmarks(ctx).isEmpty());
    }

    @Test
    public void historyScreen() {
        Store.addHistory(ctx, "知乎", "https://www.zhihu.com/");
        Store.addHistory(ctx, "GitHub", "https://github.com/");
        Store.addHistory(ctx, "Gitee", "https://gitee.com/");
        checkUrlList(HistoryActivity.class, "历史记录");
        assertTrue(Store.history(ctx).isEmpty());
    }

    @Test
    public void downloadsScreen() {
        // The last two arguments are the download IDs stored with each entry.
        Store.addDownload(ctx, "a.apk", "https://x.com/a.apk", 41);
        Store.addDownload(ctx, "b.zip", "https://x.com/b.zip", 42);
        Activity a = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.list_search).getVisibility());
        ListView lv = list(a);
        assertEquals("b.zip", rowTitle(lv, 0));

        // A tapped download whose file is not available gives a toast and keeps the screen open.
        lv.performItemClick(null, 0, 0);
        assertEquals("文件还在下载，或者已经被清理", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirmLatestDialog();
        // Deleting the first row, the newer download, leaves one entry in Store and moves the
        // older download to the top.
        assertEquals(1, Store.downloads(ctx).size());
        assertEquals("a.apk", rowTitle(lv, 0));

        a.findViewById(R.id.hdr_action).performClick();
        confirmLatestDialog();
        assertTrue(Store.downloads(ctx).isEmpty());
        assertEquals(0, lv.getAdapter().getCount());
    }
}
