package com.elnorex.ad.config;

/** Stand-in for the ad library's analytics settings. */
public class AnalyticsConfig {
    public static String versionName;
    public static String umengAppKey;
    public static String umengChannel;
    public static String defaultConfig;
}
