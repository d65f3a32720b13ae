/*
 * Keeps one shared instance that gates actions behind a full-screen video and fills containers
 * with express banner or feed ads from the ByteDance ad SDK. A gated action waits in onVideoClose
 * until the video is closed or its load fails, and videoClosed then clears it and runs it once. A
 * video loaded ahead with loadFullVideoAd(false) waits in cachedVideo for the next showVideo.
 */
package com.garreza.pchart.artifact.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads and shows the full-screen video and the banner and feed ads of the slots in AdConfig.
 */
public class AdManager {
    private static AdManager instance;

    /**
     * loadFullVideoAd uses this field, so call setActivity first when loading ahead of any
     * showVideo.
     */
    private Activity activity;
    private TTFullScreenVideoAd cachedVideo;
    /**
     * Each showVideo that passes the gate overwrites this, so only the latest waiting action runs.
     */
    private Runnable onVideoClose;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads a full-screen video. With showNow false it is only kept, and the next showVideo
     * shows it without waiting.
     */
    public void loadFullVideoAd(boolean showNow) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getVideoCodeId()).build();
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load made ahead of time is dropped without a sound; only a load for a
                // waiting action releases that action.
                if (showNow) {
                    videoClosed();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                cachedVideo = ad;
                if (showNow) {
                    showCachedVideo();
                }
            }
        });
    }

    /**
     * The ad gate in front of an action: shows a video and runs onClose once it is closed. When
     * no video is shown (ads off, no video slot, within AdDelay of the last one, or a failed
     * load), onClose runs all the same.
     */
    void showVideo(Activity activity, Runnable onClose) {
        // Worked case: with AdDelay 60000 and a video closed 30000 ms ago, 30000 is below 60000,
        // so the action runs with no ad. lastWatchVideo is set only when a video closes.
        if (AdConfig.adDisable || TextUtils.isEmpty(AdConfig.getVideoCodeId())
                || System.currentTimeMillis() - AdActivity.lastWatchVideo < AdActivity.AdDelay) {
            onClose.run();
            return;
        }
        this.activity = activity;
        this.onVideoClose = onClose;
        if (cachedVideo != null) {
            showCachedVideo();
        } else {
            loadFullVideoAd(true);
        }
    }

    private void showCachedVideo() {
        TTFullScreenVideoAd ad = cachedVideo;
        // Cleared before showing so that a later showVideo loads a fresh video instead of showing
        // this one again.
        cachedVideo = null;
        ad.setFullScreenVideoAdInteractionListener(() -> {
            AdActivity.lastWatchVideo = System.currentTimeMillis();
            videoClosed();
        });
        ad.showFullScreenVideoAd(activity);
    }

    private void videoClosed() {
        // Taken and cleared before running, so the action runs at most once even if videoClosed is
        // reached again.
        Runnable onClose = onVideoClose;
        onVideoClose = null;
        if (onClose != null) {
            onClose.run();
        }
    }

    /**
     * Puts a banner (or a feed ad) into the container, which stays hidden while there is none.
     */
    void showExpressAd(Activity activity, ViewGroup container, String codeId, boolean banner) {
        if (container == null) {
            return;
        }
        // Hidden first, so the container stays hidden when ads are off, the slot is missing, the
        // load fails or the result is empty.
        container.setVisibility(View.GONE);
        if (AdConfig.adDisable || TextUtils.isEmpty(codeId)) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(activity), 0)
                .build();
        TTAdNative.NativeExpressAdListener listener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                container.removeAllViews();
                // Only the first ad of the list is used, and render is called after its view is
                // added and shown.
                container.addView(ads.get(0).getExpressAdView());
                container.setVisibility(View.VISIBLE);
                ads.get(0).render();
            }
        };
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        if (banner) {
            adNative.loadBannerExpressAd(adSlot, listener);
        } else {
            adNative.loadNativeExpressAd(adSlot, listener);
        }
    }
}
