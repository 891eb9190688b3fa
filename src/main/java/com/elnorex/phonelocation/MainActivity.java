/*
 * Hosts the home fragment and runs three flows on top of it. On creation it registers with
 * EventBus, starts push setup, shows the fragment and, after two seconds, requests page 0 of a
 * friend list. Pages arrive as events in requestListEvent, which shows entries one dialog at a
 * time and requests the next page after the last dialog is dismissed. requestLocation checks both
 * location permissions and either starts location in the fragment or asks for them, and
 * onRequestPermissionsResult completes that path under request code 100.
 */
package com.elnorex.phonelocation;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.elnorex.phonelocation.activity.BaseActivity;
import com.elnorex.phonelocation.activity.requester.FriendListRequester;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.dialog.TipDialog;
import com.elnorex.phonelocation.fragment.HomeFragment;
import com.elnorex.phonelocation.help.HelpChecker;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.util.PermissionUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * Location starts only when both of these are granted, and every permission request passes
     * this same array.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private HomeFragment homeFragment;
    /**
     * currentIndex points into beanList, pageIndex is the last page requested starting from 0, and
     * totalPages comes from the latest page; handlePushBean's paging depends on all three.
     */
    private int currentIndex = 0;
    private int pageIndex = 0;
    private List<JPushBean> beanList;
    private int totalPages = 0;
    private long lastPressTime = 0;
    /**
     * Static so other code can read it without an activity reference; true only between onResume
     * and onPause.
     */
    public static boolean inForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("定位");
        EventBus.getDefault().register(this);
        initView();
        PushHelper.init(getApplicationContext());
        // The instance is kept because requestLocation and the permission result both call
        // startLocation on it; commitAllowingStateLoss lets the commit go ahead even after state
        // has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment = new HomeFragment())
                .commitAllowingStateLoss();

        try {
            // The class is only probed by name: if it cannot be loaded, a message dialog is shown
            // that a touch outside does not dismiss, and the class is not used further.
            Class.forName(this.getPackageName() + ".wxapi.WXPayEntryActivity");
        } catch (Exception e) {
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage("还未添加微信支付WXPayEntryActivity").create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        // The first page request runs 2000 ms later on this thread's Handler, and its result comes
        // back as a PagedList event to requestListEvent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FriendListRequester.request(new FriendListDto().setPageIndex(pageIndex));
            }
        }, 2000);
        if (HelpChecker.shouldShowHint()) {
            new TipDialog(this).setMessage("提示"+'\n'+"需要对方安装并添加为好友方可进行定位").show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity; moveTaskToBack(true) sends the whole task to the
        // background, keeping the activity alive.
        Toast.makeText(this, "后台运行", Toast.LENGTH_SHORT).show();
        moveTaskToBack(true);
    }

    @Override
    protected void onResume() {
        inForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        inForeground = false;
        super.onPause();
    }

    /**
     * 接收登录失效消息
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent event) {
        Toast.makeText(this, "登录失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(PagedList<JPushBean> beans) {
        // A null or empty page is ignored, which ends the dialog chain; a non-empty page replaces
        // beanList, restarts at its first entry and refreshes totalPages.
        if (beans != null && beans.getContent() != null && beans.getContent().size() > 0) {
            beanList = beans.getContent();
            currentIndex = 0;
            totalPages = beans.getTotalPages();
            handlePushBean(beanList.get(currentIndex));
        }
    }

    /** Dismissing the entry's dialog shows the next entry, or the next page while pages remain. */
    private void handlePushBean(JPushBean bean) {
        TipDialog dialog = new TipDialog(this).setMessage(bean.getTitle() + '\n' + bean.getContent());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Example: with three entries, dismissals move currentIndex to 1, 2 and then 3; at
                // 3 the list is used up, and with pageIndex 0 and totalPages 2 page 1 is
                // requested, while nothing more is requested once pageIndex + 1 reaches
                // totalPages.
                if (++currentIndex < beanList.size()) {
                    handlePushBean(beanList.get(currentIndex));
                } else if (pageIndex + 1 < totalPages) {
                    // The pre-increment keeps pageIndex equal to the page the next
                    // requestListEvent will deliver.
                    FriendListRequester.request(new FriendListDto().setPageIndex(++pageIndex));
                }
            }
        });
        dialog.show();
    }

    public void requestLocation() {
        // If either permission is missing, both are requested again rather than only the missing
        // one.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            homeFragment.startLocation();
        } else {
            requestLocationPermissions();
        }
    }

    private void requestLocationPermissions() {
        // When no rationale is needed for either permission, the system dialog opens directly;
        // otherwise an explanation dialog comes first, and only its positive button sends the
        // request, while the negative one leaves location off.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == false &&
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == false) {

            // 第一次请求权限时，ShouldShowRequestPermissionRationale()返回false，弹出系统请求权限授权界面
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, 100);

        } else {

            // 第二次请求弹框阐述要获取权限的原因
            showAlertDialog("权限申请", "感谢使用，为了您更好的使用体验，请授予应用获取位置的权限，否则您可能无法正常使用，谢谢您的支持。",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(MainActivity.this, LOCATION_PERMISSIONS, 100);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 100 matches both requestPermissions calls; a true result from
        // PermissionUtils.allGranted starts location, otherwise a toast reports the failure.
        if (requestCode == 100) {
            if (PermissionUtils.allGranted(grantResults)) {
                homeFragment.startLocation();
            } else {
                Toast.makeText(this, "定位失败，请开启定位权限！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so EventBus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
