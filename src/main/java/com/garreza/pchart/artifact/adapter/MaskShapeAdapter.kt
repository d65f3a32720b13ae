/*
 * Lists the mask shapes from StickerModel.getMaskShapeModel() and tints each icon with a color
 * filter: one color for the row at baseCheckPosition and another for all the rest. No row is
 * checked while the position stays at -1.
 */
package com.garreza.pchart.artifact.adapter

import android.graphics.Color
import android.widget.ImageView
import com.garreza.pchart.artifact.model.StickerModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import parkour.kupao.wallpapers.R

class MaskShapeAdapter : BaseCheckPositionAdapter<StickerModel, BaseViewHolder>(R.layout.item_mask_shape, StickerModel.getMaskShapeModel()) {
    init {
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: StickerModel) {
        val ivItem = holder.getView<ImageView>(R.id.iv_item)
        ivItem.setImageResource(item.icon)

        if (getItemPosition(item) == baseCheckPosition) {
            ivItem.setColorFilter(Color.parseColor("#4E58F5"))
        }
        else {
            ivItem.setColorFilter(Color.parseColor("#989898"))
        }
    }
}
