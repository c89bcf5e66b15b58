/*
 * Blocks requests by host against a blocklist read from the app's assets. warm starts one
 * background read. load parses the file into a local set and only then merges it into HOSTS and
 * sets loaded, so isBlocked, which answers false until loaded is true, never checks a half-filled
 * list. Callers ask isBlocked for each request URL and, on a hit, hand emptyResponse back to the
 * WebView.
 */
package com.brinetix.browser;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 轻量广告屏蔽器 —— 基于 assets/adblock/hosts.txt 的域名黑名单。
 *
 * <p>工作方式：判断 URL 的主机是否在黑名单里(含父域匹配，e.g. {@code ad.doubleclick.net}
 * 同时命中 {@code doubleclick.net})；命中时调用方可返回空响应。
 *
 * <p>在本机就完成拦截，不把网址发给任何第三方服务。
 *
 * <p>性能：用 {@link HashSet} 做 O(1) 查找。列表只加载一次。
 */
public final class AdBlocker {

    /** 黑名单主机集合(已全部转成小写、去掉 www. 前缀)。 */
    private static final Set<String> HOSTS =
            Collections.synchronizedSet(new HashSet<String>());

    /**
     * Set only at the end of load, after HOSTS is filled. Because it is volatile, a thread that
     * reads true also sees the entries added before it.
     */
    private static volatile boolean loaded = false;
    /**
     * Keeps warm from starting a second thread while the first is still reading.
     */
    private static volatile boolean loading = false;

    private AdBlocker() { }

    /**
     * 启动后台线程加载列表。可重复调用，只会真正加载一次。
     * 放在后台是为了不阻塞调用线程。
     */
    public static void warm(final Context context) {
        if (loaded || loading) return;
        loading = true;
        new Thread(new Runnable() {
            @Override public void run() {
                load(context);
            }
        }, "adblock-loader").start();
    }

    /** 同步加载；已加载则直接返回。 */
    private static synchronized void load(Context context) {
        // load is synchronized and rechecks loaded, so overlapping calls read the file only once.
        if (loaded) return;
        Set<String> fresh = new HashSet<String>(4096);
        BufferedReader reader = null;
        InputStream in = null;
        try {
            in = context.getAssets().open("adblock/hosts.txt");
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"), 32 * 1024);
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.charAt(0) == '#') continue;
                // hosts 格式里域名常以 "0.0.0.0 域名" 或 "127.0.0.1 域名" 出现，去掉前面的 IP。
                int sp = line.indexOf(' ');
                if (sp > 0 && (line.startsWith("0.0.0.0") || line.startsWith("127.0.0.1"))) {
                    line = line.substring(sp + 1).trim();
                }
                if (line.startsWith("www.")) line = line.substring(4);
                // "localhost" lines are dropped, so the loopback host is never blocked.
                if (line.isEmpty() || line.equals("localhost")) continue;
                fresh.add(line.toLowerCase(Locale.ROOT));
            }
        } catch (Exception e) {
            // 读不到列表就当它不存在 —— 拦截是增值功能，绝不能让它把浏览本身搞崩。
        } finally {
            close(reader);
            close(in);
        }
        // If the read fails part-way, the lines parsed so far are still added and loaded still
        // becomes true, so warm will not read the file again in this process.
        HOSTS.addAll(fresh);
        loaded = true;
        loading = false;
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
                // 关闭流失败不影响功能。
            }
        }
    }

    /** 列表是否已经加载就绪。 */
    public static boolean ready() {
        return loaded;
    }

    /** 当前黑名单条目数。 */
    public static int size() {
        return HOSTS.size();
    }

    /**
     * 判断一个资源请求是否应当拦截。
     *
     * <p>会把请求的主机和它的每一级父域都拿去比对：请求 {@code ad.doubleclick.net} 时，
     * 既查 {@code ad.doubleclick.net} 也查 {@code doubleclick.net}，这样列表里登记一次父域
     * 就能挡下它发出的所有子域请求。
     *
     * @param url 资源 URL。
     * @return 命中黑名单返回 true，否则 false(列表未就绪或 URL 无主机时也返回 false)。
     */
    public static boolean isBlocked(String url) {
        if (!loaded || url == null) return false;
        String host;
        try {
            host = Uri.parse(url).getHost();
            if (host == null) return false;
        } catch (Exception e) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (host.startsWith("www.")) host = host.substring(4);

        if (HOSTS.contains(host)) return true;
        // 逐级剥掉最左一段，继续比对：a.b.c.com → b.c.com → c.com。
        int dot = host.indexOf('.');
        // Example for "a.b.c.com": dot 1 checks "b.c.com", dot 3 checks "c.com", and dot 5 checks
        // the bare last label "com". Then indexOf returns -1 and the loop ends.
        while (dot > 0) {
            String parent = host.substring(dot + 1);
            if (HOSTS.contains(parent)) return true;
            dot = host.indexOf('.', dot + 1);
        }
        return false;
    }

    /**
     * 命中后返回给 WebView 的空响应：一段不带任何内容的占位。
     */
    public static WebResourceResponse emptyResponse() {
        // A new empty stream is made on each call, since a response's stream is used up once the
        // WebView reads it.
        return new WebResourceResponse(
                "text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }
}
