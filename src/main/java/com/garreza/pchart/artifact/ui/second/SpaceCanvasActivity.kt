/*
 * Runs a canvas editing screen. It reads a ParamsModel from the launching intent, then sizes the
 * picture container from the model's ratio and padding, and lets the user pick a mask colour and a
 * blurred background image. Every edit is written straight into the shared mModel, which the
 * colour listeners, the media-picker callback and loadBg all read and change. The confirm button
 * returns that same model as the activity result, and the cancel button only finishes.
 */
package com.garreza.pchart.artifact.ui.second

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.garreza.pchart.artifact.model.ParamsModel
import com.garreza.pchart.artifact.util.ImageUtils
import com.garreza.pchart.artifact.view.ColorPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.welrira.media.pickerplug.model.MediaPickerParameter
import com.welrira.media.pickerplug.result.contract.MediaPickerContract
import kotlinx.android.synthetic.main.activity_space_canvas.*
import parkour.kupao.wallpapers.R

class SpaceCanvasActivity : PsBaseActivity() {

    companion object {

        /**
         * "Model" is the key init reads back, and canvas() returns the edited model under that
         * same key.
         */
        fun showIntent(context: Context?, picture: String, model: ParamsModel): Intent {
            return Intent(
                context,
                SpaceCanvasActivity::class.java
            ).putExtra("Picture", picture).putExtra("Model", model)
        }
    }

    /**
     * Cyan is the middle stop of the first color_list gradient, between black and white.
     */
    private val mDefaultColor = Color.rgb(0, 255, 255)

    /**
     * Set once in init after the null check, so every handler wired below may assume it is
     * initialised.
     */
    private lateinit var mModel: ParamsModel

    override fun init() {

        // When initPicture returns true, setup ends before any view is wired.
        if (initPicture()) {
            return
        }
        // A missing model closes the screen, because everything below reads mModel.
        val model = intent.getParcelableExtra<ParamsModel>("Model")
        if (model == null) {
            finish()
            return
        }
        mModel = model

        topBar.setTitle("画布")
        topBar.addLeftImageButton(
            R.mipmap.ic_ps_cancel,
            R.id.top_bar_left_image
        )
            .setOnClickListener {
                finish()
            }

        topBar.addRightImageButton(
            R.mipmap.ic_ps_sure,
            R.id.top_bar_right_image
        )
            .setOnClickListener { canvas() }
        loadPictureBitmap({
            showPicture(it)
        }, {
            showNormalTip(topBar, "图片错误")
        })

        // The ratio is a ConstraintLayout dimension-ratio string such as "16:9". For "1:1" the
        // container keeps its layout params.
        if (mModel.ratio != "1:1") {
            val layoutParams = fl_container.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = mModel.ratio
            fl_container.layoutParams = layoutParams
        }

        // Padding is applied only when either value is positive. paddingH goes on left and right,
        // paddingV on top and bottom.
        if (mModel.paddingV > 0 || mModel.paddingH > 0) {
            fl_picture.setPadding(
                mModel.paddingH,
                mModel.paddingV,
                mModel.paddingH,
                mModel.paddingV
            )
        }

        if (!mModel.bg.isNullOrEmpty()) {
            loadBg()
        }

        // A framePosition of -1 leaves the frame's visibility untouched. Any other value shows the
        // model's frame resource.
        if (mModel.framePosition != -1) {
            frame.visibility = View.VISIBLE
            frame.setImageResource(
                mModel.frame
            )
        }

        v_mask.setBackgroundColor(mModel.maskColor)
        color_picker.setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(
                picker: ColorPickerView,
                color: Int
            ) {
                // The picked colour becomes the middle stop of color_list. The mask then takes
                // color_list's resulting colour, not the raw pick.
                color_list.setColors(Color.BLACK, color, Color.WHITE)
                mModel.maskColor = color_list.color
                v_mask.setBackgroundColor(
                    mModel.maskColor
                )
            }

            override fun onStartTrackingTouch(picker: ColorPickerView) {

            }

            override fun onStopTrackingTouch(picker: ColorPickerView) {

            }
        })
        color_list.setColors(Color.BLACK, mDefaultColor, Color.WHITE)
        color_list.setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(
                picker: ColorPickerView,
                color: Int
            ) {
                mModel.maskColor = color
                v_mask.setBackgroundColor(
                    mModel.maskColor
                )
            }

            override fun onStartTrackingTouch(picker: ColorPickerView) {

            }

            override fun onStopTrackingTouch(picker: ColorPickerView) {

            }
        })
        // The callback changes bg only when the result reports a pick. A cancelled pick keeps the
        // old background.
        val launcher = registerForActivityResult(MediaPickerContract()) {
            if (it.isPicker) {
                mModel.bg = it.firstPath
                loadBg()
            }
        }
        qib_picture.setOnClickListener {
            if (mModel.bg.isNullOrEmpty()) {
                launcher.launch(MediaPickerParameter())
            } else {
                QMUIDialog.MenuDialogBuilder(this).addItems(
                    arrayOf(
                        "重选画布背景", "移除当前背景"
                    )
                ) { dialog, which ->
                    dialog.dismiss()
                    // Item 0 re-opens the picker. Any other index clears bg, hides the image and
                    // restores the mask to full opacity, undoing the 0.3 alpha that loadBg sets.
                    when (which) {
                        0 -> {
                            launcher.launch(MediaPickerParameter())
                        }
                        else -> {
                            mModel.bg = null
                            iv_bg.visibility = View.GONE
                            v_mask.alpha = 1f
                        }
                    }
                }.show()
            }
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    // Fit the picture container to the bitmap's aspect ratio
    private fun showPicture(resource: Bitmap) {
        // post delays this until fl_picture has been laid out, so its width and height are
        // measured sizes. Example: a 1000x500 bitmap has ratio 2.0 and a 600x600 container has
        // ratio 1.0. The first branch then gives 600x300. A 500x1000 bitmap has ratio 0.5, so the
        // else branch gives 300x600.
        fl_picture.post {
            val layoutParams = fl_picture.layoutParams
            val ratio = resource.width.toFloat() / resource.height.toFloat()
            if (ratio > fl_picture.width / fl_picture.height.toFloat()) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / ratio).toInt()
            } else {
                layoutParams.width = (ratio * fl_picture.height).toInt()
                layoutParams.height = fl_picture.height
            }
            fl_picture.layoutParams = layoutParams
            image.setImageBitmap(resource)
        }
    }

    private fun loadBg() {
        val builder = Glide.with(this)
            .asBitmap()
        builder.load(
            mModel.bg
        )
        // Only the success callback does work here. The bitmap is blurred before it is shown, and
        // the mask drops to 0.3 alpha so the background shows through it.
        builder.into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                iv_bg.visibility = View.VISIBLE
                iv_bg.setImageBitmap(
                    ImageUtils.blur(
                        mContext,
                        resource
                    )
                )
                v_mask.alpha = 0.3f
            }

            // Left empty, so a cleared load keeps whatever bitmap iv_bg already shows.
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun canvas() {
        val intent = Intent()
        intent.putExtra("Model", mModel)
        // Result code 1 carries the edited model back to the caller under "Model".
        setResult(1, intent)
        finish()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_space_canvas
    }
}
