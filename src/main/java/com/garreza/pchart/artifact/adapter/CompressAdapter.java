/*
 * Lists MediaModel entries in item_compress rows. Glide loads the file at getPath into iv_item1,
 * tv_item1 shows the name, and tv_item2 shows the size and the dimensions.
 */
package com.garreza.pchart.artifact.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrira.media.pickerplug.model.MediaModel;

import parkour.kupao.wallpapers.R;

public class CompressAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public CompressAdapter() {
        super(R.layout.item_compress);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MediaModel mediaModel) {
        ImageView img = baseViewHolder.getView(R.id.iv_item1);
        Glide.with(getContext())
                .load(mediaModel.getPath())
                .into(img);
        baseViewHolder.setText(R.id.tv_item1, mediaModel.getName());
        // E.g. size 2048, width 1080 and height 1920 give "2048，1080*1920", with a full-width
        // comma between the size and the dimensions.
        baseViewHolder.setText(R.id.tv_item2, mediaModel.getSize() + "，" + mediaModel.getWidth() + "*" + mediaModel.getHeight());
    }
}
