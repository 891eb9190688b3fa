/*
 * Initializes process-wide services when the application starts and keeps a static list of
 * activities. attachBaseContext runs before onCreate and, on one manufacturer's devices, stops the
 * finalizer watchdog daemon. onCreate then stores the application context and initializes
 * preferences, cache, image loading, crash reporting, push, the map SDK and analytics metadata in
 * that order. addActivity and removeActivity maintain the list that finishAllActivities walks.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;
import com.elnorex.ad.config.AnalyticsConfig;
import com.elnorex.ad.constant.AdConfig;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.AppInfoUtils;
import com.elnorex.phonelocation.util.FileUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import com.gta.utils.thirdParty.jPush.JPushManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends MultiDexApplication {
    public static Context appContext;
    private static List<Activity> activities = new ArrayList<Activity>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        stopFinalizerWatchdog();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so the initializers below and other classes can read the context.
        appContext = this;

        SharePreferenceUtils.initSharePreference(this);
        CacheUtils.init(this);
        Fresco.initialize(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // MainActivity is passed as the push target class; push is started later by
        // PushHelper.init from MainActivity.
        JPushManager.getInstance().init(this,MainActivity.class);
        JPushManager.getInstance().setDebugMode(true);
        initBaiduMap();
        loadAppMetaData();
    }

    private void loadAppMetaData() {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            AnalyticsConfig.versionName = AppInfoUtils.getVersionName(getApplicationContext());
            // Both values are read from the application's manifest meta-data, and a key that is
            // absent gives null.
            AnalyticsConfig.umengAppKey = ai.metaData.getString("UMENG_APPKEY");
            AnalyticsConfig.umengChannel = ai.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This line sits outside the try, so the default config is assigned even when the package
        // lookup fails.
        AnalyticsConfig.defaultConfig = AdConfig.defaultConfig;

    }


    public void stopFinalizerWatchdog() {
        // Only for one fixed manufacturer name does this reach the hidden watchdog daemon through
        // reflection, looking up stop on its superclass and invoking it on the static INSTANCE;
        // any Throwable is only printed, so startup continues.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        if ("OPPO".equals(manufacturer)) {
            try {
                Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = cls.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = cls.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                method.invoke(field.get(null));
            } catch (Throwable fatal) {
                fatal.printStackTrace();
            }
        }
    }

    // 初始化百度地图
    private void initBaiduMap() {

        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            // If initializing with the application context throws, initialization is retried with
            // this application object.
            SDKInitializer.initialize(this);
        }
        SDKInitializer.setCoordType(CoordType.GCJ02);

        File dir = new File(getExternalFilesDir(""), "Theme");

        if (!dir.exists()) {
            dir.mkdir();
        }
        File data = new File(dir, "night_baidu.data");
        // The style file is copied from assets only when it is absent, so later launches reuse the
        // copy; the custom style is enabled only if the file exists after that attempt.
        if (!data.exists()) {
            FileUtils.write(data, FileUtils.readAsset(this, "night_baidu.data"));
        }
        if (data.exists()) {
            MapView.setCustomMapStylePath(data.getPath());
            MapView.setMapCustomEnable(true);
        }

    }

    public static void addActivity(Activity act) {
        activities.add(act);
    }

    public static void removeActivity(Activity act) {
        activities.remove(act);
    }

    public static void finishAllActivities() {
        // Walks from last to first, so the most recently added activity finishes first; the list
        // itself is not cleared here.
        for (int i = activities.size() - 1; i >= 0; --i) {
            Activity a = activities.get(i);
            a.finish();
        }
    }
}
