/*
 * Shows DataModel items in item_types rows. getImg is loaded into iv with ic_empty shown until it
 * arrives, and getTitle goes into the title view.
 */
package com.garreza.pchart.artifact.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garreza.pchart.artifact.model.DataModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import parkour.kupao.wallpapers.R;

public class TypesAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public TypesAdapter() {
        super(R.layout.item_types);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, DataModel dataModel) {
        Glide.with(getContext())
                .load(dataModel.getImg())
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) baseViewHolder.findView(R.id.iv));
        baseViewHolder.setText(R.id.title, dataModel.getTitle());
    }
}
