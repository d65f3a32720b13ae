/*
 * Builds stickers from raw resources, image files or text and hands them to
 * StickerView.addSticker, which centres and selects them.
 */
package com.zero.magicshow.stickers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

/**
 * Adds stickers to a StickerView; each new sticker is centred and selected.
 */
public class StickerUtils {

    /**
     * A picture sticker from an image in res/raw.
     */
    public static void addSticker(StickerView stickerView, int rawResId) {
        Bitmap bitmap = BitmapFactory.decodeStream(stickerView.getResources().openRawResource(rawResId));
        stickerView.addSticker(new BitmapSticker(bitmap));
    }

    /**
     * A picture sticker from an image file, read at no more than the view's size.
     */
    public static void addSticker2(StickerView stickerView, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A first pass reads only the image's size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Samples down by the smaller whole ratio of image to view; for example, 4000 x 3000 into
        // 1000 x 1000 gives min(4, 3) = 3, and an image smaller than the view keeps 1.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / stickerView.getWidth(), options.outHeight / stickerView.getHeight()));
        options.inJustDecodeBounds = false;
        stickerView.addSticker(new BitmapSticker(BitmapFactory.decodeFile(path, options)));
    }

    /**
     * A text sticker; a null typeface means the default one.
     */
    public static void addTextSticker(StickerView stickerView, String text, int color, Typeface typeface, int alpha) {
        TextSticker sticker = new TextSticker(stickerView.getContext());
        sticker.setText(text);
        sticker.setTypeface(typeface == null ? Typeface.DEFAULT : typeface);
        sticker.setAlpha(alpha);
        sticker.setTextColor(color);
        // Text, typeface, alpha and colour are all set before this, and addSticker reads the
        // sticker's size to scale it, so the sticker is added last.
        sticker.resizeText();
        stickerView.addSticker(sticker);
    }
}
