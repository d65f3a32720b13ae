/*
 * Lets the user put a frame around a picture. It loads the picture, sizes its container to the
 * picture's aspect ratio, and offers a seek bar that sets the padding between picture and frame,
 * plus a horizontal list for picking the frame image. Every choice is written into a ParamsModel
 * taken from the "Model" extra. The confirm button returns that model with result code 1, while
 * cancel finishes without a result. The padding callback needs the bitmap to have loaded, because
 * the horizontal padding is derived from the bitmap's ratio.
 */
package com.garreza.pchart.artifact.ui.second

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.SeekBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.garreza.pchart.artifact.adapter.FramePhotoAdapter
import com.garreza.pchart.artifact.model.LightModel
import com.garreza.pchart.artifact.model.ParamsModel
import com.garreza.pchart.artifact.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import kotlinx.android.synthetic.main.activity_frame_photo.*
import parkour.kupao.wallpapers.R

class FramePhotoActivity : PsBaseActivity() {

    private lateinit var mModel: ParamsModel
    private lateinit var mAdapter: FramePhotoAdapter
    /**
     * Set only in the picture-load success callback, so the seek bar checks isInitialized before
     * using it.
     */
    private lateinit var mBitmap: Bitmap

    override fun getContentViewId(): Int {
        return R.layout.activity_frame_photo
    }

    override fun init() {
        if (initPicture()) return

        // The caller's model, so the checks below restore its padding, background and frame.
        mModel = intent.getParcelableExtra("Model") ?: ParamsModel()

        topBar.setTitle("画框")
        topBar
            .addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image)
            .setOnClickListener {
                finish()
            }
        topBar
            .addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
            .setOnClickListener {
                saveFrame()
            }
        loadPictureBitmap({
            mBitmap = it
            showPicture(mBitmap)
        }, {
            showNormalTip(topBar, "图片错误")
        })

        if (mModel.paddingV > 0 || mModel.paddingH > 0) {
            fl_picture.setPadding(
                mModel.paddingH,
                mModel.paddingV,
                mModel.paddingH,
                mModel.paddingV
            )
        }

        // The progress is set before the listener is attached, so restoring the saved value does
        // not rerun the padding math.
        sb_position.progress = mModel.paddingPercentage
        tv_position.text = "${mModel.paddingPercentage}"
        sb_position.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The padding follows the picture's ratio, so nothing moves until it has loaded.
                if (!::mBitmap.isInitialized) return
                tv_position.text = "$progress"
                mModel.paddingPercentage = progress
                // Vertical padding shrinks as the percentage grows; horizontal padding follows the picture's aspect ratio
                mModel.paddingV =
                    ((fl_picture.height / 600f) * (100 - mModel.paddingPercentage)).toInt()
                mModel.paddingH =
                    ((mModel.paddingV * 1f / mBitmap.height) * (mBitmap.width)).toInt()
                fl_picture.setPadding(
                    mModel.paddingH,
                    mModel.paddingV,
                    mModel.paddingH,
                    mModel.paddingV
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        if (!mModel.bg.isNullOrEmpty()) {
            loadBg()
        }
        v_mask.setBackgroundColor(mModel.maskColor)

        mAdapter = FramePhotoAdapter()
        // Tapping the already checked frame clears it and stores -1 in both frame and
        // framePosition. The restore check below reads -1 as no frame.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (mAdapter.baseCheckPosition == position) {
                mModel.frame = -1
                mModel.framePosition = -1
                mAdapter.updateCheckPosition(-1)
                frame.visibility = View.GONE
            } else {
                mModel.frame = mAdapter.getItem(position).bigIcon
                mModel.framePosition = position
                mAdapter.updateCheckPosition(position)
                frame.visibility = View.VISIBLE
                frame.setImageResource(mModel.frame)
            }
        }
        recycler_frame_photo.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // With change animations off, updateCheckPosition redraws the checked items without a
        // cross-fade.
        with(recycler_frame_photo.itemAnimator as SimpleItemAnimator) {
            this.supportsChangeAnimations = false
        }
        recycler_frame_photo.adapter = mAdapter
        // Restores a frame chosen earlier, once the adapter is attached.
        if (mModel.framePosition != -1) {
            mAdapter.updateCheckPosition(mModel.framePosition)
            frame.visibility = View.VISIBLE
            frame.setImageResource(mModel.frame)
        }

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun showPicture(resource: Bitmap) {
        // Posted so that the container's width and height come from a finished layout pass.
        fl_picture.post {
            val layoutParams = fl_picture.layoutParams
            val pictureRatio = resource.width * 1f / resource.height
            val realRatio = fl_picture.width / fl_picture.height.toFloat()
            // A picture wider than the container takes the full width, otherwise it takes the full
            // height. Example: a 2:1 picture in a 1000x1500 container becomes 1000x500, and a 1:2
            // picture in a 1000x1000 container becomes 500x1000.
            if (pictureRatio > realRatio) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / pictureRatio).toInt()
            } else {
                layoutParams.width = (pictureRatio * fl_picture.height).toInt()
                layoutParams.height = fl_picture.height
            }
            fl_picture.layoutParams = layoutParams
            image.setImageBitmap(resource)
        }
    }

    private fun loadBg() {
        Glide.with(this)
            .asBitmap()
            .load(mModel.bg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    iv_bg.visibility = View.VISIBLE
                    iv_bg.setImageBitmap(ImageUtils.blur(mContext, resource))
                    // The mask's color comes from the model, but its alpha drops to 0.3 only when
                    // a background image is shown.
                    v_mask.alpha = 0.3f
                }

                // Nothing is released here, so the blurred bitmap stays on iv_bg.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    private fun saveFrame() {
        // Result code 1 hands the frame and padding back to the caller under "Model".
        setResult(1, Intent().putExtra("Model", mModel))
        finish()
    }

    companion object {

        /**
         * Puts the model under the same "Model" key that init reads and saveFrame writes back.
         */
        fun showIntent(context: Context?, picture: String, model: ParamsModel): Intent {
            return Intent(context, FramePhotoActivity::class.java).apply {
                putExtra("Picture", picture)
                putExtra("Model", model)
            }
        }
    }

}
