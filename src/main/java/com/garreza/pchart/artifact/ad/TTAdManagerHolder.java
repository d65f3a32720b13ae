/*
 * Initializes the ad SDK and starts it, passing the start result on to the caller's callback. init
 * runs doInit, which builds the config and calls TTAdSdk.init only while the static sInit flag is
 * false. It then runs doStart, which calls TTAdSdk.start only while sStart is false. The config
 * holds the app id and a JSON data string built from a saved on/off preference, read when the
 * config is built. get() returns the SDK's manager without checking either flag.
 */
package com.garreza.pchart.artifact.ad;

import android.content.Context;

import com.garreza.pchart.artifact.App;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class TTAdManagerHolder {

    /**
     * Set after the first TTAdSdk.init, so the config and the preference value in it are built
     * once per process, and later init calls do not rebuild them.
     */
    private static boolean sInit;
    /**
     * Set before start is requested and cleared only in fail, so a failed start can be retried by
     * a later init while a started or pending start is not requested again.
     */
    private static boolean sStart;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(TTAdSdk.Callback callback) {
        doInit(callback);
    }

    // 初始化广告 sdk，仅执行一次，然后启动
    private static void doInit(TTAdSdk.Callback initCallback) {
        if (!sInit) {
            TTAdSdk.init(App.getContext(), buildConfig());
            sInit = true;
        }
        doStart(initCallback);
    }

    private static void doStart(TTAdSdk.Callback initCallback) {
        if (!sStart) {
            sStart = true;
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    if (initCallback != null) {
                        initCallback.success();
                    }
                }

                @Override
                public void fail(int code, String msg) {
                    sStart = false;
                    if (initCallback != null) {
                        initCallback.fail(code, msg);
                    }
                }
            });
        } else {
            // Any call made after a start has been requested reports success at once, even if that
            // start has not finished yet.
            if (initCallback != null) {
                initCallback.success();
            }
        }
    }

    private static TTAdConfig buildConfig() {
        return new TTAdConfig.Builder()
                .appId(AdConfig.getAdAppId())
                .directDownloadNetworkType()
                .data(getData(getNoticeState()))
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false)        //测试阶段打开，可以通过日志排查问题
                .supportMultiProcess(false)  //是否支持多进程，true支持
                .build();
    }

    /**
     * Reads the boolean isOpen from the private ADNotice preferences and defaults to true when it
     * has never been saved.
     */
    public static boolean getNoticeState() {
        return App.getContext().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    /**
     * Wraps the flag as a one-element JSON array, e.g. true gives
     * [{"name":"personal_ads_type","value":"1"}] and false gives the same entry with "0".
     */
    private static String getData(boolean isOpen) {
        try {
            JSONArray content = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("name", "personal_ads_type");
            obj.put("value", isOpen ? "1" : "0");
            content.put(obj);
            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
