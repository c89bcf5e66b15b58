package com.brinetix.browser;

/** 版本信息。 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.0.0";
    public static final int VERSION_CODE = 1;

    private BuildConfig() { }
}
