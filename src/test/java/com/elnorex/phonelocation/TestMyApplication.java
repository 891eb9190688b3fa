/*
 * Puts SoLoader in test mode and sends crash reports to a local address before
 * MyApplication.onCreate runs the app's own start.
 */
package com.elnorex.phonelocation;

import com.facebook.soloader.SoLoader;
import com.tencent.bugly.crashreport.CrashReport;

/** Test-only application: the host's settings, then the app's own start. */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        CrashReport.setServerUrl("http://127.0.0.1:9/");
        super.onCreate();
    }
}
