/*
 * Base activity that forces light or dark resources from the saved theme choice. attachBaseContext
 * wraps the context before any resource is read, and onCreate records which theme that was.
 * onResume compares that record with the current preference and recreates the activity when it
 * changed, which runs the wrapping again with the new value. applyWindowChrome matches the system
 * bars to the background colour.
 */
package com.brinetix.browser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 所有 Activity 的基类。
 *
 * <p>职责：
 * <ul>
 *   <li>按“主题模式”包装 Context —— 在 Activity 创建之前就把正确的 uiMode 注入进去，
 *       让资源解析到 values 或 values-night。</li>
 *   <li>统一设置状态栏/导航栏颜色和图标明暗。</li>
 *   <li>在切换主题后回到前台时刷新界面（见 {@link #onResume()}）。</li>
 * </ul>
 */
public class BaseActivity extends Activity {

    /** 最近一次渲染所使用的主题，用于判断从设置里返回时是否需要重建界面。 */
    private String appliedTheme;
    protected Prefs prefs;

    /**
     * 在 attachBaseContext 中创建一个经过包装的 Context，让所有 getResources() 调用
     * 都解析到正确的 values 或 values-night 目录。
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(wrap(base));
    }

    /** 主题包装 —— 在任何 layout inflate 之前覆盖 uiMode；跟随系统时原样返回。 */
    public static Context wrap(Context base) {
        // Runs before onCreate, so it reads its own Prefs instead of the prefs field.
        String theme = new Prefs(base).theme();
        if (theme == null || "system".equals(theme)) return base;

        Configuration cfg = new Configuration(base.getResources().getConfiguration());
        int mode = "dark".equals(theme)
                ? Configuration.UI_MODE_NIGHT_YES
                : Configuration.UI_MODE_NIGHT_NO;
        // Clears only the night bits and keeps the rest of uiMode. "dark" sets NIGHT_YES, and any
        // other value that is not "system" sets NIGHT_NO.
        cfg.uiMode = (cfg.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | mode;
        return base.createConfigurationContext(cfg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new Prefs(this);
        // If this is null, neither onResume nor refreshThemeIfNeeded will ever recreate the
        // activity.
        appliedTheme = prefs.theme();
    }

    /** 当前是否处于深色模式？ */
    protected boolean isNight() {
        return (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** 让 status bar / nav bar 与主题背景色一致，并按明暗设置图标样式。 */
    protected void applyWindowChrome() {
        Window w = getWindow();
        int color = Ui.color(this, R.color.bg);
        w.setStatusBarColor(color);
        w.setNavigationBarColor(color);
        // Status and navigation bar icons are dark only in day mode, so they stay readable on the
        // light background and light on the dark one.
        w.getDecorView().setSystemUiVisibility(!isNight()
                ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            w.setNavigationBarDividerColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从设置里返回时，如果主题变了就重建界面。
        if (prefs != null && appliedTheme != null && !appliedTheme.equals(prefs.theme())) {
            // Updated before recreate, so the same change is not acted on twice.
            appliedTheme = prefs.theme();
            recreate();
        }
    }

    /** 主题有变化时重建界面。 */
    protected void refreshThemeIfNeeded() {
        if (prefs == null || appliedTheme == null) return;
        if (!appliedTheme.equals(prefs.theme())) {
            appliedTheme = prefs.theme();
            recreate();
        }
    }
}
