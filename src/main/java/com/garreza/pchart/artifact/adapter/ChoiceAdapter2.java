/*
 * Shows strings in item_choice2 rows, puts the selected row's title view into the selected state
 * and clears that state on every other row.
 */
package com.garreza.pchart.artifact.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import parkour.kupao.wallpapers.R;

public class ChoiceAdapter2 extends BaseCheckPositionAdapter<String, BaseViewHolder> {

    public ChoiceAdapter2(@Nullable List<String> data) {
        super(R.layout.item_choice2, data);
        // The first item starts selected.
        baseCheckPosition = 0;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.title, s);
        // The row index comes from getItemPosition on the string value, not from the holder. Both
        // branches set the state because recycled views keep their previous value.
        if (baseCheckPosition == getItemPosition(s)) {
            baseViewHolder.getView(R.id.title).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.title).setSelected(false);
        }
    }
}
