/* Stand-in for magicshow's MagicCameraView2, a GLSurfaceView that shows the camera preview through
 * a GL filter, which can't run here: a plain grey preview area; its filters are ready once it is
 * attached, a photo is a bitmap of the preview's size, and camera switches and filters are kept. */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.zero.magicshow.common.iface.InitFilterListener;
import com.zero.magicshow.common.iface.TakePhotoListener;
import com.zero.magicshow.core.camera.CameraEngine2;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class MagicCameraView2 extends View {

    private final CameraEngine2 mCameraEngine2 = new CameraEngine2(this);
    private InitFilterListener mInitFilterListener;
    private TakePhotoListener mTakePhotoListener;
    private MagicFilterType mFilterType = MagicFilterType.NONE;
    private boolean mIsBackCamera = true;

    public MagicCameraView2(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    /**
     * This is ignored, since this plain View has no surface; SurfaceView.setZOrderOnTop puts its
     * surface above its window.
     */
    public void setZOrderOnTop(boolean onTop) {
    }

    /** Height over width of the preview. */
    public void setRatio(float ratio) {
    }

    public void setIsBackCamera(boolean isBackCamera) {
        mIsBackCamera = isBackCamera;
    }

    public void setInitFilterListener(InitFilterListener listener) {
        mInitFilterListener = listener;
    }

    public void setTakePhotoListener(TakePhotoListener listener) {
        mTakePhotoListener = listener;
    }

    public void setFilter(MagicFilterType filterType) {
        mFilterType = filterType;
    }

    public CameraEngine2 getCameraEngine2() {
        return mCameraEngine2;
    }

    /** Returns true when the front camera is now in use. */
    public boolean switchCamera() {
        mIsBackCamera = !mIsBackCamera;
        return !mIsBackCamera;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mInitFilterListener != null) {
            mInitFilterListener.onInitFilter();
        }
    }

    /** The capture of CameraEngine2.takePicture: the preview's frame, a grey bitmap of its size. */
    public void takePhoto() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        if (mTakePhotoListener != null) {
            mTakePhotoListener.onTakePhoto(bitmap);
        }
    }
}
