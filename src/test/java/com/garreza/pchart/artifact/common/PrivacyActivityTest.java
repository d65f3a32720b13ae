/*
 * Checks that PrivacyActivity shows the page for each rule type. Type 0 gives the privacy policy
 * and type 1 the user agreement. Their addresses come from the server when it answers, and bundled
 * asset files are used when it does not.
 */
package com.garreza.pchart.artifact.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.garreza.pchart.artifact.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import parkour.kupao.wallpapers.R;
import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    /**
     * Plays the full route: a plain activity calls showRule, the intent it starts is given to a
     * new PrivacyActivity, and the web view's first loaded URL is awaited for up to 10 s.
     */
    private static String loadedPage(int type) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyActivity.showRule(caller, type);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        // The address arrives from another thread, so the looper is run until the web view has
        // loaded something.
        TestServer.idleUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void loadsThePageTheServerNames() throws Exception {
        AppServer server = TestServer.start();
        try {
            // Both addresses point at the host named in the server's data, not at the address the
            // server itself listens on.
            assertEquals("http://api.example/m/policy/privacy_policy.html", loadedPage(0));
            assertEquals("http://api.example/m/policy/user_agreement.html", loadedPage(1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void loadsTheBundledPageWhenTheServerIsDown() throws Exception {
        // Starting and then stopping the server leaves the client set up but pointed at a port
        // nothing answers. Every request fails, and the screen falls back to its bundled copy.
        TestServer.start().stop();
        assertEquals("file:///android_asset/privacy_policy.html", loadedPage(0));
        assertEquals("file:///android_asset/user_agreement.html", loadedPage(1));
    }
}
