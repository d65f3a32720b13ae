/*
 * Checks how AdActivity runs a screen's action that is held behind a video ad. With ads off, the
 * action runs at once and banners are hidden. With ads on and no video loaded, the action runs
 * only after the load finishes on the main looper. The AdConfig and AdActivity values used here
 * are static, so each test sets all the ones it depends on.
 */
package com.garreza.pchart.artifact.ad;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /** A screen whose action waits behind the video ad. */
    public static class ActionActivity extends AdActivity {
        /**
         * Counts calls to adCloseCallBack, which is where AdActivity runs the waiting action.
         */
        int actions;

        @Override
        protected int getContentViewId() {
            // Any layout from the app will do here. The test only needs the screen to be built.
            return R.layout.activity_privacy;
        }

        @Override
        protected void init() {
        }

        @Override
        protected void adCloseCallBack() {
            actions++;
        }
    }

    @Test
    public void withAdsOffTheActionRunsAtOnceAndBannersStayHidden() {
        AdConfig.adDisable = true;
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class).setup().get();
        // With adDisable true, showVideoAd calls the action at once, with no looper turn in
        // between.
        activity.showVideoAd();
        assertEquals(1, activity.actions);
        FrameLayout banner = new FrameLayout(activity);
        // The container passed in ends up GONE, which means no banner takes up space.
        activity.showSecondPage_OneBanner(banner);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void whenNoVideoLoadsTheActionRunsAfterTheLoad() {
        AdConfig.adDisable = false;
        AdConfig.setVideoCodeId("947100001");
        // lastWatchVideo and AdDelay are reset so that no earlier test changes whether a video is
        // attempted.
        AdActivity.lastWatchVideo = 0;
        AdActivity.AdDelay = 60000;
        ActionActivity activity = Robolectric.buildActivity(ActionActivity.class).setup().get();
        activity.showVideoAd();
        // Nothing runs before the looper turns. The action waits for the load's outcome, and after
        // one idle it has run exactly once.
        assertEquals(0, activity.actions);
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.actions);
    }
}
