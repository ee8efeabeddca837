// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served on Maven Central: an ad
// service, so a plain stand-in whose init succeeds and whose loads always answer no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean sInit;

    private TTAdSdk() {
    }

    /** Reports success later on the main thread, as the real SDK answers asynchronously. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        sInit = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::success);
        }
    }

    public static boolean isInitSuccess() {
        return sInit;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
