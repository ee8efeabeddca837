/*
 * Configures the shared RxHttp client: init builds an OkHttpClient with a file-backed cookie store
 * under the external cache directory and 10-second connect, read and write timeouts. It then turns
 * on debug logging and sets a response cache that serves cached data when a network request fails.
 */
package com.brirolix.fish.turns.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {
    /**
     * Built with OkHttp defaults, so it has none of the cookie store, timeouts or cache that init
     * sets up.
     */
    public static OkHttpClient simpleClient = new OkHttpClient.Builder().build();
    public static void init(Application app){
        File cookieDir = new File(app.getExternalCacheDir(), "RxHttpCookie");
        RxHttp.init(new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieDir))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build());
// 开启调试
        RxHttp.setDebug(true,true);
        // 设置缓存 100000 100k
        RxHttpPlugins.setCache(new File(app.getExternalCacheDir(), "RxHttpCache"), 100000, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // 缓存key中排除time参数，便于缓存
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
