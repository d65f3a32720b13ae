/* Stand-in for PhotoView (com.github.chrisbanes.photoview), not served by the registries: used
 * as an image view in a layout, so it is a plain AppCompatImageView (no zoom gestures) whose
 * attacher has nothing to reset. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private final PhotoViewAttacher mAttacher = new PhotoViewAttacher();

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoViewAttacher getAttacher() {
        return mAttacher;
    }
}
