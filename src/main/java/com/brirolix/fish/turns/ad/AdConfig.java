package com.brirolix.fish.turns.ad;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Ad settings for this run, filled by LauncherActivity from the config server, and the one rule
 * that decides whether an ad may be loaded.
 */
public class AdConfig {

    /** True turns every ad off. LauncherActivity sets it from the server's answer. */
    public static boolean adDisable;

    /** Video and dialog ads shown since launch; LauncherActivity resets them. */
    public static int showVideoCount;
    public static int showDialogAdCount;

    /** Caps on the counts above; the server's answer may change them. */
    public static int rewardAmount = 3;
    public static int dialogAdAmount = 1;

    private static String adAppId;
    private static String splashCodeId;
    private static String videoCodeId;
    private static String dialogCodeId;
    private static String bannerCodeId;

    /**
     * Ads are on, the ad SDK was started (TTAdManagerHolder.get() throws before), the slot has a
     * code and its count is under its cap. A banner has no cap: it passes count 0 and amount 1.
     */
    static boolean canShow(String codeId, int count, int amount) {
        return !adDisable && TTAdSdk.isInitSuccess() && !TextUtils.isEmpty(codeId) && count < amount;
    }

    public static String getAdAppId() {
        return adAppId;
    }

    public static void setAdAppId(String adAppId) {
        AdConfig.adAppId = adAppId;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static void setSplashCodeId(String splashCodeId) {
        AdConfig.splashCodeId = splashCodeId;
    }

    public static String getVideoCodeId() {
        return videoCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        AdConfig.videoCodeId = videoCodeId;
    }

    public static String getDialogCodeId() {
        return dialogCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        AdConfig.dialogCodeId = dialogCodeId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }
}
