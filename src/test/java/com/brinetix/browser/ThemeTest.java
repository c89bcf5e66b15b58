package com.brinetix.browser;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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
}
