/* Stand-in for the Pangle (CSJ) ad SDK's TTAdSdk (com.bytedance.sdk.openadsdk), not served by the
 * registries: records the configuration and starts at once. There are no ads to fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        TTAdSdk.config = config;
    }

    /**
     * This reports success at once after init, while the SDK starts in the background and can
     * report failure.
     */
    public static void start(Callback callback) {
        if (callback == null) {
            return;
        }
        if (config == null) {
            callback.fail(4000, "TTAdSdk.init was not called");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
