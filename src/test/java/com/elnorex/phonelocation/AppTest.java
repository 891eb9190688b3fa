/*
 * Drives the app under Robolectric: activities are set up, clicks and GPS fixes are simulated, and
 * the main looper is idled so that posted work runs before each assertion. FriendServer starts
 * once for the class and answers the friend-list requests from background threads, which
 * awaitChange polls for. Every test first resets EventBus, and storeUser writes the name the
 * requests send, so a test picks which user the server sees.
 */
package com.elnorex.phonelocation;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.location.*;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.baidu.mapapi.*;
import com.baidu.mapapi.map.MapView;
import com.elnorex.ad.config.AnalyticsConfig;
import com.elnorex.ad.constant.AdConfig;
import com.elnorex.phonelocation.dialog.TipDialog;
import com.elnorex.phonelocation.fragment.HomeFragment;
import com.gta.utils.thirdParty.jPush.JPushManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The toast the tests expect after a denied or cancelled location permission request.
     */
    private static final String FAILED = "定位失败，请开启定位权限！";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts FriendServer in-process by reflection on its default port; it reads
        // stubs/server/friends.txt relative to the working directory, so tests must run from the
        // project root.
        Class.forName("FriendServer").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    }

    /** Activities of earlier tests stay subscribed to the default bus. */
    @Before
    public void newEventBus() throws Exception {
        // Clearing the cached singleton makes the next EventBus.getDefault build a fresh bus.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void storeUser(String userName) {
        // commit writes before returning, so an activity set up next already finds the name
        // CacheUtils reads.
        app.getSharedPreferences("cache", 0).edit().putString("userName", userName).commit();
    }

    /** Runs the main looper until the value changes: replies come from another thread. */
    private static <T> T awaitChange(Callable<T> value, T old) throws Exception {
        // At most 40 rounds of 50 ms, about two seconds; after that the current value is returned,
        // so the assertion shows what arrived.
        for (int i = 0; i < 40 && Objects.equals(value.call(), old); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.call();
    }

    private static void clickLocate(MainActivity activity) {
        activity.findViewById(R.id.locate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void simulateFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The shadow hands the location to listeners registered with the LocationManager; the idle
        // runs what they post, such as HomeFragment's text update.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks what application start leaves behind: the analytics fields, the night map style file
     * with its exact content and its path on MapView, map customisation on, the GCJ02 coordinate
     * type and push debug mode.
     */
    @Test
    public void appStartFillsConfigAndMapStyle() throws Exception {
        assertEquals("1.0", AnalyticsConfig.versionName);
        assertEquals("YOUR_UMENG_APPKEY", AnalyticsConfig.umengAppKey);
        assertEquals("official", AnalyticsConfig.umengChannel);
        assertEquals(AdConfig.defaultConfig, AnalyticsConfig.defaultConfig);
        File style = new File(app.getExternalFilesDir(""), "Theme/night_baidu.data");
        assertEquals("{\"style\":\"night\"}\n", new String(Files.readAllBytes(style.toPath()), "UTF-8"));
        assertEquals(style.getPath(), MapView.customMapStylePath);
        assertTrue(MapView.mapCustomEnable);
        assertEquals(CoordType.GCJ02, SDKInitializer.getCoordType());
        assertTrue(JPushManager.getInstance().debugMode);
    }

    @Test
    public void mainScreenShowsHomeAndTheHintOnFirstStartOnly() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("定位", activity.getTitle());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof TipDialog && hint.isShowing());
        // Preferences persist within the test, so this second start sees the hint already shown
        // and adds no dialog.
        Robolectric.setupActivity(MainActivity.class);
        // No WeChat Pay warning and no second hint.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void friendEntriesShowOneByOneAndTheNextPageFollows() throws Exception {
        // The test expects three entries for alice. At two a page, page 0 brings Bob and Carol and
        // page 1 brings Dave, each shown as title, newline, content in its own dialog after the
        // previous one is dismissed.
        storeUser("alice");
        Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (String entry : new String[]{"Bob\nBob is at home", "Carol\nCarol is at work", "Dave\nDave is at school"}) {
            dialog = awaitChange(ShadowDialog::getLatestDialog, dialog);
            assertEquals(entry, ((TextView) dialog.findViewById(R.id.tip_message)).getText().toString());
            dialog.dismiss();
        }
        // After Dave the latest dialog must stay the same, so no further page or entry follows.
        assertSame(dialog, awaitChange(ShadowDialog::getLatestDialog, dialog));
    }

    @Test
    public void unknownUserGetsTheLoginExpiredToast() throws Exception {
        // A name with no lines in friends.txt makes FriendServer answer 401, which
        // FriendListRequester posts as a TokenEvent; the test expects the login-expired toast from
        // it.
        storeUser("nobody");
        Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("登录失效，请退出重新登录！", awaitChange(ShadowToast::getTextOfLatestToast, null));
    }

    @Test
    public void backKeyKeepsActivityAndForegroundFlagFollowsResumePause() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.inForeground);
        controller.get().onBackPressed();
        assertEquals("后台运行", ShadowToast.getTextOfLatestToast());
        assertFalse(controller.get().isFinishing());
        controller.pause();
        assertFalse(MainActivity.inForeground);
    }

    @Test
    public void grantedLocateShowsTheServiceFix() {
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        // Maps the LocationService component to the binder of a service set up here, so
        // HomeFragment's bindService connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationService.class),
                Robolectric.setupService(LocationService.class).onBind(null));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        clickLocate(activity);
        simulateFix(31.25, 121.5);
        assertEquals("31.25, 121.5", ((TextView) activity.findViewById(R.id.location_text)).getText().toString());
    }

    @Test
    public void withoutPermissionsLocateRequestsThemAndToastsOnDenialOrCancel() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        clickLocate(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED; one denial is enough for the
        // toast.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[]{0, -1});
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        // When a rationale is due, its dialog comes first and its OK asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true);
        clickLocate(activity);
        // The unchanged last request shows that no request was made while the rationale dialog is
        // up.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new request object shows that the dialog's OK asked again.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void callsThroughTheProxyReachTheServiceAndItsFixReachesTheCallback() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        final IBinder service = Robolectric.setupService(LocationService.class).onBind(null);
        // No local interface, as across processes: asInterface gives the Proxy.
        ILocationService proxy = ILocationService.Stub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Passes the Proxy's Parcels straight to the service's Stub, so onTransact must
                // read them in the order the Proxy wrote them.
                return service.transact(code, data, reply, flags);
            }
        });
        final double[] fix = new double[2];
        proxy.registerCallback(new ILocationServiceCallback.Stub() {
            @Override
            public void onLocationChanged(double latitude, double longitude) {
                fix[0] = latitude;
                fix[1] = longitude;
            }
        });
        proxy.startRequest();
        simulateFix(1.5, 2.5);
        // Delta 0 demands exact values, which 1.5 and 2.5 are in binary.
        assertArrayEquals(new double[]{1.5, 2.5}, fix, 0);
    }

    @Test
    public void pushAliasAndStateFollowTheStoredUser() {
        JPushManager push = JPushManager.getInstance();
        Robolectric.setupActivity(MainActivity.class);
        // With no stored user the test expects push started but no alias and push off. After alice
        // is stored, a new MainActivity must set her name as alias and turn push on.
        assertTrue(push.started);
        assertNull(push.alias);
        assertFalse(push.pushEnabled);
        storeUser("alice");
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("alice", push.alias);
        assertTrue(push.pushEnabled);
    }

    @Test
    public void finishAllActivitiesFinishesOnlyRegisteredActivities() {
        // Destroyed first, so BaseActivity.onDestroy has removed it from MyApplication and
        // finishAllActivities must leave it alone.
        MainActivity destroyed = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        MainActivity live = Robolectric.setupActivity(MainActivity.class);
        MyApplication.finishAllActivities();
        assertTrue(live.isFinishing());
        assertFalse(destroyed.isFinishing());
    }
}
