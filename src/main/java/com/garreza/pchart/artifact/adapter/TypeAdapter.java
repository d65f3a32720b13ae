/*
 * Binds VideoModel items. Glide loads img into the img view with ic_empty as the placeholder, and
 * title goes into the title view.
 */
package com.garreza.pchart.artifact.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.garreza.pchart.artifact.model.VideoModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import parkour.kupao.wallpapers.R;

public class TypeAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, VideoModel videoModel) {
        Glide.with(getContext())
                .load(videoModel.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) baseViewHolder.findView(R.id.img));
        baseViewHolder.setText(R.id.title, videoModel.title);
    }

    /**
     * Protected, so only this package or a subclass can create one.
     */
    protected TypeAdapter() {
        super(0);
    }
}
