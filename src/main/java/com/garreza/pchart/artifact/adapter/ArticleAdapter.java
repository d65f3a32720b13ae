/*
 * Binds ArticleModel items to item_article rows. Glide loads each item's img into the img view and
 * shows ic_empty until the image arrives, and the item's title goes into the title view.
 */
package com.garreza.pchart.artifact.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garreza.pchart.artifact.model.ArticleModel;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import parkour.kupao.wallpapers.R;

public class ArticleAdapter extends BaseQuickAdapter<ArticleModel, BaseViewHolder> {

    /**
     * The list may be null, and it is handed to BaseQuickAdapter together with the row layout.
     */
    public ArticleAdapter(@Nullable List<ArticleModel> data) {
        super(R.layout.item_article, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, ArticleModel articleModel) {
        Glide.with(getContext())
                .load(articleModel.img)
                .placeholder(R.mipmap.ic_empty)
                .into((ImageView) baseViewHolder.getView(R.id.img));
        baseViewHolder.setText(R.id.title, articleModel.title);
    }
}
