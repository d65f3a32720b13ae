/*
 * Shows each Typeface as a text sample in tv_item, drawn in that typeface. The row at
 * baseCheckPosition gets the selected background with white text, and the rest get the plain
 * background with black text; the first row starts checked.
 */
package com.garreza.pchart.artifact.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import parkour.kupao.wallpapers.R

class TypefaceAdapter : BaseCheckPositionAdapter<Typeface, BaseViewHolder>(R.layout.item_typeface) {
    init {
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: Typeface) {
        val view = holder.getView<TextView>(R.id.tv_item)
        view.typeface = item
        if (getItemPosition(item) == baseCheckPosition) {
            view.setBackgroundResource(R.mipmap.ic_txt_typeface_item_t)
            view.setTextColor(Color.WHITE)
        }
        else {
            view.setBackgroundResource(R.mipmap.ic_txt_typeface_item)
            view.setTextColor(Color.BLACK)
        }
    }

}
