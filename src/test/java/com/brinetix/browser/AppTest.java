/*
 * Starts the app under Robolectric and checks two things set up at launch: cookies are accepted,
 * and AdBlocker's blocklist, which loads in the background, blocks listed hosts and their
 * subdomains but not unrelated hosts, localhost or non-network URLs.
 */
package com.brinetix.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 应用启动：Cookie 放行，广告黑名单从 assets 加载后按主机和父域拦截。 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startTurnsOnCookiesAndLoadsBlocklist() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(CookieManager.getInstance().acceptCookie());
        // The blocklist is not ready right away, so this polls up to 200 times at 10 ms, about 2
        // s, before asserting.
        for (int i = 0; i < 200 && !AdBlocker.ready(); i++) Thread.sleep(10);
        assertTrue(AdBlocker.ready());

        assertTrue(AdBlocker.isBlocked("https://doubleclick.net/ad.js"));
        // A subdomain several levels below a listed host is blocked by the parent-domain match.
        assertTrue(AdBlocker.isBlocked("https://a.b.doubleclick.net/x"));
        assertTrue(AdBlocker.isBlocked("http://pos.baidu.com/s"));
        assertTrue(AdBlocker.isBlocked("https://umeng.com/"));
        // A different host under the same registrable domain as a blocked one passes, so matching
        // goes by listed host, not by the whole domain.
        assertFalse(AdBlocker.isBlocked("https://www.baidu.com/"));
        assertFalse(AdBlocker.isBlocked("http://localhost:8080/"));
        assertFalse(AdBlocker.isBlocked("about:blank"));
        // The replacement response for a blocked request carries no bytes.
        assertEquals(0, AdBlocker.emptyResponse().getData().available());
    }
}
