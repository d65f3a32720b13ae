/*
 * Lets the user lay a vignette overlay over a picture and returns the merged image as the activity
 * result. Once the bitmap loads, the image view is fitted inside fl_picture with its aspect ratio
 * kept, and fl_vignette is given the same size so the overlay sits exactly over the picture. The
 * seek bar resizes iv_vignette inside that frame. The confirm button only shows a video ad, and
 * the merge runs when adCloseCallBack fires: fl_vignette is captured, combined with the bitmap,
 * saved as a JPG, and the path is returned.
 */
package com.garreza.pchart.artifact.ui.second

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.SeekBar
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.util.ImageUtils
import kotlinx.android.synthetic.main.activity_ps_vignette.*
import parkour.kupao.wallpapers.R
import kotlin.concurrent.thread

class PsVignetteActivity : PsBaseActivity() {

    companion object {
        /**
         * The picture string goes in the "Picture" extra. The context may be null.
         */
        fun showIntent(context: Context?, picture: String) = Intent(context, PsVignetteActivity::class.java).apply {
            putExtra("Picture", picture)
        }
    }

    override fun init() {
        // When initPicture returns true, no views or listeners are set up.
        if (initPicture()) return
        topBar.setTitle("暗角")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // Saving does not happen here; vignette runs from adCloseCallBack after the ad closes.
            showVideoAd()
        }
        loadPictureBitmap({
            showPicture(it)
        }, {
            showNormalTip(topBar, "图片错误")
        })
        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Applied only when the touch ends. Progress 0 gives scale 1, 100 gives 0, and 40
                // gives 0.6.
                this@PsVignetteActivity.scaleVignette(1 - sb_size.progress / 100.0f)
            }
        })
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            vignette()
        }
    }

    private fun showPicture(resource: Bitmap) {
        // Posted so fl_picture has a measured width and height.
        fl_picture.post {
            val layoutParams = image.layoutParams
            val ratio = resource.width.toFloat() / resource.height
            // A 2000x1000 bitmap (ratio 2.0) in a 1080x1200 frame (ratio 0.9) takes the first
            // branch: 1080x540.
            if (ratio > fl_picture.width.toFloat() / fl_picture.height) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / ratio).toInt()
            } else {
                layoutParams.width = (ratio * fl_picture.height).toInt()
                layoutParams.height = (fl_picture.height)
            }
            image.layoutParams = layoutParams
            image.setImageBitmap(resource)
            val layoutParamsV = fl_vignette.layoutParams
            layoutParamsV.width = layoutParams.width
            layoutParamsV.height = layoutParams.height
            fl_vignette.layoutParams = layoutParamsV
            // Posted again so fl_vignette reports its new size before the overlay is scaled.
            fl_vignette.post {
                scaleVignette(1.0f)
                iv_vignette.visibility = View.VISIBLE
            }
        }
    }

    fun scaleVignette(scale: Float) {
        val layoutParams = iv_vignette.layoutParams
        // The overlay is the frame size times (1 + scale). A 1080-wide frame at scale 0.6 gives
        // 1728, and scale 1 doubles it.
        layoutParams.width = fl_vignette.width + (fl_vignette.width * scale).toInt()
        layoutParams.height = fl_vignette.height + (fl_vignette.height * scale).toInt()
        iv_vignette.layoutParams = layoutParams

    }

    private fun vignette() {
        // Nothing to merge while the picture has not loaded.
        val drawable = image.drawable as? BitmapDrawable ?: return
        showLoadingC()
        // The overlay is captured on the main thread. Merging and saving run off it, and the
        // result is delivered back on the UI thread.
        val overlay = ImageUtils.getViewBitmap(fl_vignette)
        thread {
            val bitmap = ImageUtils.combineBitmap(drawable.bitmap, overlay)
            val path = ImageUtils.saveBitmapJPG(mContext, bitmap, App.getContext().cacheTempPath)
            runOnUiThread {
                hideLoading()
                // The saved JPG path is handed back through loadResultIntent before the activity
                // closes.
                setResult(Activity.RESULT_OK, loadResultIntent(path))
                finish()
            }

        }
    }


    override fun getContentViewId() = R.layout.activity_ps_vignette

}
