/*
 * Fetches one page of the stored user's friend entries from the server named by
 * R.string.server_url and reports through the default EventBus. A 401 posts a TokenEvent; any
 * other answer is parsed as a PagedList of JPushBean and posted. Each call starts its own thread,
 * so results arrive off the main thread.
 */
package com.elnorex.phonelocation.activity.requester;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FriendListRequester {
    /** Asks the server for one page on a background thread and posts the reply on EventBus. */
    public static void request(final FriendListDto dto) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Encoding the name keeps spaces or an & in it from breaking the query;
                    // getResponseCode is what sends the request.
                    HttpURLConnection connection = (HttpURLConnection) new URL(
                            MyApplication.appContext.getString(R.string.server_url) + "friend/list?userName="
                                    + URLEncoder.encode(CacheUtils.getUserPassword().getUserName(), "UTF-8")
                                    + "&pageIndex=" + dto.getPageIndex()).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        EventBus.getDefault().post(new TokenEvent());
                    } else {
                        // For other error codes getInputStream throws, and the catch below only
                        // prints it, so nothing is posted.
                        EventBus.getDefault().post(new Gson().fromJson(new InputStreamReader(connection.getInputStream(),
                                "UTF-8"), new TypeToken<PagedList<JPushBean>>() {
                        }.getType()));
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
