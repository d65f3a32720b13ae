/* Stand-in for QMUIActivity (com.qmuiteam.qmui.arch), not served by the registries: an
 * AppCompatActivity that wraps its content in a SwipeBackLayout (found by callers as the first
 * child of android.R.id.content) and routes the back key through doOnBackPressed(). */
package com.qmuiteam.qmui.arch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout frame = newSwipeBackLayout();
        LayoutInflater.from(this).inflate(layoutResID, frame, true);
        super.setContentView(frame);
    }

    @Override
    public void setContentView(View view) {
        SwipeBackLayout frame = newSwipeBackLayout();
        frame.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(frame);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        SwipeBackLayout frame = newSwipeBackLayout();
        frame.addView(view, params);
        super.setContentView(frame);
    }

    /**
     * No swipe listener is set on this frame, whereas QMUI's wrapping lets an edge swipe close the
     * screen.
     */
    private SwipeBackLayout newSwipeBackLayout() {
        SwipeBackLayout frame = new SwipeBackLayout(this);
        frame.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public final void onBackPressed() {
        doOnBackPressed();
    }

    /** Back-key hook for subclasses; the default closes the screen as usual. */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
