/*
 * Lists the light effects from LightModel.getLightModel(). The checked row uses checkIcon as its
 * background and shows the iv_item overlay; the other rows use icon and hide the overlay.
 */
package com.garreza.pchart.artifact.adapter

import com.garreza.pchart.artifact.model.LightModel
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import parkour.kupao.wallpapers.R

class LightAdapter : BaseCheckPositionAdapter<LightModel, BaseViewHolder>(R.layout.item_light, LightModel.getLightModel()) {
    init {
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: LightModel) {
        if (getItemPosition(item) == baseCheckPosition) {
            holder.setBackgroundResource(R.id.fl_item, item.checkIcon)
            holder.setVisible(R.id.iv_item, true)
        }
        else {
            holder.setBackgroundResource(R.id.fl_item, item.icon)
            // setVisible with false leaves the overlay invisible but still laid out.
            holder.setVisible(R.id.iv_item, false)
        }
    }

}
