package com.baidu.mapapi.map;

/** Stand-in for the map SDK's MapView (a renderer): it only keeps the style settings. */
public class MapView {
    public static String customMapStylePath;
    public static boolean mapCustomEnable;

    public static void setCustomMapStylePath(String path) {
        customMapStylePath = path;
    }

    public static void setMapCustomEnable(boolean enable) {
        mapCustomEnable = enable;
    }
}
