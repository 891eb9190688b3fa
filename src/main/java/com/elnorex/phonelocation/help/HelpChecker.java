/*
 * The first call finds hint_shown unset, stores it as true and returns true; every later call
 * returns false.
 */
package com.elnorex.phonelocation.help;

import com.elnorex.phonelocation.util.SharePreferenceUtils;

public class HelpChecker {
    private static final String HINT_SHOWN = "hint_shown";

    /** True on the first start only. */
    public static boolean shouldShowHint() {
        if (SharePreferenceUtils.getBoolean(HINT_SHOWN)) {
            return false;
        }
        SharePreferenceUtils.putBoolean(HINT_SHOWN, true);
        return true;
    }
}
