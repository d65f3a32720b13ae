/*
 * StickerView calls an icon's handler with these callbacks as a touch on that icon goes down,
 * moves and lifts, passing itself and the raw motion event.
 */
package com.zero.magicshow.stickers.event.base;

import android.view.MotionEvent;

import com.zero.magicshow.stickers.StickerView;

/**
 * What a corner icon of the selected sticker does while it is touched.
 */
public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
