/*
 * Lets the user lay a chosen light effect over a loaded picture, set how see-through it is, and
 * return the merged image. init loads the picture and fills a horizontal list of effects. Tapping
 * an effect shows its large image in the overlay view, and the seek bar sets that overlay's alpha.
 * Confirming with no effect chosen just finishes. Otherwise an ad is shown, and adCloseCallBack
 * then runs light(), which merges picture and overlay off the main thread, saves a JPG and returns
 * its path.
 */
package com.garreza.pchart.artifact.ui.second

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.adapter.LightAdapter
import com.garreza.pchart.artifact.model.LightModel
import com.garreza.pchart.artifact.util.ImageUtils
import kotlinx.android.synthetic.main.activity_ps_light.*
import parkour.kupao.wallpapers.R
import kotlin.concurrent.thread

class PsLightActivity: PsBaseActivity() {
    private lateinit var mLightAdapter: LightAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_light
    }

    override fun init() {
        // When initPicture() returns true, init stops here before any view or adapter setup.
        if (initPicture()) return
        topBar.setTitle("光效")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel,R.id.top_bar_left_image).setOnClickListener {
            finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure,R.id.top_bar_right_image).setOnClickListener {
            // A baseCheckPosition of -1 means no effect is selected, so the activity closes
            // without setting a result.
            if (mLightAdapter.baseCheckPosition == -1) {
                finish()
            } else {
                showVideoAd()
            }
        }
        loadPictureBitmap({ showPicture(it) }, { showNormalTip(topBar, "图片错误") })

        mLightAdapter = LightAdapter()
        mLightAdapter.setOnItemClickListener { _, _, i ->
            if (mLightAdapter.baseCheckPosition == i) return@setOnItemClickListener
            mLightAdapter.updateCheckPosition(i)
            special_effects.setImageResource(mLightAdapter.getItem(i).bigIcon)
            special_effects.overspread()
        }
        recycler_light.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_light.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_light.adapter = mLightAdapter
        // 215 is what the stop-tracking formula below gives for progress 20 (255 - 20 * 2).
        special_effects.updateDrawableAlpha(215)
        sb_light.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label follows every change while dragging, but the alpha changes only when
                // the touch ends.
                tv_light.text = "${sb_light.progress}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            // For example, progress 0 gives alpha 255 (fully opaque), and progress 50 gives 155.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Higher progress makes the effect layer more transparent
                special_effects.updateDrawableAlpha(255 - sb_light.progress * 2)
            }
        })
        showSecondPageAd_TwoBanner(bannerView,bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting queues light() on the main thread instead of running it inside the callback.
        topBar.post { light() }
    }

    private fun showPicture(bitmap: Bitmap) {
        fl_picture.post {
            val params = image.layoutParams
            val w = bitmap.width.toFloat()
            val h = bitmap.height.toFloat()
            // For example, a 1000x500 bitmap (ratio 2) in an 800x800 frame (ratio 1) fills the
            // width: 800 wide by 400 high. A relatively taller bitmap fills the height instead.
            if (w / h > fl_picture.width.toFloat() / fl_picture.height.toFloat()) {
                params.width = fl_picture.width
                params.height = (fl_picture.width.toFloat() / (w / h)).toInt()
            } else {
                params.width = (fl_picture.height.toFloat() * (w / h)).toInt()
                params.height = fl_picture.height
            }
            image.layoutParams = params
            image.setImageBitmap(bitmap)
            // The overlay gets exactly the picture's size, so the two line up when they are
            // captured and merged.
            val paramsEffect = special_effects.layoutParams
            paramsEffect.width = params.width
            paramsEffect.height = params.height
            special_effects.layoutParams = paramsEffect
        }
    }

    private fun light() {
        // Nothing to combine while the picture has not loaded.
        val drawable = image.drawable as? BitmapDrawable ?: return
        showLoadingC()
        // The effect layer is captured on the main thread. Combining and saving run off it; the
        // result is delivered back on it.
        val effects = ImageUtils.getViewBitmap(special_effects)
        thread {
            // Both bitmaps were read before the thread started, so the worker thread touches no
            // views.
            val bitmap = ImageUtils.combineBitmap(drawable.bitmap, effects)
            val pathTemp = ImageUtils.saveBitmapJPG(mContext, bitmap, App.getContext().cacheTempPath)
            runOnUiThread {
                hideLoading()
                // The saved file path goes back to the caller through loadResultIntent.
                setResult(RESULT_OK, loadResultIntent(pathTemp))
                finish()
            }
        }
    }

    companion object {
        /**
         * The picture string is stored under the "Picture" extra.
         */
        fun showIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsLightActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }
    }
}
