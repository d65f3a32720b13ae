/*
 * Draws a single line of text as a sticker, sized to the text plus an even padding on every side.
 * The text, typeface, colour and alpha all live in one TextPaint, and that paint is used both to
 * measure and to draw. resizeText is the only place the box size changes, so getWidth and
 * getHeight return whatever it last computed. Before the first call they return 0.
 */
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * A line of text in one typeface, colour and alpha (0..255). Call resizeText after changing the
 * text or the typeface, so the box fits the text again.
 */
public class TextSticker extends Sticker {

    /**
     * Holds the typeface, colour, alpha and size. The size is 32 px per density unit, so at
     * density 2 the text is 64 px high.
     */
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Gap in pixels between the text and each edge of the box, truncated to int: density 1.5 gives
     * (int) 6.0 = 6.
     */
    private final int mPadding;
    /**
     * Starts empty rather than null, so resizeText can measure a new sticker: its width is then
     * just 2 * mPadding.
     */
    private String mText = "";
    /**
     * Kept apart from the paint because setTextColor replaces the paint's alpha with the alpha of
     * the new colour.
     */
    private int mAlpha = 255;
    private int mWidth;
    private int mHeight;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setTextSize(32 * density);
        mPaint.setColor(Color.WHITE);
        mPadding = (int) (4 * density);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public Typeface getTypeface() {
        return mPaint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
    }

    /**
     * Paint.setColor also takes the colour's own alpha, so mAlpha is applied again afterwards to
     * keep the sticker's alpha. An opaque colour therefore does not undo an earlier setAlpha(128).
     */
    public void setTextColor(int color) {
        mPaint.setColor(color);
        mPaint.setAlpha(mAlpha);
    }

    public int getAlpha() {
        return mAlpha;
    }

    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    /**
     * The width is the measured advance rounded up, plus the padding on both sides. The height is
     * descent minus ascent (ascent is negative), rounded up, plus the padding. Example: padding 8
     * and text measuring 100.3 px gives 101 + 16 = 117.
     */
    public void resizeText() {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        mWidth = (int) Math.ceil(mPaint.measureText(mText)) + 2 * mPadding;
        mHeight = (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * mPadding;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The baseline goes at mPadding - ascent, so the top of the ascent lands exactly mPadding
        // below the box's top edge.
        canvas.drawText(mText, mPadding, mPadding - mPaint.getFontMetrics().ascent, mPaint);
    }
}
