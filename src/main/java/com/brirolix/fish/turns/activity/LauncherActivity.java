/*
 * Splash screen that fetches remote ad settings, decides whether ads are shown, and then either
 * displays a full-screen splash ad or moves on to MainActivity. init calls queryAdMethod, whose
 * response writes code IDs, reward amounts and the adDisable flag into static fields on AdConfig
 * that other screens read, and network errors retry until loadCount exceeds 2. Every outcome then
 * goes to showMain. It waits one second, then either starts analytics and the ad SDK and calls
 * loadSplashAd, or goes straight to MainActivity. Splash errors, timeouts, skips and the end of
 * the countdown all lead to goToMainActivity, which starts MainActivity and finishes this screen.
 */
package com.brirolix.fish.turns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.brirolix.fish.turns.MainActivity;
import com.brirolix.fish.turns.R;
import com.brirolix.fish.turns.ad.AdConfig;
import com.brirolix.fish.turns.ad.TTAdManagerHolder;
import com.brirolix.fish.turns.base.BaseActivity;
import com.brirolix.fish.turns.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;

public class LauncherActivity extends BaseActivity {

    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;

    /**
     * Bound by LauncherActivity_ViewBinding from R.id.splash_container, and the loaded splash view
     * is placed inside it.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;


    private TTAdNative mTTAdNative;


    /**
     * Attempt counter shared by both config requests. It starts at 1, and a failure retries while
     * it is 1 or 2, so a third failure in a row gives up and calls showMain with whatever AdConfig
     * already holds.
     */
    private int loadCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so these window calls
        // come ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {

        // When the launcher is relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT because an existing
        // task was brought forward, this instance finishes at once instead of fetching config and
        // showing another splash.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // The per-launch counters on AdConfig are reset to zero before the new config is fetched.
        AdConfig.showVideoCount=0;
        AdConfig.showDialogAdCount=0;
        queryAdMethod();
    }

    private void initUmeng() {
        // Analytics starts only on the path where ads are enabled, and the channel string resource
        // is used as the channel name.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources suppress the exit transition, so the switch to MainActivity
        // looks immediate.
        overridePendingTransition(0, 0);
    }

    private void showMain() {

        //判断是否开启开屏广告，没有开屏广告跳转到主界面
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        final Handler handler = new Handler();
        // The one-second delay is posted to a Handler created on the main thread, and adDisable is
        // read when the delay fires, not when it is posted.
        handler.postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i("广告TAG", "开始初始化");
                // If the SDK is already initialised, the splash loads at once. Otherwise
                // TTAdManagerHolder.init runs, and its callback either loads the splash on success
                // or disables ads and leaves on failure.
                if(TTAdSdk.isInitSuccess()){
                    Log.i("广告TAG", "初始化成功1");
                    loadSplashAd();
                }else {
                    TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            Log.i("广告TAG", "初始化成功");
                            loadSplashAd();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            Log.i("广告TAG", "初始化失败");
                            AdConfig.adDisable = true;
                            goToMainActivity();
                        }
                    });
                }

            } else {

                goToMainActivity();

            }
        }, 1000);


    }

    private void queryAdMethod() {
        // The package name is sent as the lookup key, and RxLife delivers the result on the main
        // thread, tied to this activity's lifecycle.
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", "com.brirolix.fish.turns")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        int code = adConfigModel.getCode();
                        if (200 == code) {
                            // With a 200 code and a non-null map, entries under fixed keys supply
                            // the app ID and the splash, video, dialog and banner code IDs.
                            Map<String, String> map = adConfigModel.getObj();
                            if (map == null) {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                            } else {
                                AdConfig.setAdAppId(map.get("appName"));
                                AdConfig.setSplashCodeId(map.get("huawei"));
                                AdConfig.setVideoCodeId(map.get("vivo"));
                                AdConfig.setDialogCodeId(map.get("xiaomi"));
                                AdConfig.setBannerCodeId(map.get("oppo"));
                                String channel = getString(R.string.channel);
                                // adDisable rules: a closeAd of -1 turns ads off when the map
                                // value keyed by this build's channel equals "1.1", ignoring case.
                                // Otherwise the huawei and vivo channels follow closeAd == 1, and
                                // other channels use the same map check. Example: with channel
                                // "oppo", closeAd 0 and the value "1.1" under "oppo", adDisable
                                // becomes true.
                                if (adConfigModel.getCloseAd() == -1) {
                                    AdConfig.adDisable = "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                                } else {
                                    if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                        AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                    } else {
                                        AdConfig.adDisable = "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                                    }
                                }

                                // Amounts are parsed only when present, and a non-numeric value is
                                // printed as a stack trace while the previous AdConfig value
                                // stays.
                                String amount = map.get("meizu");
                                if (!TextUtils.isEmpty(amount)) {
                                    try {
                                        AdConfig.rewardAmount = Integer.parseInt(amount);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String dialogAdAmount = map.get("baidu");
                                if (!TextUtils.isEmpty(dialogAdAmount)) {
                                    try {
                                        AdConfig.dialogAdAmount = Integer.parseInt(dialogAdAmount);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else {
                            // Any non-200 code uses only closeAd == 1 and leaves the code IDs
                            // untouched.
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Example: the first failure moves loadCount from 1 to 2 and retries, and
                        // the second moves it from 2 to 3 and retries. The third sees 3 > 2 and
                        // goes on to showMain, so at most three requests are made.
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            queryAdMethod();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same request keyed by AdConfig.getAdAppId() instead of the package name. A map "status" of
     * "0" applies the channel-value check directly, and any other status applies the closeAd rules
     * of queryAdMethod. Code IDs are never updated here. It shares loadCount with queryAdMethod,
     * so earlier failures there reduce its retries.
     */
    private void initAdConfig() {
        RxHttp.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getAdAppId())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel adConfigModel) {
                        int code = adConfigModel.getCode();
                        if (200 == code) {
                            Map<String, String> map = adConfigModel.getObj();
                            if (map == null) {
                                AdConfig.adDisable = adConfigModel.getCloseAd() == 1;

                            } else {
                                String status = map.get("status");
                                if ("0".equals(status)) {
                                    AdConfig.adDisable = "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                                } else {
                                    String channel = getString(R.string.channel);
                                    if (adConfigModel.getCloseAd() == -1) {
                                        AdConfig.adDisable = "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                                    } else {
                                        if ("huawei".equals(channel) || "vivo".equals(channel)) {
                                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                                        } else {
                                            AdConfig.adDisable = "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                                        }
                                    }


                                }

                                String amount = map.get("meizu");
                                if (!TextUtils.isEmpty(amount)) {
                                    try {
                                        AdConfig.rewardAmount = Integer.parseInt(amount);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                String dialogAdAmount = map.get("baidu");
                                if (!TextUtils.isEmpty(dialogAdAmount)) {
                                    try {
                                        AdConfig.dialogAdAmount = Integer.parseInt(dialogAdAmount);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } else {
                            AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                        }
                        showMain();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadCount > 2) {
                            showMain();
                        } else {
                            loadCount++;
                            initAdConfig();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 加载开屏广告
     */
    final void loadSplashAd() {
        //创建TTAdNative对象,统一管理各种广告
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())
                .setImageAcceptedSize(1080, 1920)
                .build();
        //请求广告，第二个参数AD_TIME_OUT为广告请求超时时间
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error and the AD_TIME_OUT timeout of 3000 ms both skip the ad and open
                // MainActivity.
                Log.d("广告TAG", String.valueOf(message));
                //如果没有广告则直接跳转
                goToMainActivity();
            }

            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");
                // A null ad returns here without calling goToMainActivity.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The view is attached only while the container is bound and the activity is not
                // finishing. Otherwise the ad is dropped and MainActivity opens.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);

                    // When adDisable is already set by the time the ad arrives, the ad is still
                    // shown, but clicks on both the container and the view are turned off.
                    if (AdConfig.adDisable) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        // Skip and the end of the countdown both leave the splash, while clicks
                        // and shows are only logged.
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        goToMainActivity();
                    }
                });
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Set on the first active-download callback and read only by that same
                        // check.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;

                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * 跳转到主页面
     */
    final void goToMainActivity() {
        // mContext comes from BaseActivity. Finishing here removes the launcher from the back
        // stack, so Back from MainActivity does not return to it.
        Intent intent = new Intent(mContext, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing the container releases the splash view when the activity is destroyed.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_launcher;
    }
}
