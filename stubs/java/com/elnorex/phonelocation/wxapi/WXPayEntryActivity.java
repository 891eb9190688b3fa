package com.elnorex.phonelocation.wxapi;

import android.app.Activity;

/** Stand-in for WeChat Pay's entry activity (a billing service): no payment is made here. */
public class WXPayEntryActivity extends Activity {
}
