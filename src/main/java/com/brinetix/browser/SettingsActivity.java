/*
 * Settings screen: one row for each preference the browser reads, each showing its current value.
 * The rows are built in code into settings_container and rebuilt after every change. Choices go
 * through Dialogs.choice, addresses through Dialogs.input, and on/off settings are switches.
 */
package com.brinetix.browser;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Arrays;

/** 设置 —— 浏览器读取的每一项偏好都能在这里修改。 */
public class SettingsActivity extends BaseActivity {

    /**
     * The stored theme values. Their order has to match themeNames in build(), because the chosen
     * index picks from both arrays.
     */
    private static final String[] THEMES = {"system", "light", "dark"};
    /**
     * Labels shown in the font size dialog. The chosen label has its percent sign stripped and is
     * parsed, so "125%" becomes 125 for setTextZoom.
     */
    private static final String[] ZOOMS = {"75%", "90%", "100%", "110%", "125%", "150%"};

    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        applyWindowChrome();
        ((TextView) findViewById(R.id.hdr_title)).setText(getString(R.string.settings_title));
        findViewById(R.id.hdr_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });
        container = findViewById(R.id.settings_container);
        build();
    }

    /** 按当前偏好重建全部设置行。 */
    private void build() {
        // Rows are rebuilt from scratch, so every row shows the stored value after any change.
        container.removeAllViews();

        final String[] themeNames = {getString(R.string.settings_theme_system),
                getString(R.string.settings_theme_light), getString(R.string.settings_theme_dark)};
        // An unknown stored theme gives -1: the row then shows the raw value, and the dialog
        // receives -1 as its checked index.
        final int theme = Arrays.asList(THEMES).indexOf(prefs.theme());
        row(R.string.settings_theme, theme < 0 ? prefs.theme() : themeNames[theme],
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        choose(R.string.settings_theme, themeNames, theme, new Dialogs.OnChoice() {
                            @Override public void onChoice(int which) {
                                prefs.setTheme(THEMES[which]);
                                refreshThemeIfNeeded();
                            }
                        });
                    }
                });

        // A stored zoom that is not one of ZOOMS, such as 80, gives indexOf -1 as the checked
        // index.
        final String zoom = prefs.textZoom() + "%";
        row(R.string.settings_font_size, zoom, new View.OnClickListener() {
            @Override public void onClick(View v) {
                choose(R.string.settings_font_size, ZOOMS, Arrays.asList(ZOOMS).indexOf(zoom),
                        new Dialogs.OnChoice() {
                            @Override public void onChoice(int which) {
                                prefs.setTextZoom(Integer.parseInt(ZOOMS[which].replace("%", "")));
                            }
                        });
            }
        });

        // One label per Engines.LIST entry, where column 1 is the display name and column 0 the
        // stored key, plus a final custom item. engine starts at that custom index, so a stored
        // key that matches no preset, including "custom", checks the last item.
        final String[] engines = new String[Engines.LIST.length + 1];
        int engine = Engines.LIST.length;
        for (int i = 0; i < Engines.LIST.length; i++) {
            engines[i] = Engines.LIST[i][1];
            if (Engines.LIST[i][0].equals(prefs.engine())) engine = i;
        }
        engines[Engines.LIST.length] = getString(R.string.settings_engine_custom);
        // A final copy so the anonymous listener can read it.
        final int checkedEngine = engine;
        row(R.string.settings_engine, Engines.name(prefs.engine()), new View.OnClickListener() {
            @Override public void onClick(View v) {
                choose(R.string.settings_engine, engines, checkedEngine, new Dialogs.OnChoice() {
                    @Override public void onChoice(int which) {
                        // Choosing a preset stores its key; choose() rebuilds the rows afterwards.
                        if (which < Engines.LIST.length) {
                            prefs.setEngine(Engines.LIST[which][0]);
                            return;
                        }
                        // The input dialog stays open after choose() has already rebuilt the rows,
                        // so onText saves the URL, switches the engine to "custom" and rebuilds
                        // again. Cancelling the input leaves the previous engine in place.
                        Dialogs.input(SettingsActivity.this,
                                getString(R.string.settings_engine_custom),
                                getString(R.string.settings_engine_custom_hint),
                                prefs.customEngineUrl(), new Dialogs.OnText() {
                                    @Override public void onText(String value) {
                                        prefs.setCustomEngineUrl(value);
                                        prefs.setEngine("custom");
                                        build();
                                    }
                                });
                    }
                });
            }
        });

        // An empty home URL means the shortcuts page, the same case MainActivity.newTab checks.
        final String home = prefs.homeUrl();
        final String[] homes = {getString(R.string.settings_home_default),
                getString(R.string.settings_home_custom)};
        row(R.string.settings_home, home.isEmpty() ? homes[0] : home, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Item 0 is checked when no home URL is set, otherwise item 1.
                choose(R.string.settings_home, homes, home.isEmpty() ? 0 : 1,
                        new Dialogs.OnChoice() {
                            @Override public void onChoice(int which) {
                                if (which == 0) {
                                    prefs.setHomeUrl("");
                                    return;
                                }
                                Dialogs.input(SettingsActivity.this, homes[1], "https://", home,
                                        new Dialogs.OnText() {
                                            @Override public void onText(String value) {
                                                prefs.setHomeUrl(value);
                                                build();
                                            }
                                        });
                            }
                        });
            }
        });

        // Each switch is identified by its label resource, which the listener in toggle() uses to
        // pick the pref to write.
        toggle(R.string.settings_hide_bar, prefs.hideBarOnScroll());
        toggle(R.string.settings_desktop, prefs.desktopMode());
        toggle(R.string.settings_adblock, prefs.adBlock());
        toggle(R.string.settings_js, prefs.javaScript());
        toggle(R.string.settings_images, prefs.loadImages());
    }

    /** 选项表；选完后重建设置行。 */
    private void choose(int title, String[] items, int checked, final Dialogs.OnChoice then) {
        // Runs the caller's action first and then rebuilds, so the rows show the value that was
        // just stored.
        Dialogs.choice(this, getString(title), items, checked, new Dialogs.OnChoice() {
            @Override public void onChoice(int which) {
                then.onChoice(which);
                build();
            }
        });
    }

    /** 一行：左边名称，右边当前值，点击修改。 */
    private void row(int label, String value, View.OnClickListener click) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(Ui.dp(this, 52));
        row.setPadding(Ui.dp(this, 20), 0, Ui.dp(this, 20), 0);
        row.setBackgroundResource(R.drawable.bg_row_ripple);
        TextView name = text(getString(label), R.color.text);
        // Zero width with weight 1 lets the name take the free space, which pushes the value to
        // the right edge.
        name.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(name);
        row.addView(text(value, R.color.text_3));
        row.setOnClickListener(click);
        container.addView(row);
    }

    private TextView text(String s, int color) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Ui.color(this, color));
        return tv;
    }

    /** 开关行，改动立即存入对应的偏好。 */
    private void toggle(final int label, boolean on) {
        Switch sw = new Switch(this);
        sw.setText(getString(label));
        sw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sw.setTextColor(Ui.color(this, R.color.text));
        sw.setMinimumHeight(Ui.dp(this, 52));
        sw.setPadding(Ui.dp(this, 20), 0, Ui.dp(this, 20), 0);
        // The initial state is set before the listener is attached, so building the rows does not
        // write the prefs back.
        sw.setChecked(on);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton b, boolean v) {
                // The final else covers the images switch and any other label passed in.
                if (label == R.string.settings_hide_bar) prefs.setHideBarOnScroll(v);
                else if (label == R.string.settings_desktop) prefs.setDesktopMode(v);
                else if (label == R.string.settings_adblock) prefs.setAdBlock(v);
                else if (label == R.string.settings_js) prefs.setJavaScript(v);
                else prefs.setLoadImages(v);
            }
        });
        container.addView(sw);
    }
}
