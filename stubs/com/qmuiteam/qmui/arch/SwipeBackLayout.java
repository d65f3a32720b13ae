/* Stand-in for QMUI's SwipeBackLayout (com.qmuiteam.qmui.arch), not served by the registries:
 * the frame QMUIActivity wraps each content view in. Callers only switch swipe-back off, so it
 * keeps the flag and draws its child like a plain FrameLayout. */
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private boolean enableSwipeBack = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is only stored here; in QMUI it switches the closing edge swipe.
     */
    public void setEnableSwipeBack(boolean enable) {
        enableSwipeBack = enable;
    }

    public boolean isEnableSwipeBack() {
        return enableSwipeBack;
    }
}
