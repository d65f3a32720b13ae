/*
 * Holds the ad state as static fields shared by the whole process: the master switch, the mode,
 * and the app and slot ids. The slot ids are null until they are set, and AdManager reads them on
 * every call, so ads requested before that are skipped. A null or empty video id runs the gated
 * action at once, and a null banner or feed id leaves its container hidden.
 */
package com.garreza.pchart.artifact.ad;

import android.os.Build;

import com.garreza.pchart.artifact.App;

import parkour.kupao.wallpapers.R;

/**
 * Ad switches and slot ids. SplashActivity fills them from the server's configuration.
 */
public class AdConfig {
    public static final String UmengId = "umeng-app-key";

    /**
     * 云控广告开关: true turns every ad off.
     */
    public static boolean adDisable;
    /**
     * Ad mode 1 to 5 from the server; 2 loads a full-screen video on the main screen.
     */
    public static int vacation;
    public static boolean isShowSplashAd;

    // "1" stands for an app id that is not known yet
    private static String adAppId = "1";
    private static String splashCodeId;
    private static String videoCodeId;
    private static String dialogCodeId;
    private static String bannerCodeId;
    private static String feedCodeId;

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

    /**
     * Read again by every banner request, so a later set affects only ads loaded after it.
     */
    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static String getFeedCodeId() {
        return feedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        AdConfig.feedCodeId = feedCodeId;
    }

    /**
     * True on the huawei channel or on a Huawei device.
     */
    public static boolean isHuawei() {
        // The channel string comes from the resources of the wallpapers R class and must be
        // lowercase exactly. The manufacturer check ignores case, so "Huawei" also matches.
        return "huawei".equals(App.getContext().getString(R.string.channel))
                || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
