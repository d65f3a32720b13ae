/*
 * Shows collage templates in a three-column grid, then opens a media picker that asks for exactly
 * as many images as the checked template has areas. The "next" button reads the checked template
 * from the adapter, stores its type, area count and theme, and launches the picker. When images
 * come back, those values and the images go to JigsawActivity and this screen finishes.
 */
package com.garreza.pchart.artifact.ui.second

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.garreza.pchart.artifact.ad.AdActivity
import com.garreza.pchart.artifact.adapter.JigsawModelAdapter
import com.garreza.spell.puzzleplug.PuzzleLayout
import com.garreza.spell.puzzleplug.layout.slant.NumberSlantLayout
import com.garreza.spell.puzzleplug.layout.straight.NumberStraightLayout
import com.garreza.spell.puzzleplug.slant.SlantPuzzleLayout
import com.welrira.media.pickerplug.model.MediaPickerParameter
import com.welrira.media.pickerplug.result.contract.MediaPickerContract
import kotlinx.android.synthetic.main.activity_jigsaw_model.*
import parkour.kupao.wallpapers.R

class JigsawModelActivity : AdActivity() {
    override fun getContentViewId(): Int = R.layout.activity_jigsaw_model

    private lateinit var mAdapter: JigsawModelAdapter

    override fun init() {
        topBar.setTitle("拼图")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        //拼图类型 0=斜线(不规则) 1=直线  大小（图片个数）  主题
        var toolType = -1
        var pieceSize = -1
        var themeId = -1

        // The callback reads toolType, pieceSize and themeId when the result arrives, so it sees
        // the values the button set just before launch; a result without isPicker does nothing.
        val pickerImg = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                JigsawActivity.show(this, toolType, pieceSize, themeId, result.data)
                finish()
            }
        }
        topBar.addRightTextButton("下一步", R.id.top_bar_right_text).setOnClickListener {
            val puzzleLayout: PuzzleLayout? = mAdapter.checkData()
            // Null means no template is checked, so only a tip is shown.
            if (puzzleLayout == null) {
                showNormalTip(topBar, "请先选择模板")
                return@setOnClickListener
            }
            // themeId stays -1 unless the layout is one of these two numbered types.
            if (puzzleLayout is NumberSlantLayout) {
                themeId = puzzleLayout.theme
            } else if (puzzleLayout is NumberStraightLayout) {
                themeId = puzzleLayout.theme
            }
            // Every SlantPuzzleLayout maps to 0 and anything else to 1, matching the type codes
            // noted above.
            toolType = if (puzzleLayout is SlantPuzzleLayout) 0 else 1
            pieceSize = puzzleLayout.areaCount
            // Equal min and max, e.g. 4 for a four-area template, make the user pick exactly 4
            // images.
            pickerImg.launch(
                MediaPickerParameter()
                    .min(pieceSize)
                    .max(pieceSize)
            )
        }

        recycler_jigsaw.post {
            mAdapter = JigsawModelAdapter()
            mAdapter.setOnItemClickListener { _, _, position ->
                mAdapter.updateCheckPosition(position)
            }
            recycler_jigsaw.layoutManager = GridLayoutManager(this, 3)
            (recycler_jigsaw.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            recycler_jigsaw.adapter = mAdapter
        }

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }
}
