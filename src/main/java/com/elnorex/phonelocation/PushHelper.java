/*
 * Starts push delivery and ties it to the cached user name. init starts the push manager and
 * enables push. It then sets the alias to the user name, or, when no name is cached, clears the
 * alias and disables push again. Finally it installs one callback for notifications and one for
 * custom messages.
 */
package com.elnorex.phonelocation;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gta.utils.thirdParty.jPush.JPushManager;
import com.elnorex.phonelocation.net.net.CacheUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送
 *
 */

public class PushHelper {

    private static WeakReference<Context> contextRef;

    public static void init(Context context) {
        // Held weakly so this static field does not keep the given context alive.
        contextRef = new WeakReference<>(context);

        JPushManager.getInstance().start();
        setPushEnabled(true);
        //如果用户名不为空，设置极光推送别名，并进行绑定

        String userName = CacheUtils.getUserPassword().getUserName();
        // An empty or null user name turns push back off right after it was enabled above.
        if (!TextUtils.isEmpty(userName)) {
            JPushManager.getInstance().setAlias(userName);
        } else {
            JPushManager.getInstance().setAlias(null);
            setPushEnabled(false);
        }

        JPushManager.getInstance().setNotificationCallback(new JPushManager.JPushCallback() {
            @Override
            public void onReceive(String title, int id, String extras, String content) {
                try {
                    // extras must be JSON with sendType and detailId keys; malformed JSON or a
                    // missing key is caught and only printed.
                    JSONObject jsonObject = new JSONObject(extras);
                    long sendType = jsonObject.getLong("sendType");
                    String detailId = jsonObject.getString("detailId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        JPushManager.getInstance().setMessageCallback(new JPushManager.JPushCallback() {
            @Override
            public void onReceive(String title, int id, String extras, String content) {
                // Messages that arrive without extras are skipped.
                if (extras != null) {
                    try {
                        new Gson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public static void setPushEnabled(boolean enabled) {
        JPushManager.getInstance().setPushEnabled(enabled);
    }
}
