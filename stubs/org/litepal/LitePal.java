/* Stand-in for LitePal (org.litepal), not served by the registries: the app only initializes the
 * ORM, so this keeps the application context and nothing else. */
package org.litepal;

import android.content.Context;

/**
 * LitePal's query and save calls are absent here.
 */
public final class LitePal {

    private static Context context;

    private LitePal() {
    }

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
