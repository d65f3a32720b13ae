/*
 * Lets the user pick a frame aspect ratio (1:1, 4:3 or 4:5) for a picture, and carries a
 * ParamsModel through the screen. The caller builds the launch intent with showIntent. init reads
 * the model back and restores ratio, padding, blurred background and mask colour from it, then
 * wires the radio group so each choice rewrites the model. The model goes back to the caller only
 * through adCloseCallBack, with result code 1 under the same "Model" key.
 */
package com.garreza.pchart.artifact.ui.second

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams

import parkour.kupao.wallpapers.R
import com.garreza.pchart.artifact.model.ParamsModel
import com.garreza.pchart.artifact.util.ImageUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlinx.android.synthetic.main.activity_space_ratio.*

class SpaceRatioActivity : PsBaseActivity() {

    // Set in init from the "Model" extra. Every later method reads or changes it, so it must be
    // assigned before any listener or posted task runs.
    private lateinit var mModel: ParamsModel

    override fun getContentViewId(): Int {
        return R.layout.activity_space_ratio
    }

    override fun init() {

        // If initPicture reports true, init stops here and nothing below is set up, including
        // mModel.
        if (initPicture()) {
            return
        }

        // A missing "Model" extra closes the screen rather than going on with an unset field.
        mModel = intent.getParcelableExtra("Model") ?: run {
            return finish()
        }



        topBar.setTitle("比例")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image)
                .setOnClickListener {
                    // Cancel finishes without setResult, so the caller gets none of the model
                    // changes.
                    finish()
                }

        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
                .setOnClickListener {
                    showVideoAd()
                }

        loadPictureBitmap({
            findViewById<ImageView>(R.id.image)
                    .setImageBitmap(it)
        }, {
            showNormalTip(topBar, "图片错误")
        })

        // 更新比例
        if (mModel.ratio != "1:1") {
            // 1:1 is skipped here, so the layout's own ratio stays in place for that case.
            fl_picture.updateLayoutParams<ConstraintLayout.LayoutParams> {
                dimensionRatio = mModel.ratio
            }
        }

        // 是否选中比例
        when (mModel.ratio) {
            "1:1" -> {  }
            "4:3" -> {
                // These checks run before the listener below is registered, so restoring the saved
                // choice does not call updateRatio or overwrite the saved padding.
                findViewById<RadioButton>(R.id.rb_ratio2).isChecked = true
            }
            "4:5" -> {
                findViewById<RadioButton>(R.id.rb_ratio3).isChecked = true
            }
        }

        findViewById<RadioGroup>(R.id.rg_ratio)
                .setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        R.id.rb_ratio1 -> {
                            mModel.ratio = "1:1"
                            updateRatio()
                        }
                        R.id.rb_ratio2 -> {
                            mModel.ratio = "4:3"
                            updateRatio()
                        }
                        R.id.rb_ratio3 -> {
                            mModel.ratio = "4:5"
                            updateRatio()
                        }
                        else -> {

                        }
                    }
                }


        // 恢复padding
        if (mModel.paddingV > 0 || mModel.paddingH > 0) {
            // Padding is reapplied only when a positive value was saved; otherwise the layout's
            // padding stays.
            image.setPadding(mModel.paddingH, mModel.paddingV, mModel.paddingH, mModel.paddingV)
        }


        // 恢复背景
        if (!mModel.bg.isNullOrEmpty()) {
            // The background is loaded as a bitmap, blurred and shown in iv_bg, and the mask over
            // it is set to 30% opacity.
            Glide.with(this)
                    .asBitmap()
                    .load(mModel.bg)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            iv_bg.visibility = View.VISIBLE
                            iv_bg.setImageBitmap(
                                    ImageUtils.blur(mContext, resource)
                            )
                            v_mask.alpha = 0.3f
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
        }

        // 更新颜色
        v_mask.setBackgroundColor(mModel.maskColor)


        // 初始化广告
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    private fun updateRatio() {
        fl_picture.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = mModel.ratio
        }

        // Posted so width and height are read after the new ratio has been laid out. Example: a
        // 1200×900 frame with paddingPercentage 40 gives 900 / 600 × 60 = 90 px on every side,
        // while a percentage of 100 gives 0.
        fl_picture.post {
            mModel.paddingV = (Math.min(fl_picture.width, fl_picture.height) / 600f * (100 - mModel.paddingPercentage)).toInt()
            mModel.paddingH = mModel.paddingV
            image.setPadding(mModel.paddingH, mModel.paddingV, mModel.paddingH, mModel.paddingV)
        }
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()

        // Deferred to the view's message queue, so the result is set and the screen finished after
        // the current callback returns.
        topBar.post {
            val intent = Intent()
            intent.putExtra("Model", mModel)

            setResult(1, intent)
            finish()
        }
    }

    companion object {
        /**
         * The extra keys here must match those read in init and by initPicture's caller flow.
         */
        fun showIntent(context: Context?, picture: String, model: ParamsModel)
                = Intent(context, SpaceRatioActivity::class.java).apply {
            putExtra("Picture", picture)
            putExtra("Model", model)
        }
    }

}
