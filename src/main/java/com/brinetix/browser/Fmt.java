/*
 * Turns epoch-millisecond timestamps and byte counts into short display strings for list rows.
 * Both methods are stateless, return an empty string for zero or negative input, and build a new
 * formatter on each call.
 */
package com.brinetix.browser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间/大小格式化小工具。
 */
public final class Fmt {

    private Fmt() {
    }

    /**
     * {@link ListScreen} 行右侧的简短时间文本。
     *
     * <p>规则：</p>
     * <ul>
     *   <li>今天 → 「HH:mm」</li>
     *   <li>昨天 → 「昨天」</li>
     *   <li>同年 → 「M月d日」</li>
     *   <li>其他 → 「yyyy年M月」</li>
     * </ul>
     */
    public static String date(long t) {
        // Zero and negative times give an empty string, which ListScreen's row treats as hidden
        // extra text.
        if (t <= 0) return "";
        Calendar now = Calendar.getInstance();
        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(t);

        // Today is matched by calendar year plus day-of-year in the default time zone, not by a
        // 24-hour window, so 23:59 of the previous day is not today.
        boolean isToday = now.get(Calendar.YEAR) == d.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == d.get(Calendar.DAY_OF_YEAR);
        if (isToday) return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(t));

        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls over year boundaries, so on January 1 a December 31 timestamp from
        // the previous year still counts as yesterday.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        boolean isYesterday = yesterday.get(Calendar.YEAR) == d.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == d.get(Calendar.DAY_OF_YEAR);
        if (isYesterday) return "昨天";

        boolean sameYear = now.get(Calendar.YEAR) == d.get(Calendar.YEAR);
        if (sameYear) {
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(t));
        }
        return new SimpleDateFormat("yyyy年M月", Locale.CHINA).format(new Date(t));
    }

    /** 字节数 → 人类可读（B / KB / MB / GB）。 */
    public static String size(long bytes) {
        if (bytes <= 0) return "";
        // KB uses integer division, so 1536 bytes shows as 1 KB. MB and GB keep one and two
        // decimals, so 1572864 bytes gives 1.5 MB.
        if (bytes < 1024L) return bytes + " B";
        if (bytes < 1024L * 1024) return (bytes / 1024L) + " KB";
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.1f MB", bytes / 1024.0 / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2f GB", bytes / 1024.0 / 1024.0 / 1024.0);
    }
}
