/*
 * Builds the app's themed dialogs in code, in place of AlertDialog. Each method creates a Dialog
 * with the centered or the bottom-sheet theme, fills it from a layout or from views built here,
 * shows it, and returns it so the caller can dismiss it later. Centered dialogs are sized to a
 * share of screen width and sheets to full width, both after show(). Every button or row dismisses
 * the dialog before running the caller's callback, so the callback always runs with the dialog
 * already closed.
 */
package com.brinetix.browser;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 主题化弹窗 —— 用来替换系统默认的 {@code AlertDialog}，让弹窗和应用主题保持一致。
 *
 * <p>弹窗是进程内的 {@link Dialog}（不是系统级）。
 */
public final class Dialogs {

    private Dialogs() { }

    /**
     * Shorthand so layout code reads dp(a, 18).
     */
    private static int dp(Activity a, float v) { return Ui.dp(a, v); }

    /** 按钮样式：primary = 强调色背景加粗，否则普通背景。 */
    private static TextView button(Activity a, String text, boolean primary) {
        TextView b = new TextView(a);
        b.setText(text);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        b.setGravity(Gravity.CENTER);
        b.setSingleLine(true);
        b.setPadding(dp(a, 18), 0, dp(a, 18), 0);
        // Fixed 42dp height. The 8dp left margin spaces the buttons apart in a row, and the width
        // follows the text plus 18dp padding on each side.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, dp(a, 42));
        lp.leftMargin = dp(a, 8);
        b.setLayoutParams(lp);
        // The primary button gets the accent background with bold text. The secondary one gets the
        // chip background and a muted text colour.
        if (primary) {
            b.setBackgroundResource(R.drawable.bg_button_accent);
            b.setTextColor(Ui.color(a, R.color.on_accent));
            b.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            b.setTextColor(Ui.color(a, R.color.text_2));
            b.setBackgroundResource(R.drawable.bg_chip);
        }
        return b;
    }

    /**
     * 标准消息弹窗。positive/negative 任一可传 null 表示不显示那颗按钮。
     * onPositive / onNegative 在点击并关闭弹窗后回调。
     */
    public static Dialog message(final Activity a, String title, String body,
                                 String badge, String positive, final Runnable onPositive,
                                 String negative, final Runnable onNegative, boolean cancelable) {
        final Dialog dlg = new Dialog(a, R.style.Theme_BrineTix_Dialog);
        View v = a.getLayoutInflater().inflate(R.layout.dialog_message, null);
        TextView tvTitle = v.findViewById(R.id.dlg_title);
        TextView tvBadge = v.findViewById(R.id.dlg_badge);
        TextView tvBody = v.findViewById(R.id.dlg_body);
        LinearLayout buttons = v.findViewById(R.id.dlg_buttons);

        tvTitle.setText(title);
        tvBody.setText(body);
        // GONE rather than INVISIBLE, so a missing badge takes no space.
        if (badge != null && !badge.isEmpty()) {
            tvBadge.setText(badge);
            tvBadge.setVisibility(View.VISIBLE);
        } else {
            tvBadge.setVisibility(View.GONE);
        }

        // 次要按钮放左、主要按钮放右。先加次要再加主要。
        if (negative != null) {
            TextView cancel = button(a, negative, false);
            cancel.setOnClickListener(new View.OnClickListener() {
                // Dismiss comes first, then the optional callback; a null onNegative just closes
                // the dialog.
                public void onClick(View x) { dlg.dismiss(); if (onNegative != null) onNegative.run(); }
            });
            buttons.addView(cancel);
        }
        // If both labels are null there are no buttons. With cancelable false, nothing on screen
        // then closes the dialog; only dismiss on the returned Dialog does.
        if (positive != null) {
            TextView ok = button(a, positive, true);
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View x) { dlg.dismiss(); if (onPositive != null) onPositive.run(); }
            });
            buttons.addView(ok);
        }

        dlg.setContentView(v);
        dlg.setCancelable(cancelable);
        // The one flag governs both the back key and a touch outside.
        dlg.setCanceledOnTouchOutside(cancelable);

        Window w = dlg.getWindow();
        if (w != null) {
            // A transparent window background leaves the layout's own background as the only
            // visible frame.
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Darkens the activity behind to 45% of full dim.
            w.setDimAmount(0.45f);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dlg.show();
        if (w != null) {
            // Example: on a screen 1080 px wide, the dialog is (int)(1080 × 0.88) = 950 px wide,
            // and its height follows the content.
            int width = (int) (a.getResources().getDisplayMetrics().widthPixels * 0.88f);
            w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dlg;
    }

    /** 简单的确认框（确定/取消）。 */
    public static Dialog confirm(final Activity a, String title, String body,
                                 final Runnable onYes) {
        // Cancel runs nothing. The back key and an outside touch also close the dialog without
        // calling onYes.
        return message(a, title, body, null, "确定", onYes, "取消", null, true);
    }

    /** 选项回调：点击哪一项就回传索引。 */
    public interface OnChoice { void onChoice(int which); }

    /** 文本输入回调：点保存后回传输入内容（trim 后）。 */
    public interface OnText { void onText(String value); }

    /**
     * 文本输入弹窗 —— 用来替换系统 {@code AlertDialog.Builder.setView(EditText)}。
     * 点保存回传（已 trim 的）文本，点取消什么都不发生。
     */
    public static Dialog input(final Activity a, String title, String hint,
                               String initial, final OnText callback) {
        // Uses the sheet theme with views built in code, pinned to the bottom of the screen at
        // full width.
        final Dialog dlg = new Dialog(a, R.style.Theme_BrineTix_Sheet);
        LinearLayout sheet = new LinearLayout(a);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundResource(R.drawable.bg_sheet);
        sheet.setPadding(dp(a, 20), dp(a, 18), dp(a, 20), dp(a, 18));

        TextView tvTitle = new TextView(a);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(Ui.color(a, R.color.text));
        sheet.addView(tvTitle);

        final EditText input = new EditText(a);
        input.setHint(hint);
        // A null initial value becomes empty text.
        input.setText(initial == null ? "" : initial);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        input.setSingleLine(true);
        // URI input type suits web addresses; single line keeps the text on one line.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        input.setTextColor(Ui.color(a, R.color.text));
        input.setHintTextColor(Ui.color(a, R.color.text_3));
        input.setBackgroundResource(R.drawable.bg_input);
        input.setPadding(dp(a, 16), 0, dp(a, 16), 0);
        LinearLayout.LayoutParams iLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(a, 46));
        iLp.topMargin = dp(a, 14);
        input.setLayoutParams(iLp);
        sheet.addView(input);

        LinearLayout buttons = new LinearLayout(a);
        buttons.setGravity(Gravity.RIGHT);
        // The layout params are set first, then read back and cast to add the top margin.
        buttons.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) buttons.getLayoutParams()).topMargin = dp(a, 14);

        TextView cancel = button(a, "取消", false);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) { dlg.dismiss(); }
        });
        TextView ok = button(a, "保存", true);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is read and trimmed before dismissing. Blank input reaches the callback
                // as an empty string.
                String text = input.getText().toString().trim();
                dlg.dismiss();
                if (callback != null) callback.onText(text);
            }
        });
        buttons.addView(cancel);
        buttons.addView(ok);
        sheet.addView(buttons);

        dlg.setContentView(sheet);
        Window w = dlg.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(Gravity.BOTTOM);
            w.setDimAmount(0.45f);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // 弹窗出现时自动弹出软键盘。
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dlg.show();
        // The full width is set after show(), as in the centered dialogs.
        if (w != null) w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus on the field, together with the window's visible-keyboard mode, opens the keyboard
        // for this field.
        input.requestFocus();
        return dlg;
    }

    /**
     * 免责声明弹窗 —— 必须点同意或退出，不可用返回键或点遮罩关闭。
     *
     * @param a         宿主 Activity
     * @param onAgree   点了同意后回调
     * @param onDecline 点了退出后回调
     */
    public static Dialog disclaimer(final Activity a, final Runnable onAgree,
                                    final Runnable onDecline) {
        final Dialog dlg = new Dialog(a, R.style.Theme_BrineTix_Dialog);
        View v = a.getLayoutInflater().inflate(R.layout.dialog_disclaimer, null);

        ((TextView) v.findViewById(R.id.dsc_text)).setText(a.getString(R.string.disclaimer_body));
        ((TextView) v.findViewById(R.id.dsc_meta)).setText("最近更新：2026 年 11 月 · 使用前请阅读");

        // Both buttons dismiss first, and either callback may be null.
        v.findViewById(R.id.dsc_quit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View x) {
                dlg.dismiss();
                if (onDecline != null) onDecline.run();
            }
        });
        v.findViewById(R.id.dsc_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(View x) {
                dlg.dismiss();
                if (onAgree != null) onAgree.run();
            }
        });

        dlg.setContentView(v);
        dlg.setCancelable(false);          // 不可返回键关闭
        dlg.setCanceledOnTouchOutside(false);

        Window w = dlg.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Dims more (0.55) than the other dialogs. Width is 90% of the screen, e.g. 972 px on
            // a 1080 px screen.
            w.setDimAmount(0.55f);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dlg.show();
        if (w != null) {
            int width = (int) (a.getResources().getDisplayMetrics().widthPixels * 0.9f);
            w.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dlg;
    }

    /** 底部上滑选项表 —— 用来替换系统的 AlertDialog.setItems。
     *  单击一项就回调并收起，回传选中项的下标；checked 项高亮并打勾。 */
    public static Dialog choice(final Activity a, String title,
                                final String[] items, final int checked,
                                final OnChoice callback) {
        final Dialog dlg = new Dialog(a, R.style.Theme_BrineTix_Sheet);
        LinearLayout sheet = new LinearLayout(a);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundResource(R.drawable.bg_sheet);
        sheet.setPadding(dp(a, 18), dp(a, 16), dp(a, 18), dp(a, 16));

        TextView tvTitle = new TextView(a);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(Ui.color(a, R.color.text));
        tvTitle.setPadding(dp(a, 4), dp(a, 2), 0, dp(a, 6));
        sheet.addView(tvTitle);

        // The ScrollView keeps a long list scrollable inside the sheet.
        ScrollView scroll = new ScrollView(a);
        scroll.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout list = new LinearLayout(a);
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);

        // One row per item. A checked index outside 0 to length-1, e.g. -1, leaves every row
        // unhighlighted. An empty array shows only the title.
        for (int i = 0; i < items.length; i++) {
            // Final copy of i for the click listener to capture.
            final int index = i;
            LinearLayout row = new LinearLayout(a);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(a, 50));
            row.setBackgroundResource(R.drawable.bg_row_ripple);
            row.setPadding(dp(a, 4), 0, dp(a, 4), 0);

            TextView label = new TextView(a);
            label.setText(items[i]);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.5f);
            label.setTextColor(Ui.color(a, i == checked ? R.color.accent : R.color.text));
            // Zero width with weight 1 lets the label take the free space and pushes the check
            // icon to the right edge.
            label.setLayoutParams(new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(label);

            if (i == checked) {
                ImageView ck = new ImageView(a);
                ck.setImageResource(R.drawable.ic_check);
                ck.setColorFilter(Ui.color(a, R.color.accent));
                ck.setLayoutParams(new LinearLayout.LayoutParams(dp(a, 18), dp(a, 18)));
                row.addView(ck);
            }
            row.setOnClickListener(new View.OnClickListener() {
                // Reports the tapped index even when it equals checked.
                public void onClick(View x) { dlg.dismiss(); if (callback != null) callback.onChoice(index); }
            });
            list.addView(row);
        }
        sheet.addView(scroll);

        dlg.setContentView(sheet);
        Window w = dlg.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.setGravity(Gravity.BOTTOM);
            w.setDimAmount(0.45f);
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dlg.show();
        if (w != null) w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return dlg;
    }
}
