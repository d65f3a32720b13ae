/* Stand-in for the Pangle (CSJ) ad SDK's TTAdManager (com.bytedance.sdk.openadsdk), not served by
 * the registries: hands out TTAdNative loaders. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    /**
     * The context goes unused here, unlike the SDK's loader.
     */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
