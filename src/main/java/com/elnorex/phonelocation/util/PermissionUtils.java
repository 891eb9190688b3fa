/*
 * True only for a non-empty array whose every entry is PERMISSION_GRANTED; {0, -1} returns false
 * at -1.
 */
package com.elnorex.phonelocation.util;

import android.content.pm.PackageManager;

public class PermissionUtils {
    /** An empty array is a cancelled request: not granted. */
    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }
}
