/*
 * Lists every puzzle layout from PuzzleUtils as a small preview. Each row loads its layout into a
 * SquarePuzzleView and frames it in a rounded QMUIFrameLayout. The frame's background color marks
 * the checked layout apart from the rest, and no layout is checked at first because
 * baseCheckPosition starts at -1.
 */
package com.garreza.pchart.artifact.adapter

import android.graphics.Color
import com.garreza.spell.puzzleplug.PuzzleLayout
import com.garreza.spell.puzzleplug.PuzzleUtils
import com.garreza.spell.puzzleplug.PuzzleView
import com.garreza.spell.puzzleplug.SquarePuzzleView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import parkour.kupao.wallpapers.R

class JigsawModelAdapter : BaseCheckPositionAdapter<PuzzleLayout, BaseViewHolder>(R.layout.item_jigsaw_model, PuzzleUtils.getAllPuzzleLayouts()) {
    init {
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: PuzzleLayout) {
        val viewById = holder.getView<QMUIFrameLayout>(R.id.qfl_item)
        viewById.setRadius(QMUIDisplayHelper.dp2px(context, 5))
        val puzzleView: PuzzleView = holder.getView<SquarePuzzleView>(R.id.item_puzzle)
        // These settings are applied again on each bind because holders are reused for different
        // layouts. Touch is turned off, so the preview only displays its layout.
        puzzleView.apply {
            setNeedDrawLine(true)
            setNeedDrawOuterLine(true)
            setTouchEnable(false)
            setPuzzleLayout(item)
        }

        if (getItemPosition(item) == baseCheckPosition)
            viewById.setBackgroundColor(Color.parseColor("#4E58F5"))
        else
            viewById.setBackgroundColor(Color.parseColor("#989898"))

    }
}
