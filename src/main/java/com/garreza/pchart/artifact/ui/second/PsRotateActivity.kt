/*
 * Lets the user rotate and mirror a loaded picture, then save it. On load, the bitmap is stored in
 * mOriginalBitmap and mBitmap. Each button then replaces mBitmap with a transformed bitmap and
 * displays it, so rotations and flips build on one another until reset brings back the original.
 * Confirm calls rotate(), which writes the current mBitmap to a cache JPEG on a worker thread and
 * opens the save screen.
 */
package com.garreza.pchart.artifact.ui.second

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.util.ImageUtils
import kotlinx.android.synthetic.main.activity_ps_rotate.*
import kotlin.concurrent.thread
import parkour.kupao.wallpapers.R

class PsRotateActivity : PsBaseActivity() {
    /**
     * Both are set only in the load success callback, and the buttons read mBitmap; until then
     * (or when the load fails) they do nothing.
     */
    private lateinit var mOriginalBitmap: Bitmap
    private lateinit var mBitmap: Bitmap

    override fun init() {
        if (initPicture()) return
        topBar.setTitle("旋转")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // Confirm saves the current bitmap directly, with no ad step before it.
            rotate()
        }

        loadPictureBitmap(
            success = {
                mOriginalBitmap = it
                mBitmap = Bitmap.createBitmap(mOriginalBitmap)
                image_rotate.setImageBitmap(mBitmap)
            },
            fail = { showNormalTip(topBar, "图片错误") }
        )
        qib_reset.setOnClickListener {
            if (!::mBitmap.isInitialized) return@setOnClickListener
            // Reset discards every rotation and flip made so far, because each edit was built on
            // the previous mBitmap.
            mBitmap = mOriginalBitmap
            image_rotate.setImageBitmap(mBitmap)
        }
        qib_rotate.setOnClickListener {
            if (!::mBitmap.isInitialized) return@setOnClickListener
            // Each press rotates the current result by another -90 degrees rather than rotating
            // the original.
            mBitmap = ImageUtils.rotateBitmap(mBitmap, -90)
            image_rotate.setImageBitmap(mBitmap)
        }
        qib_filp_h.setOnClickListener {
            if (!::mBitmap.isInitialized) return@setOnClickListener
            mBitmap = toHorizontalMirror(mBitmap)
            image_rotate.setImageBitmap(mBitmap)
        }
        qib_filp_v.setOnClickListener {
            if (!::mBitmap.isInitialized) return@setOnClickListener
            mBitmap = toVerticalMirror(mBitmap)
            image_rotate.setImageBitmap(mBitmap)
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    /**
     * 水平镜像
     */
    private fun toHorizontalMirror(bmp: Bitmap): Bitmap {
        val w = bmp.width
        val h = bmp.height
        val m = Matrix()
        // Scaling x by -1 mirrors the image left to right. createBitmap places the transformed
        // pixels back inside the new bitmap's bounds.
        m.postScale(-1f, 1f)
        return Bitmap.createBitmap(bmp, 0, 0, w, h, m, true)
    }

    /**
     * 垂直镜像
     */
    private fun toVerticalMirror(bmp: Bitmap): Bitmap {
        val w = bmp.width
        val h = bmp.height
        val m = Matrix()
        // Scaling y by -1 flips the image top to bottom, in the same way as the horizontal mirror.
        m.postScale(1f, -1f)
        return Bitmap.createBitmap(bmp, 0, 0, w, h, m, true)
    }


    private fun rotate() {
        // Nothing is saved if the picture never loaded.
        if (!::mBitmap.isInitialized) return
        showLoadingC()
        thread {
            // The bitmap is written on a worker thread. The save screen is opened and this page
            // finished on the UI thread.
            val picturePath = ImageUtils.saveBitmapJPG(mContext, mBitmap, App.getContext().cacheTempPath)
            runOnUiThread {
                hideLoading()
                PsSaveActivity.show(mActivity, picturePath)
                finish()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_rotate
    }

    companion object {
        /**
         * Returns the launch intent rather than starting the screen, with the picture under the
         * "Picture" extra key.
         */
        fun showIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsRotateActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }
    }
}
