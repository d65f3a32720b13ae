/*
 * Lets the user set a blur strength on a picture and returns the blurred image to the caller as a
 * saved file. init() loads the picture into the blur view and sizes the view to the picture's
 * proportions. The confirm button only shows a video ad, and saving starts from adCloseCallBack().
 * The image is written as a JPEG off the UI thread, then the result is set and the screen
 * finishes.
 */
package com.garreza.pchart.artifact.ui.second

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.SeekBar
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.util.ImageUtils
import kotlinx.android.synthetic.main.activity_ps_blur.*
import parkour.kupao.wallpapers.R
import kotlin.concurrent.thread

class PsBlurActivity : PsBaseActivity() {

    companion object {

        fun showIntent(context: Context?, picture: String): Intent {
            return Intent(context, PsBlurActivity::class.java).apply {
                putExtra("Picture", picture)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_blur
    }

    override fun init() {

        // When initPicture() returns true, setup stops here and no views or listeners are wired.
        if (initPicture()) return

        topBar.setTitle("虚化")

        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }

        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { showVideoAd() }

        loadPictureBitmap({
            showPicture(it)
        }, {
            showNormalTip(topBar, "图片错误")
        })

        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The radius changes only when the finger lifts, not on each progress step;
                // progress is divided by 100, so progress 40 gives 0.4.
                blur.updateRadiusTrend(sb_size.progress / 100f)
            }

        })

        showSecondPageAd_TwoBanner(bannerView, bannerView2)

    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posted so that saving starts after this callback returns rather than inside it.
        topBar.post {
            blur()
        }
    }

    private fun showPicture(bitmap: Bitmap) {
        fl_picture.post {
            // Fit the image view inside the container while keeping the bitmap's aspect ratio
            val lp = blur.layoutParams
            // Width-to-height ratio, compared with the container's to pick the side that fills.
            // Example: a 2000x1000 bitmap gives 2.0; in a 1080x1500 container (0.72) it is wider,
            // so the view becomes 1080 by 540.
            val bw = bitmap.width.toFloat() / bitmap.height.toFloat()
            if (bw > (fl_picture.width.toFloat() / fl_picture.height.toFloat())) {
                lp.width = fl_picture.width
                lp.height = (fl_picture.width / bw).toInt()
            } else {
                lp.width = (bw * fl_picture.height).toInt()
                lp.height = fl_picture.height
            }
            blur.layoutParams = lp
            blur.setImageBitmap(bitmap)
        }
    }

    private fun blur() {
        showLoadingC()
        thread {
            val path = ImageUtils.saveBitmapJPG(mContext, blur.imageBitmap, App.getContext().cacheTempPath)
            // The loading view and the activity result are handled back on the UI thread.
            runOnUiThread {
                hideLoading()
                setResult(Activity.RESULT_OK, loadResultIntent(path))
                finish()
            }
        }
    }

}
