package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for the map SDK's initializer: it only keeps the coordinate type. */
public class SDKInitializer {
    private static CoordType coordType;

    /**
     * Empty in this stub, while the Baidu SDK's initialize sets up the map SDK for the given
     * context.
     */
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
        SDKInitializer.coordType = coordType;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
