/*
 * When the process starts, turns on cookie acceptance for WebView and begins loading the ad
 * blocklist in the background.
 */
package com.brinetix.browser;

import android.app.Application;
import android.webkit.CookieManager;

/** 应用级初始化：全局能力的一次性开启。 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 放行 Cookie，登录态才能用。
        try {
            CookieManager.getInstance().setAcceptCookie(true);
        } catch (Exception ignored) { }
        // 启动时在后台加载广告黑名单。
        AdBlocker.warm(this);
    }
}
