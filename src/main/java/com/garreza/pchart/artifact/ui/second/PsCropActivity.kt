/*
 * Lets the user crop a picture, either freely or at a fixed aspect ratio, and then opens the save
 * screen with the cropped file. init() loads the picture from the "Picture" extra, sizes the crop
 * view to the image's proportions and maps each radio button to a ratio. Confirming writes the
 * area inside the crop box as a JPEG on a background thread. It then starts PsSaveActivity with
 * the file path and closes this screen.
 */
package com.garreza.pchart.artifact.ui.second

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.util.ImageUtils
import kotlinx.android.synthetic.main.activity_ps_crop.*
import org.jetbrains.anko.startActivity
import parkour.kupao.wallpapers.R
import kotlin.concurrent.thread

class PsCropActivity : PsBaseActivity() {

    companion object {

        /**
         * Only builds the intent, for callers that start it themselves; show() below starts the
         * screen directly with the same "Picture" extra.
         */
        fun showIntent(context: Context?, picture: String): Intent {
            return Intent(context, PsCropActivity::class.java).apply {
                putExtra("Picture", picture)
            }
        }

        fun show(context: Context?, picture: String) {
            context?.startActivity<PsCropActivity>("Picture" to picture)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_crop
    }

    override fun init() {

        // When initPicture() returns true, setup stops here and no views or listeners are wired.
        if (initPicture()) return

        topBar.setTitle("裁剪")

        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { crop() }

        loadPictureBitmap({
            showPicture(it)
        }, {
            showNormalTip(topBar, "图片错误")
        })

        // Each fixed option sets the crop box to width:height; for example, rb_crop3 gives 4:3 and
        // rb_crop2 gives 10:10, which is a square. rb_crop1 lets the box take any shape.
        rg_crop.setOnCheckedChangeListener { _, checkedId ->

            when (checkedId) {

                R.id.rb_crop1 -> {
                    crop_image.setFixedAspectRatio(false)
                }
                R.id.rb_crop2 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(10, 10)
                }
                R.id.rb_crop3 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(4, 3)
                }
                R.id.rb_crop4 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(4, 5)
                }
                R.id.rb_crop5 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(3, 2)
                }
                R.id.rb_crop6 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(2, 1)
                }

            }

        }

        showSecondPageAd_TwoBanner(bannerView, bannerView2)

    }

    private fun showPicture(bitmap: Bitmap) {
        fl_picture.post {
            // Fit the image view inside the container while keeping the bitmap's aspect ratio
            val lp = crop_image.layoutParams
            // If the image is wider than the container, it fills the width; otherwise it fills the
            // height. Example: a 1000x2000 bitmap (0.5) in a 1080x1500 container (0.72) is taller,
            // so the view becomes 750 by 1500.
            val bw = bitmap.width.toFloat() / bitmap.height.toFloat()
            if (bw > (fl_picture.width.toFloat() / fl_picture.height.toFloat())) {
                lp.width = fl_picture.width
                lp.height = (fl_picture.width / bw).toInt()
            } else {
                lp.width = (bw * fl_picture.height).toInt()
                lp.height = fl_picture.height
            }
            crop_image.layoutParams = lp
            crop_image.setImageBitmap(bitmap)
        }
    }

    private fun crop() {
        showLoadingC()
        thread {
            // croppedImage is the part of the bitmap inside the current crop box, and it is
            // encoded and written off the UI thread.
            val path = ImageUtils.saveBitmapJPG(mContext, crop_image.croppedImage, App.getContext().cacheTempPath)
            runOnUiThread {
                hideLoading()
                // The path goes on to the save screen rather than back as an activity result, and
                // this screen finishes.
                PsSaveActivity.show(mActivity, path)
                finish()
            }
        }
    }

}
