/*
 * Holds stateless view helpers: dp-to-pixel conversion, filled rectangle and oval drawables, a
 * fixed avatar color and a first letter for a site, and an alpha override for a color. Each method
 * works only on its arguments and the context's resources.
 */
package com.brinetix.browser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Small UI helpers: dp conversion, drawable factory, avatar color/letter.
 */
public final class Ui {

    private Ui() {}

    public static int dp(Context c, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.0, 8.3 dp gives
        // 16.6 + 0.5 = 17.1, so 17 px.
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void toast(Context c, String msg) {
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }

    public static GradientDrawable roundRect(int color, float radiusDp, Context c) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setColor(color);
        d.setCornerRadius(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                c.getResources().getDisplayMetrics()));
        return d;
    }

    public static GradientDrawable circle(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    /** Stable avatar color for a domain, so the same site always gets the same hue. */
    private static final int[] AVATAR_COLORS = {
            0xFF2E7D6E, 0xFF3F6C8C, 0xFF7A6A9B, 0xFFA76B4B,
            0xFF5C7A4E, 0xFF9B5E70, 0xFF4F6E8C, 0xFF8A7038,
    };

    public static int avatarColor(String host) {
        if (host == null || host.isEmpty()) return AVATAR_COLORS[0];
        int h = 0;
        // Weights each char by its index plus 3, so "ab" gives 97*3 + 98*4 = 683, and 683 % 8 = 3
        // picks the fourth color; the same host always maps to the same color.
        for (int i = 0; i < host.length(); i++) h += host.charAt(i) * (i + 3);
        return AVATAR_COLORS[Math.abs(h) % AVATAR_COLORS.length];
    }

    /** First character of the title (or of the url's host) to draw in a site chip. */
    public static String letter(String title, String url) {
        String head = "";
        if (title != null) head = title.trim();
        if (head.isEmpty() && url != null) {
            head = Urls.host(url);
            if (head.startsWith("www.")) head = head.substring(4);
        }
        if (head.isEmpty()) return "·";
        // Taking the code point keeps a character outside the basic plane whole instead of
        // splitting a surrogate pair; "·" is returned when neither source gives any text.
        int cp = head.codePointAt(0);
        return new String(Character.toChars(cp)).toUpperCase();
    }

    public static void tintText(TextView tv, int color) {
        tv.setTextColor(color);
    }

    public static void setVisible(View v, boolean visible) {
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static int color(Context c, int res) {
        return c.getResources().getColor(res);
    }

    /** Returns color with overridden alpha (0..1). */
    public static int alpha(int color, float alpha) {
        // An alpha of 0.5 becomes 127, because the cast truncates 127.5.
        return Color.argb((int) (alpha * 255),
                Color.red(color),
                Color.green(color),
                Color.blue(color));
    }
}
