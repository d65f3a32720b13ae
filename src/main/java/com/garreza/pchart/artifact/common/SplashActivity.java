/*
 * Runs the launch sequence: fetch the remote ad configuration, decide whether ads are on,
 * initialize analytics and the ad SDK, optionally show a full-screen splash ad, then open
 * MainActivity. init resets AdActivity's statics and picks one of two config requests. Each
 * request writes its result into the static AdConfig and AdActivity fields, retries on network
 * errors and ends in showMain. showMain waits 500 ms, then either continues at once or initializes
 * the SDK and, when isShowSplashAd is set, calls loadSplashAd. SDK failure and the ad's load
 * failure, render failure and close all end in goToMainActivity, which starts MainActivity and
 * finishes this screen.
 */
package com.garreza.pchart.artifact.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.garreza.pchart.artifact.MainActivity;
import com.garreza.pchart.artifact.ad.AdActivity;
import com.garreza.pchart.artifact.ad.AdConfig;
import com.garreza.pchart.artifact.ad.TTAdManagerHolder;
import com.garreza.pchart.artifact.ad.UIUtils;
import com.garreza.pchart.artifact.base.BaseActivity;
import com.garreza.pchart.artifact.model.AdConfigModel;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Map;

import parkour.kupao.wallpapers.R;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 启动页，初始化sdk并请求广告
 *
 */
public class SplashActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    //广告配置请求次数
    private int loadCount = 1;
    /**
     * Created in showMain for the delayed start. onDestroy clears its pending callbacks, so a
     * screen closed within the 500 ms never continues the flow.
     */
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate because requestWindowFeature only takes effect before the
        // window's content is created.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init() {
        // When the launch only brought an existing task to the front, this extra splash closes at
        // once instead of running the config and ad flow again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // Clears AdActivity's static lastWatchVideo and lastShowDialog values and sets
        // onlyOneVideo again, since these statics would otherwise carry over from an earlier run
        // in the same process.
        AdActivity.lastWatchVideo = 0;
        AdActivity.lastShowDialog = 0;
        AdActivity.onlyOneVideo = true;
        // If the ad app id is not "1" and a splash slot id is known, the config is looked up by
        // that app id. Otherwise it is fetched by the fixed package key, which also supplies the
        // slot ids.
        if (!"1".equals(AdConfig.getAdAppId()) && !TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            Log.i("广告TAG", "开始InitAdConfig");
            initAdConfig();
        } else {
            queryAdMethod();
        }
    }

    /**
     * 初始化友盟
     */
    private void initUmeng() {
        // Uses AdConfig.UmengId and the channel string resource; only reached from showMain when
        // ads are enabled.
        UMConfigure.init(this, AdConfig.UmengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        //页面收集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        MobclickAgent.onEvent(this, "start_app");
    }

    @Override
    public void finish() {
        super.finish();
        //关闭时不使用切换动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // handler stays null if the screen closes before showMain has run.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * 页面跳转
     */
    private void showMain() {
        Log.i("广告TAG", "showMain--" + AdConfig.adDisable);
        // An empty splash slot id forces ads off, overriding whatever the remote config decided.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisable = true;
        }
        handler = new Handler();
        // Proceeds after a 500 ms delay, unless the screen is gone by then (onDestroy). Analytics
        // and the ad SDK are only initialized when ads stay enabled.
        handler.postDelayed(() -> {
            if (!AdConfig.adDisable) {
                initUmeng();
                Log.i("广告TAG", "开始初始化");
                // ③ 在合适的时机初始化SDK
                TTAdManagerHolder.init(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        if (AdConfig.isShowSplashAd) {
                            loadSplashAd();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    goToMainActivity();
                                }
                            });
                        }
                    }

                    @Override
                    public void fail(int i, String s) {
                        Log.i("广告TAG", "初始化失败");
                        AdConfig.adDisable = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                goToMainActivity();
                            }
                        });
                    }
                });
            } else {
                goToMainActivity();
            }

        }, 500);
    }

    /**
     * 配置-广告位置id
     */
    private void queryAdMethod() {
        // Fetches the full ad configuration under the fixed package key; the response map supplies
        // the ad app id and every slot id.
        RxHttpFormParam rxHttpFormParam = RxHttp.postForm("api/queryConfigByKey");
        rxHttpFormParam.add("key", "parkour.kupao.wallpapers");
        ObservableLife<AdConfigModel> observableLife = rxHttpFormParam.asClass(AdConfigModel.class)
                .to(RxLife.toMain(SplashActivity.this));
        observableLife.subscribe(new ResourceObserver<AdConfigModel>() {
            @Override
            public void onNext(@NonNull AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        // Each map key fills one AdConfig id as it stands, and a missing key
                        // passes null to its setter.
                        AdConfig.setAdAppId(obj.get("appName"));
                        AdConfig.setSplashCodeId(obj.get("huawei"));
                        AdConfig.setVideoCodeId(obj.get("vivo"));
                        AdConfig.setDialogCodeId(obj.get("xiaomi"));
                        AdConfig.setBannerCodeId(obj.get("oppo"));
                        AdConfig.setFeedCodeId(obj.get("three"));
                        //云控广告开关
                        if (adConfigModel.getCloseAd() == 1) {
                            AdConfig.adDisable = true;
                        }
                        // vacation starts from the response field and is overridden only when
                        // adMode is one of "1" to "5". For example, adMode "3" sets it to 3, while
                        // adMode "7" or no adMode keeps the response value.
                        AdConfig.vacation = adConfigModel.getVacation();
                        String adMode = obj.get("adMode");
                        if ("1".equals(adMode)) {
                            AdConfig.vacation = 1;
                        } else if ("2".equals(adMode)) {
                            AdConfig.vacation = 2;
                        } else if ("3".equals(adMode)) {
                            AdConfig.vacation = 3;
                        } else if ("4".equals(adMode)) {
                            AdConfig.vacation = 4;
                        } else if ("5".equals(adMode)) {
                            AdConfig.vacation = 5;
                        }
                        String adDelay = obj.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                // adDelay is in minutes and is stored in milliseconds: "2" gives 2
                                // * 60 * 1000 = 120000. A non-numeric value is printed and leaves
                                // the previous AdDelay.
                                AdActivity.AdDelay = (Integer.parseInt(adDelay)) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The splash ad is shown when "zol" is empty and vacation is not 3;
                        // otherwise it is shown unless AdConfig.isHuawei() is true. Example: zol
                        // empty, vacation 3 and isHuawei false give true.
                        if (TextUtils.isEmpty(obj.get("zol")) && AdConfig.vacation != 3) {
                            AdConfig.isShowSplashAd = true;
                        } else {
                            if (AdConfig.isHuawei()) {
                                AdConfig.isShowSplashAd = false;
                            } else {
                                AdConfig.isShowSplashAd = true;
                            }
                        }
                    } else {
                        // The success branch can only switch ads off, but this assignment also
                        // switches them back on when closeAd is not 1.
                        AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                }
                // Runs after any response, 200 or not, so a reply of any kind moves the flow on.
                showMain();
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // loadCount starts at 1 and both config requests use it. The first two failures
                // raise it to 2 and then 3 and retry each time; the third failure goes on to
                // showMain with whatever AdConfig already holds, so at most three requests are
                // made.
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
     * 配置-是否展示广告
     */
    private void initAdConfig() {
        // Reports the app id to analytics, then fetches the configuration keyed by that app id.
        MobclickAgent.onEvent(SplashActivity.this, "hou_tai", "Appid" + AdConfig.getAdAppId());
        RxHttpFormParam rxHttpFormParam = RxHttp.postForm("api/queryConfigByKey");
        rxHttpFormParam.add("key", AdConfig.getAdAppId());
        ObservableLife<AdConfigModel> observableLife = rxHttpFormParam.asClass(AdConfigModel.class)
                .to(RxLife.toMain(SplashActivity.this));
        observableLife.subscribe(new ResourceObserver<AdConfigModel>() {
            @Override
            public void onNext(@NonNull AdConfigModel adConfigModel) {
                Log.i("广告TAG", "http--" + adConfigModel.toString());
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        // Ads are turned off when status is "0" and the entry keyed by this
                        // build's channel name equals "1.1", ignoring case.
                        if ("0".equals(obj.get("status")) && "1.1".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                            AdConfig.adDisable = true;
                        }
                        if (adConfigModel.getCloseAd() == 1) {
                            AdConfig.adDisable = true;
                        }
                        // Same adMode, adDelay and splash decision as in queryAdMethod, but the
                        // slot ids are not overwritten here.
                        AdConfig.vacation = adConfigModel.getVacation();
                        String adMode = obj.get("adMode");
                        if ("1".equals(adMode)) {
                            AdConfig.vacation = 1;
                        } else if ("2".equals(adMode)) {
                            AdConfig.vacation = 2;
                        } else if ("3".equals(adMode)) {
                            AdConfig.vacation = 3;
                        } else if ("4".equals(adMode)) {
                            AdConfig.vacation = 4;
                        } else if ("5".equals(adMode)) {
                            AdConfig.vacation = 5;
                        }
                        String adDelay = obj.get("adDelay");
                        if (!TextUtils.isEmpty(adDelay)) {
                            try {
                                AdActivity.AdDelay = (Integer.parseInt(adDelay)) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (TextUtils.isEmpty(obj.get("zol")) && AdConfig.vacation != 3) {
                            AdConfig.isShowSplashAd = true;
                        } else {
                            if (AdConfig.isHuawei()) {
                                AdConfig.isShowSplashAd = false;
                            } else {
                                AdConfig.isShowSplashAd = true;
                            }
                        }
                    } else {
                        AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.adDisable = adConfigModel.getCloseAd() == 1;
                }
                showMain();
            }

            @Override
            public void onError(@NonNull Throwable e) {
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
    private void loadSplashAd() {
        Log.i("广告TAG", "开始加载广告" + AdConfig.getSplashCodeId());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The express size is given in dp (width from UIUtils, height converted from pixels) and
        // the image size in pixels. For example, a 1080 x 2340 px screen at density 3 gives 360 x
        // 780 dp.
        int screenWidth = UIUtils.getScreenWidthInPx(this);
        int screenHeight = UIUtils.getScreenHeight(this);
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        float expressViewHeight = UIUtils.px2dip(this, screenHeight);

        Log.d("广告TAG", "loadSplashAd--" + expressViewWidth + "--" + expressViewHeight + "--" + screenWidth + "--" + screenHeight);
        //② 创建加载的广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())//广告位id
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(screenWidth, screenHeight)//这个参数设置即可，不影响代码位allowShow
                .setAdLoadType(TTAdLoadType.LOAD)//推荐使用，用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载，方便后续为开发者优化相关策略
                .build();
        MobclickAgent.onEvent(this, "start_load_splash", "广告位:" + AdConfig.getSplashCodeId() + "_模块渲染尺寸：" + expressViewWidth + "*" + expressViewHeight + "-Image尺寸" + screenWidth + "*" + screenHeight);
        //③ 在合适的时机请求广告，建议在使用开屏的Activity的onCreate中调用，这样解决冷启动问题
        TTAdManagerHolder.get().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Loading alone only reports to analytics; the ad is displayed once
                // onSplashRenderSuccess fires.
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_success", "交互类型：" + csjSplashAd.getInteractionType());
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                MobclickAgent.onEvent(SplashActivity.this, "splash_load_fail", AdConfig.getSplashCodeId() + "-" + csjAdError.getMsg());
                Log.d("广告TAG", "onSplashLoadFail--" + csjAdError.getCode() + "--" + csjAdError.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }
                // The container becomes visible only at this point, and showSplashView attaches
                // the ad's view to it.
                mSplashContainer.setVisibility(View.VISIBLE);
                //显示开屏广告view的容器，一次性的
                csjSplashAd.showSplashView(mSplashContainer);
                //广告生命周期回调,建议开发者都进行监听
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_success");
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_click");
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        MobclickAgent.onEvent(SplashActivity.this, "render_close", "关闭类型:" + closeType);
                        // Every closeType continues to MainActivity; the value is only reported to
                        // analytics.
                        goToMainActivity();
                        //⑥ splash处理完成 需要关闭 开屏广告
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                MobclickAgent.onEvent(SplashActivity.this, "render_fail", csjAdError.getCode() + ":" + csjAdError.getMsg());
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                goToMainActivity();
            }
        }, 5000);
    }

    /**
     * Starts MainActivity, empties the ad container so the ad view is detached, and finishes this
     * screen without a transition animation through the overridden finish.
     */
    private void goToMainActivity() {
        Log.d("广告TAG", "goToMainActivity-:");
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so that the analytics SDK records this screen's session
        // time.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
