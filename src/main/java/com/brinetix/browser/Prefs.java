/*
 * Wraps one private SharedPreferences file with typed getters and setters. Each key is read with a
 * built-in default, so a fresh install gets those defaults without any setup. Every setter writes
 * with apply, so a later read on the same preferences sees the new value at once while the disk
 * write finishes in the background. The application context is used, so an instance never holds on
 * to the Activity passed in.
 */
package com.brinetix.browser;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好配置。
 *
 * <p>全部用户偏好集中在这里（主题、首页搜索引擎等），
 * 由 {@link android.content.SharedPreferences} 持久化。</p>
 *
 * <p>此对象允许在非 Activity 上下文里安全创建（用 applicationContext）。</p>
 */
public class Prefs {

    /**
     * All keys below live in this one file; reading under a different name would find none of the
     * stored values.
     */
    private static final String FILE = "brinetix_prefs";

    private final SharedPreferences sp;

    public Prefs(Context ctx) {
        sp = ctx.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** 给 {@link SharedPreferences.OnSharedPreferenceChangeListener} 用的原始句柄。 */
    public SharedPreferences raw() { return sp; }

    // ================= 主题 =================

    public String theme() { return sp.getString("theme", "system"); }
    public void setTheme(String v) { sp.edit().putString("theme", v).apply(); }

    // ================= 阅读（字号百分比 / 滚动自动收起顶部栏） =================

    public int textZoom() { return sp.getInt("text_zoom", 100); }
    /**
     * The zoom is stored as given with no range check; 100 is the default percentage.
     */
    public void setTextZoom(int v) { sp.edit().putInt("text_zoom", v).apply(); }

    public boolean hideBarOnScroll() { return sp.getBoolean("hide_bar", true); }
    public void setHideBarOnScroll(boolean v) { sp.edit().putBoolean("hide_bar", v).apply(); }

    // ================= 网络 / 首页 =================

    public String engine() { return sp.getString("engine", "baidu"); }
    public void setEngine(String v) { sp.edit().putString("engine", v).apply(); }

    /** 自定义搜索引擎地址。 */
    public String customEngineUrl() { return sp.getString("engine_custom", ""); }
    public void setCustomEngineUrl(String v) { sp.edit().putString("engine_custom", v).apply(); }

    /** 首页 URL；默认空字符串。 */
    public String homeUrl() { return sp.getString("home_url", ""); }
    public void setHomeUrl(String v) { sp.edit().putString("home_url", v).apply(); }

    /**
     * Desktop mode defaults off, while the ad-block, JavaScript and image switches below default
     * on.
     */
    public boolean desktopMode() { return sp.getBoolean("desktop", false); }
    public void setDesktopMode(boolean v) { sp.edit().putBoolean("desktop", v).apply(); }

    public boolean adBlock() { return sp.getBoolean("adblock", true); }
    public void setAdBlock(boolean v) { sp.edit().putBoolean("adblock", v).apply(); }

    public boolean javaScript() { return sp.getBoolean("js", true); }
    public void setJavaScript(boolean v) { sp.edit().putBoolean("js", v).apply(); }

    public boolean loadImages() { return sp.getBoolean("images", true); }
    public void setLoadImages(boolean v) { sp.edit().putBoolean("images", v).apply(); }

    // ================= 免责声明 =================

    /** 是否已经同意免责声明。 */
    public boolean disclaimerAccepted() { return sp.getBoolean("disclaimer_ok", false); }
    /**
     * Defaults to false, so the stored flag stays unset until a caller records acceptance.
     */
    public void setDisclaimerAccepted(boolean v) {
        sp.edit().putBoolean("disclaimer_ok", v).apply();
    }

    // ================= 启动检查（LaunchGuard） =================

    /** 设备 ID；未写入时为空字符串。 */
    public String deviceId() { return sp.getString("device_id", ""); }
    /**
     * An empty string comes back until setDeviceId is called; this class never generates an ID
     * itself.
     */
    public void setDeviceId(String v) { sp.edit().putString("device_id", v).apply(); }

    /** 上次退出时间戳。 */
    public long lastExitTime() { return sp.getLong("last_exit", 0L); }
    /**
     * Stored as a plain long; 0 is returned when nothing has been written yet.
     */
    public void setLastExitTime(long v) { sp.edit().putLong("last_exit", v).apply(); }
}
