/* Stand-in for the Pangle (CSJ) ad SDK's TTFullScreenVideoAd (com.bytedance.sdk.openadsdk), not
 * served by the registries: a loaded full-screen video ad. The stand-in never loads one. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {

    /**
     * Has only onAdClose, unlike the SDK's fuller listener.
     */
    interface FullScreenVideoAdInteractionListener {
        void onAdClose();
    }

    void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener);

    void showFullScreenVideoAd(Activity activity);
}
