/* Stand-in for the GL filter image view of the magicshow library (the view behind magic_image), a
 * GLSurfaceView whose shader filters can't run here: a plain image view that shows the picture,
 * keeps the filter it is given and hands the picture back unfiltered. */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class MagicImageView extends AppCompatImageView {

    private Bitmap mBitmap;
    private MagicFilterType mFilterType = MagicFilterType.NONE;

    public MagicImageView(Context context) {
        super(context);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is ignored, since this is no SurfaceView whose surface could be put above the window.
     */
    public void setZOrderOnTop(boolean onTop) {
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setFilter(MagicFilterType filterType) {
        mFilterType = filterType;
    }

    public MagicFilterType getFilterType() {
        return mFilterType;
    }

    public void adjustFilter(float value, MagicFilterType type) {
    }

    public void commit() {
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
