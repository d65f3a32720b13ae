/*
 * Starts AppServer on its data file and points RxHttpManager at it through two system properties.
 * These are the base URL and a host alias of the form origin=serverOrigin, and both are set before
 * RxHttpManager.init runs. idleUntil is for waits where the answer arrives on another thread and
 * is posted to the main looper.
 */
package com.garreza.pchart.artifact;

import com.garreza.pchart.artifact.util.RxHttpManager;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.AppServer;

/**
 * Starts the server stand-in of stubs/ and points the app at it, as the README's settings do.
 */
public class TestServer {

    public static AppServer start() throws Exception {
        AppServer server = AppServer.start(AppServer.DATA_FILE);
        System.setProperty(RxHttpManager.BASE_URL_PROPERTY, server.baseUrl());
        System.setProperty(RxHttpManager.HOST_ALIAS_PROPERTY, "https://api.leafone.cn=" + server.origin());
        RxHttpManager.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Runs the main looper until done holds, for answers that come from another thread. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The wait is capped by wall-clock time at 10 s, polling every 10 ms. It returns without
        // failing when the cap is hit, so the caller's assertion reports the problem. The final
        // idle runs whatever the last answer posted.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
