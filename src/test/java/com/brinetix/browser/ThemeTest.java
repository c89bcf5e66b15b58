package com.brinetix.browser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 保存的主题决定页面解析到白天还是夜间颜色。 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    private int bgWith(String theme) {
        new Prefs(RuntimeEnvironment.getApplication()).setTheme(theme);
        Activity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        return Ui.color(a, R.color.bg);
    }

    @Test
    public void savedThemePicksColours() {
        assertEquals(0xFF121212, bgWith("dark"));
        RuntimeEnvironment.setQualifiers("+night");
        assertEquals(0xFFFFFFFF, bgWith("light"));
        assertEquals(0xFF121212, bgWith("system"));
    }

    /** 系统栏图标：白天用深色图标，深色模式下两种图标都要浅色。 */
    @Test
    public void barIconsFollowTheme() {
        for (String theme : new String[] {"light", "dark"}) {
            new Prefs(RuntimeEnvironment.getApplication()).setTheme(theme);
            Activity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
            int light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            assertEquals("light".equals(theme) ? light : 0,
                    a.getWindow().getDecorView().getSystemUiVisibility() & light);
        }
    }
}
