/*
 * A text view that shows a number of seconds and counts it down on its own handler, one step a
 * second. It clears itself when the count ends and then calls an optional listener.
 */
package com.zero.magicshow.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows the countdown seconds; downSecond counts down one a second and then tells the listener.
 */
public class CountdownView extends AppCompatTextView {

    public interface Listener {
        void onFinish();
    }

    /**
     * Only one listener is kept. When it is null the countdown still runs and clears, but nothing
     * is notified.
     */
    private Listener mListener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * The label; "" shows nothing.
     */
    public void setSecond(String second) {
        setText(second);
    }

    /**
     * Shows the value now and posts the next step 1000 ms later. downSecond(3) shows 3, 2 and 1,
     * then clears the text and calls onFinish about three seconds after the call. Any value of 1
     * or less shows once and finishes after one second. Each call starts its own chain, so two
     * calls run two countdowns side by side.
     */
    public void downSecond(int second) {
        setText(String.valueOf(second));
        postDelayed(() -> {
            if (second > 1) {
                downSecond(second - 1);
            } else {
                setText("");
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        }, 1000);
    }
}
