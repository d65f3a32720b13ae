/*
 * Lists camera filter types for selection. Each row shows the filter's thumbnail and name, and a
 * marker is shown on the selected row.
 */
package com.garreza.pchart.artifact.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zero.magicshow.common.utils.Constants;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.Arrays;

import parkour.kupao.wallpapers.R;

public class CameraFilterAdapter extends BaseCheckPositionAdapter<MagicFilterType, BaseViewHolder> {

    /**
     * Starts at -1, so no row is marked and checkData returns null until a position is chosen.
     */
    public CameraFilterAdapter() {
        this(-1);
    }

    // 跳过第一个滤镜类型
    public CameraFilterAdapter(int baseCheckPosition) {
        // Because the first entry of FILTER_TYPES is dropped, adapter position p holds
        // FILTER_TYPES[p + 1], e.g. position 0 is FILTER_TYPES[1].
        super(R.layout.item_camera_filter, Arrays.asList(Constants.FILTER_TYPES).subList(1, Constants.FILTER_TYPES.length));
        this.baseCheckPosition = baseCheckPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, MagicFilterType magicFilterType) {
        baseViewHolder.setImageResource(R.id.iv_item1, FilterTypeHelper.FilterType2Thumb(magicFilterType));
        baseViewHolder.setText(R.id.tv_item, FilterTypeHelper.FilterType2Name(magicFilterType));
        // The marker shows only when the index of this row's filter type equals the selected
        // position.
        baseViewHolder.setVisible(R.id.iv_item2, baseCheckPosition == getItemPosition(magicFilterType));
    }
}
