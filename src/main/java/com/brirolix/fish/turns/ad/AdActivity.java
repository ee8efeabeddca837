/*
 * Shows ads on a screen, each kind gated by AdConfig.canShow with its slot code, its shown count
 * and its cap. Each loader comes from TTAdManagerHolder.get().createAdNative, bound to the
 * activity. The banner puts the first express ad into a caller's container. Video and dialog ads
 * share loadFullScreenAd, which AdFragment also calls. That method raises the matching static
 * count in AdConfig once the ad is shown. The counts are static, so every screen draws on the same
 * cap for the whole run.
 */
package com.brirolix.fish.turns.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.brirolix.fish.turns.base.BaseActivity;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * A screen that may show a banner, a full-screen video and a dialog ad, each only when
 * AdConfig.canShow allows it.
 */
public abstract class AdActivity extends BaseActivity {

    private static final String TAG = "广告TAG";

    /** Loads a banner into container; with no banner the container stays empty. */
    public void showBannerAd(FrameLayout container) {
        if (!AdConfig.canShow(AdConfig.getBannerCodeId(), 0, 1)) {
            return;
        }
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setImageAcceptedSize(640, 100)
                .build();
        TTAdManagerHolder.get().createAdNative(this).loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "banner: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The answer can arrive after the screen has started finishing, and then nothing
                // is added; only the first ad of the list is used.
                if (ads == null || ads.isEmpty() || isFinishing()) {
                    return;
                }
                // Clearing first makes a repeat call replace the banner instead of stacking a
                // second one.
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
            }
        });
    }

    public void showVideoAd() {
        if (AdConfig.canShow(AdConfig.getVideoCodeId(), AdConfig.showVideoCount, AdConfig.rewardAmount)) {
            // The count rises only after an ad is shown. With the cap of 3, the fourth call fails
            // canShow because 3 < 3 is false.
            loadFullScreenAd(this, AdConfig.getVideoCodeId(), () -> AdConfig.showVideoCount++, null);
        }
    }

    public void loadDialogAd() {
        // With the default cap of 1, only one dialog ad is shown per run.
        if (AdConfig.canShow(AdConfig.getDialogCodeId(), AdConfig.showDialogAdCount, AdConfig.dialogAdAmount)) {
            loadFullScreenAd(this, AdConfig.getDialogCodeId(), () -> AdConfig.showDialogAdCount++, null);
        }
    }

    /**
     * Loads a full-screen ad and shows it over activity; onShown counts it. onEnd, if any, runs
     * when the ad is closed or fails to load.
     */
    static void loadFullScreenAd(Activity activity, String codeId, Runnable onShown, Runnable onEnd) {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "full screen: " + message);
                // Callers on the activity pass null here, so a failed load ends silently;
                // AdFragment passes its continuation.
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The close listener is set before the ad is shown, so a close is never missed.
                ad.setFullScreenVideoAdInteractionListener(() -> {
                    if (onEnd != null) {
                        onEnd.run();
                    }
                });
                ad.showFullScreenVideoAd(activity);
                // onShown runs as soon as showing is requested, not on close, and must not be
                // null.
                onShown.run();
            }
        });
    }
}
