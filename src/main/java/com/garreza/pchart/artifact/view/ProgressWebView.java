/*
 * Shows a WebView's loading progress in a horizontal ProgressBar added as a child along the top
 * edge. A WebChromeClient installed in the constructor drives it: each progress report below 100
 * shows the bar and sets its level, and 100 hides it.
 */
package com.garreza.pchart.artifact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * A WebView with a thin progress bar along its top, hidden once the page has loaded.
 */
public class ProgressWebView extends WebView {

    private final ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar spans the full width and is 3 dp tall; the last two arguments place it at x 0, y
        // 0 in the WebView's absolute-position layout params.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(context, 3), 0, 0));
        addView(progressBar);
        // This client replaces any earlier one, and a later setWebChromeClient call would stop the
        // bar from updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(newProgress == 100 ? GONE : VISIBLE);
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
