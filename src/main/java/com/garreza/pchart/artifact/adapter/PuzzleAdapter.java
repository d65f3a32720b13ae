/*
 * Shows a list of drawable resource IDs and sets each one as the image of the iv view in its row.
 */
package com.garreza.pchart.artifact.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import parkour.kupao.wallpapers.R;

public class PuzzleAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, Integer iconId) {
        baseViewHolder.setImageResource(R.id.iv, iconId);
    }

    /**
     * Protected, so only this package or a subclass can create one.
     */
    protected PuzzleAdapter() {
        super(0);
    }
}
