package com.elnorex.ad.constant;

/** Stand-in for the ad library's constants. */
public class AdConfig {
    public static final String defaultConfig = "{}";
}
