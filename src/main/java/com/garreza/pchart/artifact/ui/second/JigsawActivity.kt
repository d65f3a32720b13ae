/*
 * Builds a photo collage from the images, layout type, piece count and theme id passed in by the
 * launching intent. PuzzleUtils supplies the PuzzleLayout, and Glide loads every image into the
 * puzzle view. Seven toggle buttons either edit the selected piece (replace, rotate, mirror, flip)
 * or open one of two shared panels: the degree seek bar, which sets both border width and corner
 * radius, and the colour panel for the background. The confirm button only shows a video ad. When
 * the ad closes, storage permission is requested, and then the view is drawn into a bitmap,
 * written to the cache on a worker thread and handed to the save screen.
 */
package com.garreza.pchart.artifact.ui.second

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.activity.result.ActivityResultLauncher

import parkour.kupao.wallpapers.R
import com.garreza.pchart.artifact.view.ColorPickerView
import com.garreza.spell.puzzleplug.DegreeSeekBar
import com.garreza.spell.puzzleplug.PuzzleLayout
import com.garreza.spell.puzzleplug.PuzzleUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.welrira.media.pickerplug.model.MediaModel
import com.welrira.media.pickerplug.model.MediaPickerParameter
import com.welrira.media.pickerplug.result.contract.MediaPickerContract

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_jigsaw.*

import org.jetbrains.anko.startActivity

import com.garreza.pchart.artifact.util.MyPermissionsUtils
import com.garreza.pchart.artifact.util.ImageUtils
import com.garreza.pchart.artifact.App

/**
 * 拼图
 */
class JigsawActivity : PsBaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Passes all four extras under the keys that init reads back. init finishes at once if any
         * int is -1 or the list is null or empty, so callers must supply every value. A null
         * context starts nothing.
         */
        fun show(context: Context?, type: Int, pieceSize: Int, themeId: Int, model: ArrayList<MediaModel>) {
            context?.startActivity<JigsawActivity>(
                "Type" to type,
                "PieceSize" to pieceSize,
                "ThemeId" to themeId,
                "MediaModel" to model
            )
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_jigsaw

    /**
     * 图片选择器
     */
    private lateinit var mPickerImg: ActivityResultLauncher<MediaPickerParameter>

    /**
     * 默认背景颜色
     */
    private val mDefaultColor = Color.rgb(0, 125, 125)

    /**
     * 拼图布局
     */
    private lateinit var mPuzzleLayout: PuzzleLayout

    override fun init() {

        topBar.setTitle("拼图")
        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        topBar.addRightImageButton(
            R.mipmap.ic_ps_sure, R.id.top_bar_right_image
        )
            .setOnClickListener {
                // Saving does not start here; it continues in adCloseCallBack once the ad is
                // dismissed.
                showVideoAd()
            }

        val type = intent.getIntExtra("Type", -1)
        val pieceSize = intent.getIntExtra("PieceSize", -1)
        val themeId = intent.getIntExtra("ThemeId", -1)
        val paths = intent.getParcelableArrayListExtra<MediaModel>("MediaModel")
        // -1 is the default given to each getIntExtra call above, so it marks an extra that is
        // missing rather than a real value.
        if (paths.isNullOrEmpty() || type == -1 || pieceSize == -1 || themeId == -1) {
            finish()
            return
        }

        showSecondPageAd_TwoBanner(bannerView, bannerView2)

        // 替换图片
        mPickerImg = registerForActivityResult(MediaPickerContract()) { result ->
            if (result.isPicker) {
                // Only the first picked path is used. The loaded bitmap replaces whichever piece
                // the puzzle view is currently handling; onClick checks that one is selected
                // before launching the picker.
                Glide
                    .with(this@JigsawActivity)
                    .asBitmap()
                    .load(result.firstPath)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            puzzle_view.replace(resource, "")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        }

        // The layout must be assigned before loadPicture runs, because loadPicture compares its
        // loaded count with mPuzzleLayout.areaCount.
        mPuzzleLayout = PuzzleUtils.getPuzzleLayout(type, pieceSize, themeId)
        puzzle_view.puzzleLayout = mPuzzleLayout

        // Posting queues the load on the view's message queue, so it runs after init has finished
        // setting up the layout and listeners.
        puzzle_view.post { loadPicture(paths) }

        // These starting values match the ones the border button restores: the current line size,
        // with a range of 0 to 30.
        degree_seek_bar.setCurrentDegrees(puzzle_view.lineSize)
        degree_seek_bar.setDegreeRange(0, 30)
        degree_seek_bar.setScrollingListener(object : DegreeSeekBar.ScrollingListener {
            override fun onScrollStart() {

            }

            override fun onScroll(value: Int) {
                // Negative scroll values are clamped, e.g. -4 becomes 0, which turns off both
                // inner and outer lines below.
                var degree = value
                if (degree < 0) {
                    degree = 0
                }
                // One bar serves two modes, and the selected button decides which one it drives.
                // At most one of qtv_puzzle5 and qtv_puzzle6 is selected, because each click
                // handler clears the other; with neither selected, scrolling changes nothing.
                if (qtv_puzzle5.isSelected) {
                    puzzle_view.setNeedDrawLine(degree > 0)
                    puzzle_view.setNeedDrawOuterLine(degree > 0)
                    puzzle_view.lineSize = degree
                }
                if (qtv_puzzle6.isSelected) {
                    puzzle_view.setPieceRadian(degree)
                }
            }

            override fun onScrollEnd() {

            }
        })

        initSaveTurn()

        initListener()
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posted to the top bar's queue so that the permission request and save run after the ad
        // callback returns; save runs only from the permission callback.
        topBar.post {
            MyPermissionsUtils.requestPermissionsTurn(
                this,
                {
                    save()
                }, "android.permission.MANAGE_EXTERNAL_STORAGE"
            )
        }
    }


    /**
     * 加载图片
     */
    private fun loadPicture(paths: ArrayList<MediaModel>) {
        // Every request finishes asynchronously and appends to the same list, so pieces are
        // collected in the order the loads complete, not the order of paths.
        showLoading("正在加载图片...")
        val array = ArrayList<Bitmap>()
        paths.forEach { p ->
            Glide.with(this)
                .asBitmap()
                .load(p.path)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        array.add(resource)
                        // Pieces are added only when the count equals areaCount exactly. For
                        // example, with areaCount 4, only the fourth completed load, whether
                        // success or failure, hides the loading view and calls addPieces.
                        if (array.size == mPuzzleLayout.areaCount) {
                            hideLoading()
                            puzzle_view.addPieces(array)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // A failed load adds an error placeholder bitmap so that the count can
                        // still reach areaCount.
                        array.add(
                            BitmapFactory.decodeResource(
                                resources,
                                R.mipmap.ic_picture_error
                            )
                        )
                        if (array.size == mPuzzleLayout.areaCount) {
                            hideLoading()
                            puzzle_view.addPieces(array)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }
    }


    private fun initListener() {
        qtv_puzzle1.setOnClickListener(this)
        qtv_puzzle2.setOnClickListener(this)
        qtv_puzzle3.setOnClickListener(this)
        qtv_puzzle4.setOnClickListener(this)
        qtv_puzzle5.setOnClickListener(this)
        qtv_puzzle6.setOnClickListener(this)
        qtv_puzzle7.setOnClickListener(this)

        color_picker.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(view: ColorPickerView?, color: Int) {
                // The picked colour becomes the middle stop of color_list's black-to-white range.
                // The background then takes color_list's own current colour, not the picked value
                // directly.
                color_list.setColors(Color.BLACK, color, Color.WHITE)
                puzzle_view.setBackgroundColor(color_list.color)
            }

            override fun onStartTrackingTouch(view: ColorPickerView?) {

            }

            override fun onStopTrackingTouch(view: ColorPickerView?) {

            }
        })
        // The default colour is applied to both the view and color_list's middle stop before any
        // colour has been picked.
        puzzle_view.setBackgroundColor(mDefaultColor)
        color_list.setColors(Color.BLACK, mDefaultColor, Color.WHITE)
        color_list.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(view: ColorPickerView?, color: Int) {
                puzzle_view.setBackgroundColor(color)
            }

            override fun onStartTrackingTouch(view: ColorPickerView?) {

            }

            override fun onStopTrackingTouch(view: ColorPickerView?) {

            }
        })

    }

    override fun onClick(v: View?) {

        // Buttons 1 to 4 act on the handled piece and refuse when none is selected. Buttons 5 to 7
        // switch between the shared seek bar and the colour panel.
        when (v) {
            qtv_puzzle1 -> {
                // 替换
                if (puzzle_view.handlingPiece == null) {
                    showNormalTip(topBar, "请先选中要替换的图片")
                    return
                }
                mPickerImg.launch(MediaPickerParameter())
            }
            qtv_puzzle2 -> {
                // 旋转
                if (puzzle_view.handlingPiece == null) {
                    showNormalTip(topBar, "请先选中要旋转的图片")
                    return
                }
                puzzle_view.rotate(90f)
            }
            qtv_puzzle3 -> {
                // 镜像
                if (puzzle_view.handlingPiece == null) {
                    showNormalTip(topBar, "请先选中要镜像的图片")
                    return
                }
                puzzle_view.flipHorizontally()
            }
            qtv_puzzle4 -> {
                // 翻转
                if (puzzle_view.handlingPiece == null) {
                    showNormalTip(topBar, "请先选中要翻转的图片")
                    return
                }
                puzzle_view.flipVertically()
            }
            qtv_puzzle5 -> {
                // 是否显示边框以及边框宽度
                qtv_puzzle6.isSelected = false
                if (qtv_puzzle7.isSelected) {
                    cl_jigsaw.visibility = View.GONE
                    qtv_puzzle7.isSelected = false
                }
                // A second tap on the active mode while the bar is visible hides the bar and
                // deselects the button. It returns before the bar is shown again.
                if (qtv_puzzle5.isSelected && degree_seek_bar.visibility == View.VISIBLE) {
                    degree_seek_bar.visibility = View.INVISIBLE
                    qtv_puzzle5.isSelected = false
                    return
                }
                degree_seek_bar.visibility = View.VISIBLE
                // The bar is re-synced from the view each time because the radius mode shares it
                // with a different range of 0 to 100.
                degree_seek_bar.setCurrentDegrees(puzzle_view.lineSize)
                degree_seek_bar.setDegreeRange(0, 30)
                qtv_puzzle5.isSelected = true
            }
            qtv_puzzle6 -> {
                // 调节每个图片的圆角弧度
                qtv_puzzle5.isSelected = false
                if (qtv_puzzle7.isSelected) {
                    cl_jigsaw.visibility = View.GONE
                    qtv_puzzle7.isSelected = false
                }
                if (qtv_puzzle6.isSelected && degree_seek_bar.visibility == View.VISIBLE) {
                    degree_seek_bar.visibility = View.INVISIBLE
                    qtv_puzzle6.isSelected = false
                    return
                }
                // pieceRadian is truncated to Int for the bar, so a fractional radius is shown
                // rounded down for positive values.
                degree_seek_bar.setCurrentDegrees(puzzle_view.pieceRadian.toInt())
                degree_seek_bar.visibility = View.VISIBLE
                degree_seek_bar.setDegreeRange(0, 100)
                qtv_puzzle6.isSelected = true
            }
            qtv_puzzle7 -> {
                // 背景颜色
                if (degree_seek_bar.visibility == View.VISIBLE) {
                    // The colour panel and the seek bar are never shown together. This path hides
                    // the bar with GONE, while its own toggle hides it with INVISIBLE.
                    degree_seek_bar.visibility = View.GONE
                    qtv_puzzle5.isSelected = false
                    qtv_puzzle6.isSelected = false
                }
                qtv_puzzle7.isSelected = !qtv_puzzle7.isSelected
                cl_jigsaw.visibility = if (qtv_puzzle7.isSelected) View.VISIBLE else View.GONE
            }
        }

    }

    /**
     * Deselecting the handled piece before drawing keeps the selection out of the captured image.
     * The bitmap matches the view's current size and is drawn synchronously on the UI thread.
     */
    fun save() {
        puzzle_view.clearHandling()
        puzzle_view.invalidate()
        val bitmap =
            Bitmap.createBitmap(puzzle_view.width, puzzle_view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        puzzle_view.draw(canvas)
        showLoadingC()
        // Only the JPEG write runs off the main thread. The saved path is then passed back via
        // runOnUiThread to hide the loading view and launch the save screen.
        thread {
            val path = ImageUtils.saveBitmapJPG(
                mContext,
                bitmap,
                App.getContext().getCacheTempPath()
            )
            runOnUiThread {
                hideLoading()
                mSaveTurn.launch(PsSaveActivity.showIntent(mContext, path))
            }
        }
    }
}
