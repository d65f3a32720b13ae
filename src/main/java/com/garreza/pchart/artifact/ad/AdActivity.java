/*
 * Gives ad screens two kinds of ad through the shared AdManager: banners placed in containers that
 * the layout passes in, and a video gate that hands control back to adCloseCallBack, which
 * subclasses override to run their action. The static timestamps and AdDelay are shared by every
 * screen and are read by AdManager to space video ads.
 */
package com.garreza.pchart.artifact.ad;

import android.view.ViewGroup;
import android.widget.Toast;

import com.garreza.pchart.artifact.base.BaseActivity;

/**
 * Base for screens with ads: banners, and the video ad in front of an action.
 */
public abstract class AdActivity extends BaseActivity {
    /**
     * Time (ms) the last video ad was closed.
     */
    public static long lastWatchVideo;
    /**
     * Time (ms) the last interstitial ad was shown.
     */
    public static long lastShowDialog;
    public static boolean onlyOneVideo = true;
    /**
     * Least time (ms) between two video ads.
     */
    public static int AdDelay;

    /**
     * Shows a video ad, then calls adCloseCallBack; at once when no ad is shown.
     */
    protected void showVideoAd() {
        // adCloseCallBack may run at once inside this call or later from the ad's close listener,
        // so overrides must work in both cases.
        AdManager.getInstance().showVideo(this, this::adCloseCallBack);
    }

    /**
     * Runs after the video ad of showVideoAd.
     */
    protected void adCloseCallBack() {
    }

    /**
     * Both containers use the same banner slot but load separately, so either one can stay hidden
     * if its own load fails.
     */
    public void showSecondPageAd_TwoBanner(ViewGroup bannerView, ViewGroup bannerView2) {
        AdManager.getInstance().showExpressAd(this, bannerView, AdConfig.getBannerCodeId(), true);
        AdManager.getInstance().showExpressAd(this, bannerView2, AdConfig.getBannerCodeId(), true);
    }

    public void showSecondPage_OneBanner(ViewGroup bannerView) {
        AdManager.getInstance().showExpressAd(this, bannerView, AdConfig.getBannerCodeId(), true);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
