/*
 * Keeps each value and callback it is given in public fields of one shared instance; start only
 * sets a flag.
 */
package com.gta.utils.thirdParty.jPush;

import android.content.Context;

/** Stand-in for the push service wrapper: it keeps what it is given so that a run can read it. */
public class JPushManager {
    private static final JPushManager INSTANCE = new JPushManager();

    public boolean debugMode, started, pushEnabled;
    public String alias;
    public JPushCallback notificationCallback, messageCallback;

    public interface JPushCallback {
        void onReceive(String title, int id, String extras, String content);
    }

    public static JPushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Class<?> launchActivity) {
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void start() {
        started = true;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setNotificationCallback(JPushCallback callback) {
        notificationCallback = callback;
    }

    public void setMessageCallback(JPushCallback callback) {
        messageCallback = callback;
    }
}
