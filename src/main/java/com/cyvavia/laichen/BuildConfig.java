package com.cyvavia.laichen;

public final class BuildConfig {
    public static final String buildType = "release";
    public static final boolean debug = false;
    public static final String applicationId = "com.cyvavia.laichen";
    public static final int versionCode = 100;
    public static final String versionName = "1.0.0";
}
