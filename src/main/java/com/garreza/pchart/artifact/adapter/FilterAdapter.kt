/*
 * Lists the filter types from Constants.FILTER_TYPES, with each row showing the type's thumbnail
 * and name, both looked up through FilterTypeHelper. The check mark shows only on the row at
 * baseCheckPosition, which starts at the first filter.
 */
package com.garreza.pchart.artifact.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.common.utils.FilterTypeHelper
import com.zero.magicshow.core.filter.utils.MagicFilterType
import parkour.kupao.wallpapers.R

class FilterAdapter : BaseCheckPositionAdapter<MagicFilterType, BaseViewHolder>(R.layout.item_filter, Constants.FILTER_TYPES.toMutableList()) {
    init {
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: MagicFilterType) {

        holder.apply {
            setImageResource(R.id.iv_item, FilterTypeHelper.FilterType2Thumb(item))
            setText(R.id.tv_item, FilterTypeHelper.FilterType2Name(item))
        }

        if (getItemPosition(item) == baseCheckPosition) {
            // setGone with false makes the mark visible; every other row removes it from the
            // layout entirely.
            holder.setGone(R.id.check, false)
        }
        else {
            holder.setGone(R.id.check, true)
        }
    }

}
