/*
 * Follows the app's start path. Accepting the consent dialog on StartActivity opens
 * SplashActivity. The splash fetches the ad configuration and hands over to MainActivity. If the
 * fetch fails, it still hands over, with ads turned off. The last test checks that the main
 * screen's four tabs switch the pager to the matching fragments.
 */
package com.garreza.pchart.artifact.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garreza.pchart.artifact.MainActivity;
import com.garreza.pchart.artifact.TestServer;
import com.garreza.pchart.artifact.ad.AdConfig;
import com.garreza.pchart.artifact.mine.MineFragment;
import com.garreza.pchart.artifact.ui.EditFragment;
import com.garreza.pchart.artifact.ui.ImageFragment;
import com.garreza.pchart.artifact.ui.PageFragment;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import parkour.kupao.wallpapers.R;
import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * AdConfig is static and the tests change it, so it is reset each time. Clearing the splash
     * code leaves only the server's answer able to set it.
     */
    @Before
    public void freshAdState() {
        AdConfig.setAdAppId("1");
        AdConfig.setSplashCodeId(null);
        AdConfig.adDisable = false;
    }

    /** Runs the splash screen until it hands over to the next screen. */
    private static Intent splash(Intent intent) throws Exception {
        // The supplier idles the looper by 500 ms on every poll, which moves app time forward.
        // Delayed handovers then run within idleUntil's 10 s wall-clock limit.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            return splash.isFinishing();
        });
        // Returns the intent the splash started, or null if it never finished within the limit.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void consentThenSplashFetchesItsConfigurationAndOpensTheMainScreen() throws Exception {
        AppServer server = TestServer.start();
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // StartActivity shows its consent dialog during setup, and the yes button on that
            // latest dialog is clicked.
            ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
            Intent next = shadowOf(start).getNextStartedActivity();
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(MainActivity.class.getName(), splash(next).getComponent().getClassName());
            // The splash code comes from the server's data, which shows the configuration was
            // fetched and applied before the handover.
            assertEquals("887100001", AdConfig.getSplashCodeId());
            assertFalse(AdConfig.adDisable);
        } finally {
            server.stop();
        }
    }

    @Test
    public void withTheServerDownTheSplashStillReachesTheMainScreenWithAdsOff() throws Exception {
        // Starting and then stopping the server makes every request fail. The splash must still
        // reach the main screen, and ads end up disabled.
        TestServer.start().stop();
        Intent next = splash(new Intent());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AdConfig.adDisable);
    }

    @Test
    public void theMainScreenShowsItsFourTabs() {
        // Ads are off so the main screen starts no ad loading of its own.
        AdConfig.adDisable = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        QMUIViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"首页", "美化", "颜文字", "我的"};
        Class<?>[] pages = {ImageFragment.class, EditFragment.class, PageFragment.class, MineFragment.class};
        for (int i = 0; i < 4; i++) {
            // Each tab is selected in turn, and the looper is idled so the pager switch and
            // fragment transactions finish before the checks.
            tabs.selectTab(i);
            ShadowLooper.idleMainLooper();
            assertEquals(titles[i], tabs.getTab(i).getText().toString());
            assertEquals(i, pager.getCurrentItem());
            // The adapter's fragment for position i must be of the listed class, already resumed
            // and with its view created.
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(pages[i], page.getClass());
            assertTrue(page.isResumed() && page.getView() != null);
        }
    }
}
