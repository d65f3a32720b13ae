/*
 * Shows DataModel items in item_image rows. Glide loads getImg into img with ic_empty as the
 * placeholder, and the collect icon reflects the item's state.
 */
package com.garreza.pchart.artifact.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garreza.pchart.artifact.model.DataModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import parkour.kupao.wallpapers.R;

public class ImageAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public ImageAdapter() {
        super(R.layout.item_image);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, DataModel dataModel) {
        Glide.with(getContext())
                .load(dataModel.getImg())
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) baseViewHolder.findView(R.id.img));
        // A state of 1 shows collect_icon_sel, and any other value, 0 included, shows
        // collect_icon_nor.
        if (dataModel.getState() == 1) {
            baseViewHolder.setImageResource(R.id.collect, R.mipmap.collect_icon_sel);
        } else {
            baseViewHolder.setImageResource(R.id.collect, R.mipmap.collect_icon_nor);
        }
    }
}
