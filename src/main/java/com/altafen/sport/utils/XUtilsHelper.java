/*
 * Lazily creates one shared HttpUtils with 20-second connect and socket timeouts and UTF-8
 * response text. It also attaches a preferences-backed cookie store, so session cookies persist
 * between requests.
 */
package com.altafen.sport.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;

/**
 * XUtils辅助类，做客户端的初始化配置
 *
 */
public class XUtilsHelper {
    private static HttpUtils client;
    public static PreferencesCookieStore cookieStore;

    /**
     * 单例获取网络连接实例对象
     */
    public static HttpUtils getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing client and
        // ignore it.
        if (client == null) {
            client = new HttpUtils(20 * 1000);
            client.configSoTimeout(20 * 1000);
            client.configResponseTextCharset("UTF-8");
            //开启cookie,可以存储session
            cookieStore = new PreferencesCookieStore(context);
            client.configCookieStore(cookieStore); // 设置cookie
        }
        return client;
    }
}
