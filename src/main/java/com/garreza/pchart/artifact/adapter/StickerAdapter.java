/*
 * Shows the stickers from StickerModel.getStickerModel1 in item_sticker rows, with each row's
 * iv_item showing that sticker's icon resource.
 */
package com.garreza.pchart.artifact.adapter;

import androidx.annotation.NonNull;

import com.garreza.pchart.artifact.model.StickerModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import parkour.kupao.wallpapers.R;

public class StickerAdapter extends BaseQuickAdapter<StickerModel, BaseViewHolder> {

    public StickerAdapter() {
        // The caller passes no data, and the list is fetched when the adapter is constructed.
        super(R.layout.item_sticker, StickerModel.getStickerModel1());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, StickerModel stickerModel) {
        baseViewHolder.setImageResource(R.id.iv_item, stickerModel.getIcon());
    }
}
