/*
 * Shows strings in item_choice_page rows. On the selected row the title view is in the selected
 * state and the check view is visible, and on every other row both are reset.
 */
package com.garreza.pchart.artifact.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import parkour.kupao.wallpapers.R;

public class ChoicePageAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {

    public ChoicePageAdapter(@Nullable List<String> data) {
        super(R.layout.item_choice_page, data);
        // The first item starts selected.
        baseCheckPosition = 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.title, s);
        // Both branches set the title state and the check visibility because recycled views keep
        // their previous values.
        if (baseCheckPosition == getItemPosition(s)) {
            baseViewHolder.getView(R.id.title).setSelected(true);
            baseViewHolder.setVisible(R.id.check, true);
        } else {
            baseViewHolder.getView(R.id.title).setSelected(false);
            baseViewHolder.setVisible(R.id.check, false);
        }
    }
}
