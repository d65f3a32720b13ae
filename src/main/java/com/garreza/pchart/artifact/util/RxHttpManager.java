/*
 * Sets RxHttp's global base URL, and optionally a host alias, from JVM system properties; it
 * should run once at start-up, before any request is made.
 */
package com.garreza.pchart.artifact.util;

import android.content.Context;

import com.garreza.pchart.artifact.model.ApiConfig;

import rxhttp.wrapper.param.RxHttp;

public class RxHttpManager {
    /**
     * A Java system property that points the app's relative requests at another server, such as
     * the stand-in server of stubs/ on this machine. Without it they go to ApiConfig.baseUrl.
     */
    public static final String BASE_URL_PROPERTY = "app.baseUrl";
    /**
     * A Java system property "from=to": requests to the address from (a scheme and host, such as
     * the ICP lookup's) go to the address to instead.
     */
    public static final String HOST_ALIAS_PROPERTY = "app.hostAlias";

    public static void init(Context context) {
        RxHttp.setBaseUrl(System.getProperty(BASE_URL_PROPERTY, ApiConfig.baseUrl));
        String alias = System.getProperty(HOST_ALIAS_PROPERTY, "");
        // The value is split at its first '=', so the target part may itself contain '='; a value
        // without '=', including the empty default, sets no alias.
        if (alias.contains("=")) {
            RxHttp.setHostAlias(alias.substring(0, alias.indexOf('=')), alias.substring(alias.indexOf('=') + 1));
        }
    }
}
