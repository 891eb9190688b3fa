/*
 * Gives the user name stored under userName in the private cache preferences, wrapped in
 * UserPassword. init must run first, since getUserPassword reads the static field it sets. Each
 * call reads the preferences again, so a newly stored name shows at once.
 */
package com.elnorex.phonelocation.net.net;

import android.content.Context;
import android.content.SharedPreferences;

/** The stored login. The login that stores it lies outside this app. */
public class CacheUtils {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static UserPassword getUserPassword() {
        return new UserPassword(preferences.getString("userName", ""));
    }

    public static class UserPassword {
        private final String userName;

        UserPassword(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }
    }
}
