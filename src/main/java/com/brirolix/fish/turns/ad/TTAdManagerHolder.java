/*
 * Holds the one-time setup of the ad SDK: init builds a config from the app id and starts the SDK
 * at most once per process, and get hands out the SDK's ad manager only after init has run.
 * Callers must call init before get.
 */
package com.brirolix.fish.turns.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.brirolix.fish.turns.App;

/**
 * 可以用一个单例来保存TTAdManager实例，在需要初始化sdk的时候调用
 */
public class TTAdManagerHolder {

    /**
     * Set right after TTAdSdk.init is called, not when the callback reports success, so any later
     * init call does nothing and get stops throwing at once.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.InitCallback callback) {
        doInit(callback);
    }

    //接入穿山甲广告sdk的初始化操作
    private static void doInit(TTAdSdk.InitCallback callback) {
        if (!sInit) {
            TTAdSdk.init(App.getContext(), buildConfig(), callback);
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig() {

        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .directDownloadNetworkType(4, 1) // 允许直接下载的网络状态集合
                .useTextureView(true) // 视频播放，使用TextureView播放，默认SurfaceView播放
                .allowShowNotify(true) // 是否允许sdk展示通知栏提示，默认允许
                .debug(false) // 测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .supportMultiProcess(false) // 是否支持多进程，true表示支持,不建议支持多进程
                .needClearTaskReset()
                .build();
    }
}
