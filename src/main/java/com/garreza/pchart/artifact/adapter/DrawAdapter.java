/*
 * Shows each string of the list as an image that Glide loads into the img view of an item_draw
 * row, with ic_empty as the placeholder.
 */
package com.garreza.pchart.artifact.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import parkour.kupao.wallpapers.R;

public class DrawAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DrawAdapter(@Nullable List<String> data) {
        super(R.layout.item_draw, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        // The string is handed to Glide as it is, so it can be any source Glide accepts as a
        // string, such as a file path or a URL.
        Glide.with(getContext())
                .load(s)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) baseViewHolder.findView(R.id.img));
    }
}
