/*
 * Lists the frame choices from LightModel.getFrameModel(). The checked row is drawn with its
 * checkIcon and every other row with its plain icon.
 */
package com.garreza.pchart.artifact.adapter

import com.garreza.pchart.artifact.model.LightModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import parkour.kupao.wallpapers.R

class FramePhotoAdapter : BaseCheckPositionAdapter<LightModel, BaseViewHolder>(R.layout.item_frame_photo, LightModel.getFrameModel()) {
    init {
        // No row index equals -1, so no frame is checked until baseCheckPosition is changed.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: LightModel) {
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
