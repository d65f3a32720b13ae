/*
 * Process-wide holder for a Context, so code without a view or activity can reach resources.
 */
package com.zero.magicshow.common.utils;

import android.content.Context;

public class MagicParams {
    /**
     * Set by the Application in onCreate.
     */
    public static Context context;
}
