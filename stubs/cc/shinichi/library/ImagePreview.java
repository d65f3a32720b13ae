/* Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library), not served by the
 * registries: a singleton builder that opens ImagePreviewActivity on one image, with optional
 * close and download buttons. */
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.view.ImagePreviewActivity;

public final class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private String image;
    private boolean showCloseButton;
    private boolean showDownButton = true;

    private ImagePreview() {
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    /** A local file path, or a file:// or content:// URI. */
    public ImagePreview setImage(String image) {
        this.image = image;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean show) {
        this.showCloseButton = show;
        return this;
    }

    public ImagePreview setShowDownButton(boolean show) {
        this.showDownButton = show;
        return this;
    }

    public void start() {
        if (context == null) {
            throw new IllegalStateException("ImagePreview: setContext() was not called");
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_IMAGE, image);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_CLOSE, showCloseButton);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_DOWNLOAD, showDownButton);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The screen has what it needs; do not keep the caller's context alive.
        context = null;
    }
}
