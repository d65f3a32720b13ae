/* Stand-in for magicshow's CameraEngine2, the camera device behind the preview (focus, flash,
 * capture), which can't run here: focus completes at once, the flash takes the asked state and a
 * picture is the preview's frame handed to the view's TakePhotoListener. */
package com.zero.magicshow.core.camera;

import com.zero.magicshow.core.widget.MagicCameraView2;

public class CameraEngine2 {

    public interface OnFocusCompleteListener {
        void OnFocusComplete();
    }

    private final MagicCameraView2 mView;

    public CameraEngine2(MagicCameraView2 view) {
        mView = view;
    }

    public void clickFocus(int viewWidth, int viewHeight, float x, float y, OnFocusCompleteListener listener) {
        listener.OnFocusComplete();
    }

    /** Returns the flash state now set. */
    public boolean switchFlash(boolean on) {
        return on;
    }

    public void takePicture() {
        mView.takePhoto();
    }
}
