/*
 * Classifies and reshapes url strings. It checks for an http(s) scheme, extracts the host or
 * origin, shortens urls for display, and turns address-bar text into either a url or a search url.
 * hostTitle builds on host, and resolve handles typed input, falling back to a search template
 * from Engines.
 */
package com.brinetix.browser;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * URL helpers.
 */
public final class Urls {

    /**
     * Matches dot-separated labels ending in a letters-only last part of at least two chars, with
     * an optional port and path; CJK letters are allowed in the labels.
     */
    private static final Pattern DOMAIN = Pattern.compile(
            "^([a-zA-Z0-9_\\-\\u4e00-\\u9fa5]+\\.)+[a-zA-Z\\u4e00-\\u9fa5]{2,}(:\\d{1,5})?(/\\S*)?$");
    private static final Pattern IP = Pattern.compile(
            "^\\d{1,3}(\\.\\d{1,3}){3}(:\\d{1,5})?(/\\S*)?$");

    private Urls() {}

    public static boolean isHttp(String url) {
        if (url == null) return false;
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static String host(String url) {
        if (url == null) return "";
        try {
            Uri u = Uri.parse(url);
            String host = u.getHost();
            if (host == null) return "";
            if (host.startsWith("www.")) host = host.substring(4);
            return host;
        } catch (Exception e) {
            return "";
        }
    }

    /** Short display form: strips scheme and www, trims slash, truncates long urls. */
    public static String pretty(String url) {
        if (url == null || url.isEmpty()) return "";
        int schemeIdx = url.indexOf("://");
        String s = schemeIdx > 0 ? url.substring(schemeIdx + 3) : url;
        if (s.startsWith("www.")) s = s.substring(4);
        if (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        // A 70-char remainder is cut to its first 62 chars plus an ellipsis.
        if (s.length() > 64) s = s.substring(0, 62) + "…";
        return s;
    }

    /** Host-based label used when no title is available. */
    public static String hostTitle(String url) {
        String h = host(url);
        return h.isEmpty() ? url : h;
    }

    /**
     * Resolve user input into a navigable URL using the given search engine
     * template when the input is not a URL or domain.
     */
    public static String resolve(String input, String engineTemplate) {
        if (input == null) return "";
        String s = input.trim();
        if (s.isEmpty()) return "";
        String lower = s.toLowerCase(Locale.ROOT);
        // Input that already has one of these schemes is returned as typed, with its case kept.
        if (lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("file://") || lower.startsWith("about:")
                || lower.startsWith("content://") || lower.startsWith("javascript:")
                || lower.startsWith("data:") || lower.startsWith("view-source:")) {
            return s;
        }
        if (s.startsWith("//")) return "https:" + s;
        if (!s.contains(" ")
                && (DOMAIN.matcher(s).matches() || IP.matcher(s).matches())) {
            return "https://" + s;
        }
        if (!s.contains(" ") && s.startsWith("localhost")) {
            return "http://" + s;
        }
        // Treat as search query
        String tpl = engineTemplate == null || engineTemplate.isEmpty()
                ? Engines.template("baidu") : engineTemplate;
        // A template without %s would drop the query, so the default engine template is used
        // instead; the query is URL-encoded, so hello world becomes hello+world.
        if (!tpl.contains("%s")) tpl = Engines.template("baidu");
        try {
            return tpl.replace("%s", URLEncoder.encode(s, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return tpl.replace("%s", s);
        }
    }

    public static String origin(String url) {
        if (url == null) return "";
        try {
            Uri u = Uri.parse(url);
            String scheme = u.getScheme();
            String host = u.getHost();
            if (scheme != null && host != null) return scheme + "://" + host;
        } catch (Exception ignored) { }
        return url;
    }
}
