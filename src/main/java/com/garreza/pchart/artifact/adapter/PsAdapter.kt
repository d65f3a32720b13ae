/*
 * Binds each mipmap id in the list to the qib_item image of an item_ps row, and can add even gaps
 * between rows.
 */
package com.garreza.pchart.artifact.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import parkour.kupao.wallpapers.R

/**
 * The tool buttons of an editing hub: one icon (mipmap id) per item.
 */
class PsAdapter(data: MutableList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_ps, data) {

    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.qib_item, item)
    }

    /**
     * Puts interval dp between the items of the list the adapter is set on.
     */
    fun initInterval(interval: Int) {
        // Converted to px once, so the gap scales with density: interval 8 at density 3.0 gives 24
        // px.
        val space = QMUIDisplayHelper.dp2px(context, interval)
        // recyclerView is read here, so call this only after the adapter is attached; each call
        // adds another decoration, so the gaps add up.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Only items after the first get a left gap, so there is no space before the first
                // item.
                if (parent.getChildAdapterPosition(view) > 0) outRect.left = space
            }
        })
    }
}
