package com.brinetix.browser;

import static com.brinetix.browser.MainActivityTest.choose;
import static com.brinetix.browser.MainActivityTest.loaded;
import static com.brinetix.browser.MainActivityTest.menu;
import static com.brinetix.browser.MainActivityTest.type;
import static com.brinetix.browser.MainActivityTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 设置页改动经由浏览器主界面生效。 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;
    private ActivityController<SettingsActivity> settings;

    @Before
    public void openSettingsFromMenu() {
        new Prefs(ctx).setDisclaimerAccepted(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        menu(main.get(), 6);
        settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main.get()).getNextStartedActivityForResult().intent).setup();
        main.pause().stop();
    }

    private ViewGroup rows() { return settings.get().findViewById(R.id.settings_container); }

    private String value(int row) {
        ViewGroup r = (ViewGroup) rows().getChildAt(row);
        return ((TextView) r.getChildAt(1)).getText().toString();
    }

    /** 在输入弹窗里填入文字并保存。 */
    private static void enter(String text) {
        ViewGroup sheet = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0);
        EditText field = (EditText) sheet.getChildAt(1);
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
        field.setText(text);
        ((ViewGroup) sheet.getChildAt(2)).getChildAt(1).performClick();
    }

    private void back() {
        main.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void darkThemeRecreatesBothScreens() {
        rows().getChildAt(0).performClick();
        choose(2);
        assertEquals(0xFF121212, Ui.color(settings.get(), R.color.bg));
        assertEquals("深色", value(0));
        MainActivity before = main.get();
        back();
        assertTrue(main.get() != before);
        assertEquals(0xFF121212, Ui.color(main.get(), R.color.bg));
    }

    @Test
    public void engineChangesSearch() {
        rows().getChildAt(2).performClick();
        choose(1);
        assertEquals("必应", value(2));
        back();
        type(main.get(), "two words");
        assertEquals("https://cn.bing.com/search?q=two+words", loaded(main.get()));

        rows().getChildAt(2).performClick();
        choose(Engines.LIST.length);
        enter("https://s.example.org/?k=%s");
        assertEquals("自定义", value(2));
        type(main.get(), "q");
        assertEquals("https://s.example.org/?k=q", loaded(main.get()));

        rows().getChildAt(2).performClick();
        choose(Engines.LIST.length);
        enter("https://s.example.org/");
        type(main.get(), "q");
        assertEquals("https://m.baidu.com/s?word=q", loaded(main.get()));
    }

    @Test
    public void customHomePage() {
        rows().getChildAt(3).performClick();
        choose(1);
        enter("https://start.example.org/");
        assertEquals("https://start.example.org/", value(3));
        back();
        menu(main.get(), 0);
        assertEquals("https://start.example.org/", loaded(main.get()));
    }

    @Test
    public void switchesReachOpenTab() throws Exception {
        for (int i = 5; i <= 8; i++) rows().getChildAt(i).performClick();
        back();
        WebSettings s = web(main.get()).getSettings();
        assertFalse(s.getJavaScriptEnabled());
        assertFalse(s.getLoadsImagesAutomatically());
        assertTrue(s.getUserAgentString().contains("Windows"));
        for (int i = 0; i < 200 && !AdBlocker.ready(); i++) Thread.sleep(10);
        assertNull(shadowOf(web(main.get())).getWebViewClient().shouldInterceptRequest(
                web(main.get()), MainActivityTest.request("https://doubleclick.net/")));
    }
}
