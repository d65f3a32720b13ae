/*
 * Lets the user paint a mosaic over a loaded picture and then save the result. init wires up the
 * top bar, the brush-size bar and the undo and clear buttons, then loads the bitmap and fits the
 * mosaic view to it. Pressing confirm only shows a video ad. When that ad closes, adCloseCallBack
 * runs mosaic(), which writes the edited bitmap to a cache JPEG on a worker thread and opens the
 * save screen.
 */
package com.garreza.pchart.artifact.ui.second

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.SeekBar
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.util.ImageUtils
import kotlinx.android.synthetic.main.activity_ps_mosaic.*
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity
import parkour.kupao.wallpapers.R

class PsMosaicActivity : PsBaseActivity() {

    override fun init() {
        // When initPicture() returns true, none of the views, listeners or ads below are set up.
        if (initPicture()) return
        topBar.setTitle("马赛克")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // Saving does not start here; it runs from adCloseCallBack once the ad has closed.
            showVideoAd()
        }

        loadPictureBitmap(
            success = {
                showPicture(it)
            },
            fail = { showNormalTip(topBar, "图片错误") }
        )

        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress is offset by 10, so progress 0 shows 10 and progress 40 shows 50. The
                // label updates live while the user drags.
                tv_size.text = (progress + 10).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The brush size is applied only when the drag ends, using the same +10 offset as
                // the label.
                mosaic.setMosaicSize((sb_size.progress + 10).toFloat())
            }
        })
        qib_undo.setOnClickListener {
            mosaic.undo()
        }
        qib_clear.setOnClickListener {
            mosaic.clear()
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            mosaic()
        }
    }

    private fun showPicture(bitmap: Bitmap) {
        // Posted so that fl_picture has been laid out and reports its real width and height.
        fl_picture.post {
            val mosaicLayoutParams = mosaic.layoutParams
            val width = bitmap.width
            val height = bitmap.height
            val w = fl_picture.width
            val h = fl_picture.height
            // scaleW is the picture's aspect ratio and scaleH is the container's. For example, a
            // 2000x1000 picture (2.0) in a 1080x1500 container (0.72) gives 2.0 > 0.72, so the
            // view gets width 1080 and height 1080/2 = 540.
            val scaleW = width.toFloat() / height
            val scaleH = w.toFloat() / h
            if (scaleW > scaleH) {//宽 以w为准 横图
                mosaicLayoutParams.width = fl_picture.width
                mosaicLayoutParams.height = (fl_picture.width / scaleW).toInt()
            } else { //竖图 h 为准
                mosaicLayoutParams.width = (fl_picture.height * scaleW).toInt()
                mosaicLayoutParams.height = fl_picture.height
            }
            mosaic.layoutParams = mosaicLayoutParams
            mosaic.setImageBitmap(bitmap)
        }

    }

    private fun mosaic() {
        // When isMosaic is false, the page closes with nothing saved and the save screen is not
        // opened.
        if (mosaic.isMosaic) {
            showLoadingC()
            // The JPEG write runs off the UI thread. The save screen is opened and this page
            // finished back on the UI thread once the path is known.
            thread {
                val picturePath = ImageUtils.saveBitmapJPG(
                    mContext,
                    mosaic.imageBitmap,
                    App.getContext().cacheTempPath
                )
                runOnUiThread {
                    hideLoading()
                    PsSaveActivity.show(mActivity, picturePath)
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_mosaic
    }

    companion object {
        /**
         * Builds the launch intent without starting it, putting the picture under the same
         * "Picture" extra key that show() uses.
         */
        fun showIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsMosaicActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }

        fun show(context: Context?, picture: String) {
            // A null context makes this call do nothing.
            if (context != null) {
                context.startActivity<PsMosaicActivity>(
                    "Picture" to picture
                )
            }
        }
    }
}
