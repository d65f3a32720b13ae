/*
 * Callback that carries the captured photo, as a bitmap, to the caller that asked for it.
 */
package com.zero.magicshow.common.iface;

import android.graphics.Bitmap;

/**
 * Receives the photo the camera took; may be called off the UI thread.
 */
public interface TakePhotoListener {
    void onTakePhoto(Bitmap bitmap);
}
