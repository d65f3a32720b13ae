/*
 * Shows each string of the list as the text of tv_text in an item_word row.
 */
package com.garreza.pchart.artifact.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import parkour.kupao.wallpapers.R;

public class WordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public WordAdapter() {
        super(R.layout.item_word);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_text, s);
    }
}
