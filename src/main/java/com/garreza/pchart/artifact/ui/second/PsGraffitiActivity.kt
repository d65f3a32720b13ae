/*
 * Lets the user paint or erase over a loaded picture, then merges the strokes into it and passes
 * the saved result on. init loads the picture, sizes the image and the drawing overlay to fit the
 * container, and wires the color pickers, size bar and mode buttons to the graffiti view. On
 * confirm, a painted picture goes through a video ad, and adCloseCallBack then runs graffiti().
 * That step combines the two bitmaps off the main thread, saves a JPG, opens PsSaveActivity and
 * closes this screen.
 */
package com.garreza.pchart.artifact.ui.second

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.SeekBar

import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.view.ColorPickerView
import com.garreza.pchart.artifact.util.ImageUtils
import kotlinx.android.synthetic.main.activity_ps_graffiti.*
import parkour.kupao.wallpapers.R

import kotlin.concurrent.thread

/**
 * 涂鸦调色
 */
class PsGraffitiActivity : PsBaseActivity() {

    companion object {
        /**
         * Builds the launch intent, carrying the picture under the "Picture" extra.
         */
        fun showIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsGraffitiActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }
    }

    private val mDefaultColor = Color.rgb(0, 255, 255)

    override fun init() {
        // When initPicture returns true, none of the toolbar, picture loading or listeners below
        // are set up.
        if (initPicture()) return
        topBar.setTitle("调色")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
            .setOnClickListener {
                // Only a painted picture goes on to the ad and then the save. With no strokes,
                // confirming just closes the screen.
                if (graffiti.isPaint()) {
                    showVideoAd()
                } else {
                    finish()
                }
            }

        loadPictureBitmap({ showPicture(it) }) { showNormalTip(topBar, "图片错误") }
        initGraffiti()
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting queues the combine step on the main thread after the ad callback returns.
        topBar.post {
            graffiti()
        }
    }

    private fun showPicture(resource: Bitmap) {
        // Posted so that fl_picture has been laid out; before layout its width and height read 0.
        fl_picture.post {
            val lp = image.layoutParams
            // The picture is fitted inside the container, keeping its aspect ratio. For example, a
            // 2000x1000 picture (ratio 2) in a 1000x1000 container (ratio 1) is wider, so it gets
            // width 1000 and height 1000/2 = 500. Otherwise the height fills the container and the
            // width is scaled.
            if (resource.width * 1.0f / resource.height > fl_picture.width * 1.0f / fl_picture.height) {
                lp.width = fl_picture.width
                lp.height = (fl_picture.width * 1.0f / (resource.width * 1.0f / resource.height)).toInt()
            } else {
                lp.width = ((resource.width * 1.0f / resource.height) * fl_picture.height).toInt()
                lp.height = fl_picture.height
            }
            image.layoutParams = lp
            image.setImageBitmap(resource)

            // The overlay takes exactly the image's computed size, so the drawing area covers the
            // displayed picture.
            val lpG = graffiti.layoutParams
            lpG.width = lp.width
            lpG.height = lp.height
            graffiti.layoutParams = lpG
            graffiti.visibility = View.VISIBLE
            graffiti.setColor(mDefaultColor)
        }
    }

    private fun initGraffiti() {
        color_picker.setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView, color: Int) {
                // The picked color becomes the middle of color_list's three colors. Graffiti then
                // takes color_list.color rather than the raw picker value.
                color_list.setColors(Color.BLACK, color, Color.WHITE)
                graffiti.setColor(color_list.color)
            }

            override fun onStartTrackingTouch(picker: ColorPickerView) {}
            override fun onStopTrackingTouch(picker: ColorPickerView) {}
        })
        color_list.setColors(Color.BLACK, mDefaultColor, Color.WHITE)
        color_list.setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView, color: Int) {
                graffiti.setColor(color)
            }

            override fun onStartTrackingTouch(picker: ColorPickerView) {}
            override fun onStopTrackingTouch(picker: ColorPickerView) {}
        })
        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is offset by 5, so progress 0 shows size 5. The width itself is only
                // applied when the drag stops.
                tv_size.text = "${progress + 5}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The new size changes only the width of the current mode: eraser or brush.
                if (graffiti.isEraser()) {
                    graffiti.setEraserWidth((sb_size.progress + 5).toFloat())
                } else {
                    graffiti.setGraffitiWidth((sb_size.progress + 5).toFloat())
                }
            }
        })
        qib_clear.setOnClickListener { graffiti.reset() }
        rg_graffiti.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_graffiti1 -> {
                    color_picker.visibility = View.VISIBLE
                    color_list.visibility = View.VISIBLE
                    graffiti.setEraser(false)
                    // Mode switches move the bar to that mode's stored width, reversing the
                    // offset: a width of 12 gives progress 7. This updates the label through
                    // onProgressChanged, but does not re-apply the width.
                    sb_size.progress = graffiti.getGraffitiWidth().toInt() - 5
                }
                R.id.rb_graffiti2 -> {
                    color_picker.visibility = View.INVISIBLE
                    color_list.visibility = View.INVISIBLE
                    graffiti.setEraser(true)
                    sb_size.progress = graffiti.getEraserWidth().toInt() - 5
                }
            }
        }
    }

    //涂鸦加结果
    private fun graffiti() {
        // Nothing to combine while the picture has not loaded.
        val drawable = image.drawable as? BitmapDrawable ?: return
        showLoadingC()
        // Combining and JPG saving run on a background thread. UI calls return to the main thread
        // through runOnUiThread.
        thread {
            val bitmap = drawable.bitmap
            val bit: Bitmap = ImageUtils.combineBitmap(bitmap, graffiti.getPaintBit())
            // The merged bitmap is written under the app's temporary cache path, and the returned
            // picture is handed to PsSaveActivity.
            val picture = ImageUtils.saveBitmapJPG(mContext, bit, App.getContext().getCacheTempPath())
            runOnUiThread {
                hideLoading()
                PsSaveActivity.show(mActivity, picture)
                // The editor closes once the save screen has been started.
                finish()
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_ps_graffiti
}
