/*
 * Base for list adapters that track one selected row by index in baseCheckPosition. Subclasses
 * read that field in convert to draw the selection, and updateCheckPosition moves it and rebinds
 * both the old and the new row.
 */
package com.garreza.pchart.artifact.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    protected int baseCheckPosition;

    public BaseCheckPositionAdapter(int layoutResId) {
        super(layoutResId);
    }

    public BaseCheckPositionAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public boolean updateCheckPositionByData(T data) {
        return updateCheckPosition(getItemPosition(data));
    }

    /**
     * Returns false and changes nothing when the position is already selected or past the last
     * index, e.g. with 4 items a request for 4 fails because 4 > 3. Negative positions are not
     * rejected.
     */
    public boolean updateCheckPosition(int position) {
        if (baseCheckPosition == position) {
            return false;
        }

        if (position > getItemCount() - 1) {
            return false;
        }

        int oldPosition = baseCheckPosition;
        baseCheckPosition = position;

        notifyItemChanged(oldPosition);
        notifyItemChanged(baseCheckPosition);
        return true;
    }

    public int getBaseCheckPosition() {
        return baseCheckPosition;
    }

    /**
     * Checks the selection against the data count, so it returns null for a position outside the
     * data, such as -1.
     */
    public T checkData() {
        if (baseCheckPosition >= 0 && baseCheckPosition < getDefItemCount()) {
            return getItem(baseCheckPosition);
        }
        return null;
    }
}
