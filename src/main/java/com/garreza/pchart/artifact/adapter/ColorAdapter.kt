/*
 * Shows color swatches: each Int item is painted as the row's background color, except the last
 * row, which gets a fixed drawable instead. The check mark shows only on the row at
 * baseCheckPosition, which starts at the first swatch.
 */
package com.garreza.pchart.artifact.adapter

import android.view.View
import com.garreza.pchart.artifact.util.ThisUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import parkour.kupao.wallpapers.R

class ColorAdapter(data: MutableList<Int> = ThisUtils.getColor()) : BaseCheckPositionAdapter<Int, BaseViewHolder>(R.layout.item_color, data) {
    init {
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        val itemPosition = getItemPosition(item)
        val viewById = holder.getView<View>(R.id.v_item)
        // The last entry opens the "more colors" picker
        if (itemPosition == itemCount - 1){
            viewById.setBackgroundResource(R.drawable.bg_color_more)
        }else{
            viewById.setBackgroundColor(item)
        }

        if (getItemPosition(item) == baseCheckPosition) {
            holder.setVisible(R.id.check, true)
        }
        else {
            // INVISIBLE keeps the check mark's space in the layout, so the swatch does not shift
            // when the selection moves.
            holder.getView<View>(R.id.check).visibility = View.INVISIBLE
        }
    }
}
