/*
 * Lets the user tune one of six image adjustments at a time on a picture passed in the "Picture"
 * extra, then saves the result. The radio group picks which adjustment the single seek bar edits
 * and restores that adjustment's stored slider value. Releasing the bar stores the value and maps
 * it onto the filter's own range before applying it. Confirming with any value changed from its
 * start shows a video ad. When that ad closes, the filtered bitmap is committed, written to a JPG
 * on a worker thread and handed to the save screen.
 */
package com.garreza.pchart.artifact.ui.second

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.util.ImageUtils
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.TwoLineSeekBar
import kotlinx.android.synthetic.main.activity_ps_adjust.*
import parkour.kupao.wallpapers.R
import kotlin.concurrent.thread
import kotlin.math.roundToInt

class PsAdjustActivity : PsBaseActivity() {
    companion object {
        /**
         * Builds the launch intent, storing the picture under the same "Picture" key that
         * initPicture in the base class reads.
         */
        fun showIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsAdjustActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }
    }

    /**
     * These hold the raw slider values for each adjustment so that switching tabs can restore the
     * bar. They are written only in convertToProgress, when a drag stops.
     */
    private var brightness = 0f
    private var exposure = 0f
    private var hue = 0f
    private var saturation = 0f
    private var sharpening = 0f
    private var type = MagicFilterType.BRIGHTNESS
    /**
     * Contrast starts at -50, its slider's default, and the confirm check treats -50 as unchanged.
     * For example, -50 maps to a percentage of 25, and 0 + 4 * 25 / 100 gives 1.0.
     */
    private var contrast = -50f

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_adjust
    }

    override fun init() {
        // When the extra is missing, initPicture has already called finish, so setup stops here
        // before any view is touched.
        if (initPicture()) return

        topBar.setTitle("调整")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image)
                .setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
                .setOnClickListener {
                    // Compares every value with its starting value; if none moved, there is
                    // nothing to save and the screen simply closes.
                    if (contrast == -50f && brightness == 0f &&
                            exposure == 0f && saturation == 0f && sharpening == 0f && hue == 0f
                    ) {
                        finish()
                    } else {
                        // Saving continues in adCloseCallBack, so adjust() runs only after the ad
                        // closes.
                        showVideoAd()
                    }
                }

        loadPictureBitmap({ showPicture(it) }) { showNormalTip(topBar, "图片错误") }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)

        initView()
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // post queues adjust() on the UI thread to run after the base callback has returned.
        topBar.post { adjust() }
    }

    private fun showPicture(resource: Bitmap) {
        magic_image.setZOrderOnTop(false)
        // post defers the sizing until fl_picture has been laid out, so its width and height are
        // known.
        fl_picture.post {
            /* 调整显示框 */
            val layoutParams = magic_image.layoutParams
            val radio = resource.width.toFloat() / resource.height
            // Fits the image inside the frame while keeping its aspect ratio. For example, a
            // 2000x1000 image (radio 2) in a 1000x1000 frame takes the wider branch, giving a size
            // of 1000x500.
            if (radio > fl_picture.width.toFloat() / fl_picture.height) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / radio).toInt()
            } else {
                layoutParams.width = (radio * fl_picture.height).toInt()
                layoutParams.height = fl_picture.height
            }
            magic_image.layoutParams = layoutParams
            magic_image.setImageBitmap(resource)
            magic_image.setFilter(MagicFilterType.IMAGE_ADJUST)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        rg_adjust.setOnCheckedChangeListener { _, checkId ->
            when (checkId) {
                R.id.rb_adjust_brightness -> {
                    type = MagicFilterType.BRIGHTNESS
                    two_line_seek_bar.reset()
                    two_line_seek_bar.setSeekLength(-100, 100, 0, 1f)
                    two_line_seek_bar.setValue(brightness)
                    tv_adjust.text = "$brightness"
                }
                R.id.rb_adjust_contrast -> {
                    type = MagicFilterType.CONTRAST
                    two_line_seek_bar.reset()
                    two_line_seek_bar.setSeekLength(-100, 100, -50, 1f)
                    two_line_seek_bar.setValue(contrast)
                    tv_adjust.text = "$contrast"
                }
                R.id.rb_adjust_exposure -> {
                    type = MagicFilterType.EXPOSURE
                    two_line_seek_bar.reset()
                    two_line_seek_bar.setSeekLength(-100, 100, 0, 1f)
                    two_line_seek_bar.setValue(exposure)
                    tv_adjust.text = "$exposure"
                }
                R.id.rb_adjust_hue -> {
                    type = MagicFilterType.HUE
                    two_line_seek_bar.reset()
                    two_line_seek_bar.setSeekLength(0, 360, 0, 1f)
                    two_line_seek_bar.setValue(hue)
                    tv_adjust.text = "$hue"
                }
                R.id.rb_adjust_saturation -> {
                    type = MagicFilterType.SATURATION
                    two_line_seek_bar.reset()
                    two_line_seek_bar.setSeekLength(-100, 100, 0, 1f)
                    two_line_seek_bar.setValue(saturation)
                    tv_adjust.text = "$saturation"
                }
                R.id.rb_adjust_sharpening -> {
                    type = MagicFilterType.SHARPEN
                    two_line_seek_bar.reset()
                    two_line_seek_bar.setSeekLength(-100, 100, 0, 1f)
                    two_line_seek_bar.setValue(sharpening)
                    tv_adjust.text = "$sharpening"
                }
            }
        }
        // Selecting brightness fires the listener above when the selection changes, so the bar
        // gets brightness's range and value before any user input.
        rg_adjust.check(R.id.rb_adjust_brightness)

        two_line_seek_bar.setOnSeekChangeListener(object : TwoLineSeekBar.OnSeekChangeListener {
            override fun onSeekChanged(progress: Float, max: Float) {
                // Only the label follows the drag; the filter is not touched until onSeekStopped.
                tv_adjust.text = "$progress"
            }

            override fun onSeekStopped(progress: Float, max: Float) {
                magic_image.adjustFilter(convertToProgress(progress), type)
            }
        })
    }

    /**
     * Saves the slider value into the field of the checked adjustment, then turns it into a whole
     * percentage and scales that into the filter's interval. Sliders running from -100 to 100 use
     * (p + 100) / 2, so an exposure of 50 gives 75, and -2 + 4 * 0.75 = 1.0. Hue runs from 0 to
     * 360 and uses 100p / 360, so 180 gives 50 and then 180.0. Because of the rounding, a hue of 1
     * becomes 0.0.
     */
    private fun convertToProgress(progress: Float): Float {
        return when (rg_adjust.checkedRadioButtonId) {
            R.id.rb_adjust_brightness -> {
                brightness = progress
                range(((progress + 100) / 2).roundToInt(), -0.5f, 0.5f)
            }
            R.id.rb_adjust_contrast -> {
                contrast = progress
                range(((progress + 100) / 2).roundToInt(), 0.0f, 4.0f)
            }
            R.id.rb_adjust_exposure -> {
                exposure = progress
                range(((progress + 100) / 2).roundToInt(), -2.0f, 2.0f)
            }
            R.id.rb_adjust_hue -> {
                hue = progress
                range((100 * progress / 360.0f).roundToInt(), 0.0f, 360.0f)
            }
            R.id.rb_adjust_saturation -> {
                saturation = progress
                range(((progress + 100) / 2).roundToInt(), 0.0f, 2.0f)
            }
            R.id.rb_adjust_sharpening -> {
                sharpening = progress
                range(((progress + 100) / 2).roundToInt(), -4.0f, 4.0f)
            }
            else -> 0f
        }
    }

    private fun adjust() {
        showLoadingC()
        thread {
            // Commit and save run off the main thread; the loading indicator covers the wait.
            magic_image.commit()
            Thread.sleep(1000)
            // Writes the committed bitmap as a JPG under the app's cache temp path; the returned
            // path goes to the save screen.
            val picture = ImageUtils.saveBitmapJPG(mContext, magic_image.bitmap, App.getContext().getCacheTempPath())
            // Hiding the loader and starting the next activity must happen on the main thread.
            runOnUiThread {
                hideLoading()

                PsSaveActivity.show(mActivity, picture)
                // This screen closes as soon as the save screen has been started.
                finish()
            }
        }
    }

    /**
     * Linear interpolation: a percentage of 0 yields start and 100 yields end. For example, with
     * start -0.5 and end 0.5, a percentage of 50 gives 1.0 * 50 / 100 - 0.5 = 0.0.
     */
    private fun range(percentage: Int, start: Float, end: Float): Float {
        return (end - start) * percentage / 100.0f + start
    }
}
