/*
 * Base for the app's activities: onCreate keeps this as context, sets the subclass's layout and
 * passes the activity to MyApplication.addActivity. onDestroy passes it to removeActivity before
 * the platform teardown.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.elnorex.phonelocation.MyApplication;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // getLayoutId runs inside this onCreate, so it can't depend on fields a subclass sets
        // after calling super.
        setContentView(getLayoutId());
        MyApplication.addActivity(this);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void showAlertDialog(String title, String message, DialogInterface.OnClickListener positive,
                                DialogInterface.OnClickListener negative) {
        // A null listener still shows its button, which then only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("确定", positive).setNegativeButton("取消", negative).show();
    }

    @Override
    protected void onDestroy() {
        MyApplication.removeActivity(this);
        super.onDestroy();
    }
}
