/* Stand-in for the Pangle (CSJ) ad SDK's TTAdLoadType (com.bytedance.sdk.openadsdk), not served by
 * the registries: what a request is for; the callers use LOAD (shown at once). */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
