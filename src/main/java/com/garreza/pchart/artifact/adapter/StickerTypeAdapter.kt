/*
 * Lists the sticker categories from StickerModel.getStickerTypeModel(). Each row's image switches
 * between checkIcon for the row at baseCheckPosition and icon for the others, and starting at -1
 * leaves every category unchecked until the position is set.
 */
package com.garreza.pchart.artifact.adapter

import com.garreza.pchart.artifact.model.StickerModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import parkour.kupao.wallpapers.R

class StickerTypeAdapter : BaseCheckPositionAdapter<StickerModel, BaseViewHolder>(R.layout.item_sticker_type, StickerModel.getStickerTypeModel()) {
    init {
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: StickerModel) {
        if (getItemPosition(item) == baseCheckPosition) {
            holder.setImageResource(
                R.id.iv_item, item.checkIcon
            )
        }
        else {
            holder.setImageResource(
                R.id.iv_item, item.icon
            )
        }
    }


}
