/*
 * Lists download records from Store. The files themselves are held by the system DownloadManager,
 * looked up by each entry's id. A tap asks it for the file's content URI and opens that URI.
 * Deleting removes the system download as well as the record. Search is off, so load ignores the
 * query.
 */
package com.brinetix.browser;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/** 下载记录 —— 点开交给系统打开；实际传输在系统 DownloadManager 里。 */
public class DownloadsActivity extends ListScreen {

    @Override protected String screenTitle() { return getString(R.string.downloads_title); }
    @Override protected String emptyText() { return getString(R.string.empty_downloads); }

    @Override
    protected List<Store.Entry> load(String query) {
        // 下载记录不做搜索，直接全列。
        return Store.downloads(this);
    }

    @Override
    protected String extraText(Store.Entry entry) {
        // Shows each record's time as a date beside the entry.
        return Fmt.date(entry.time);
    }

    @Override
    protected void onEntryClick(Store.Entry entry) {
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (dm == null) return;
        try {
            // Null when the download has not finished or DownloadManager no longer holds it.
            Uri uri = dm.getUriForDownloadedFile(entry.id);
            if (uri == null) {  // 还在下载 / 文件已经被删了
                Ui.toast(this, "文件还在下载，或者已经被清理");
                return;
            }
            Intent open = new Intent(Intent.ACTION_VIEW);
            // The first attempt leaves the type to the system, which reads it from the content URI
            // of the download. The read-grant flag lets the receiving app read that URI.
            open.setData(uri);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(open);
            } catch (Exception noInstaller) {
                // 没有能按这个类型打开的活动 —— 退回到通用查看器。
                Intent any = new Intent(Intent.ACTION_VIEW);
                // Falls back to any viewer. If this also throws, the outer catch shows the toast.
                any.setDataAndType(uri, "*/*");
                any.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(any);
            }
        } catch (Exception e) {
            Ui.toast(this, "打不开这个文件");
        }
    }

    @Override
    protected void removeEntry(Store.Entry entry) {
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        if (dm != null) {
            // DownloadManager.remove cancels a running download and deletes a finished file. A
            // failure here is ignored, so the record below is still removed.
            try { dm.remove(entry.id); } catch (Exception ignored) { }
        }
        // Store matches records by URL and time, not by id.
        Store.removeDownload(this, entry.url, entry.time);
        refresh();
    }

    @Override
    protected void onClear() {
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        for (Store.Entry e : Store.downloads(this)) {
            if (dm != null) {
                try { dm.remove(e.id); } catch (Exception ignored) { }
            }
        }
        Store.clearDownloads(this);
    }

    @Override protected boolean searchable() { return false; }
}
