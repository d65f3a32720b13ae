/*
 * Hosts an editing screen that places the picture inside fl_picture, whose background, mask
 * colour, aspect ratio and padding come from mParamsModel. Each of the six tool buttons opens
 * another editor through mTurnFun. A returned picture path is added to mRecordPath, a path history
 * that qib_redo and qib_undo step through. A returned ParamsModel is applied to the frame field by
 * field. The confirm button first runs showVideoAd, and adCloseCallBack then renders fl_picture to
 * a JPG and passes it to PsSaveActivity.
 */
package com.garreza.pchart.artifact.ui.second

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.adapter.PsAdapter
import com.garreza.pchart.artifact.model.ParamsModel
import com.garreza.pchart.artifact.util.ImageUtils
import com.garreza.pchart.artifact.util.ThisUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.android.synthetic.main.activity_space.*
import kotlin.concurrent.thread
import parkour.kupao.wallpapers.R

/**
 * @Description: Ps方形居中留白
 */
class SpaceActivity : PsBaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_space
    }

    private lateinit var mAdapter: PsAdapter
    /**
     * History of picture paths. Index 0 is the picture the screen opened with, and
     * mCurrentPosition is the index of the one shown in image_update.
     */
    private val mRecordPath = arrayListOf<String>()
    private var mCurrentPosition = 0
    /**
     * Current frame settings. The seek bar and results from the canvas and ratio screens change
     * them, and those two screens also receive them when opened.
     */
    private var mParamsModel = ParamsModel()
    private lateinit var mTurnFun: ActivityResultLauncher<Intent>

    override fun init() {
        // When initPicture returns true, init stops here, so no views, listeners or launchers are
        // set up.
        if (initPicture()) return
        // mSaveTurn is launched later in adCloseCallBack, so it is prepared here before any
        // confirm click can reach that point.
        initSaveTurn()
        topBar.setTitle("方形留白")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
            .setOnClickListener { showVideoAd() }
        // Seeds the history with the original, so stepping back always has an entry at index 0 to
        // return to.
        mRecordPath.add(mPicture)
        loadPictureBitmap({
            image_original.setImageBitmap(it)
            image_update.setImageBitmap(it)
        }, {
            showNormalTip(topBar, "图片错误")
        })
        // The clicked position goes straight to turnFun, so the order of these six icons must
        // match its when branches.
        mAdapter = PsAdapter(getSpaceData())
        mAdapter.addChildClickViewIds(R.id.qib_item)
        mAdapter.setOnItemChildClickListener { _, _, position ->
            turnFun(position)
        }
        recycler_space.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_space.adapter = mAdapter
        mAdapter.initInterval(20)
        initListener()
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            showLoadingC()
            // This captures the composed frame with background, mask, ratio and padding, not the
            // bare picture file, on the main thread; only the write runs off it.
            val bitmap = ImageUtils.getViewBitmap(fl_picture)
            // Only the file write runs on a worker thread. The loading dialog stays up until
            // runOnUiThread hides it and opens the save screen with the saved path.
            thread {
                val picture = ImageUtils.saveBitmapJPG(mContext, bitmap, App.getContext().getCacheTempPath())
                runOnUiThread {
                    hideLoading()
                    mSaveTurn.launch(PsSaveActivity.showIntent(mContext, picture))
                }
            }
        }
    }

    /**
     * 获取方形留白数据
     */
    private fun getSpaceData(): ArrayList<Int> =
        arrayListOf(
            R.mipmap.ic_space_btn01,
            R.mipmap.ic_space_btn02,
            R.mipmap.ic_space_btn03,
            R.mipmap.ic_space_btn04,
            R.mipmap.ic_space_btn05,
            R.mipmap.ic_space_btn06,
        )

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // Both start disabled because the history holds only the original picture.
        qib_redo.isEnabled = false
        qib_undo.isEnabled = false
        qib_redo.setOnClickListener {
            // qib_redo moves toward index 0 and qib_undo toward the newest path. Each disables
            // itself at its end of the list and re-enables the other.
            mCurrentPosition--
            if (mCurrentPosition == 0) qib_redo.isEnabled = false
            qib_undo.isEnabled = true
            loadImage()
        }
        qib_undo.setOnClickListener {
            mCurrentPosition++
            if (mCurrentPosition == mRecordPath.size - 1) qib_undo.isEnabled = false
            qib_redo.isEnabled = true
            loadImage()
        }
        // While the button is held down, the unedited picture replaces the edited one. Returning
        // false leaves the touch unconsumed.
        qib_contrast.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                image_original.visibility = View.VISIBLE
                image_update.visibility = View.GONE
            } else if (event.action == MotionEvent.ACTION_UP) {
                image_original.visibility = View.GONE
                image_update.visibility = View.VISIBLE
            }
            false
        }
        sb_position.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_position.text = progress.toString()
                mParamsModel.paddingPercentage = progress
                // Padding is the frame's shorter side divided by 600, times the remaining
                // percentage. For example, a 600x900 frame at progress 40 gives 600/600 × 60 = 60
                // px on every side, and progress 100 gives 0 px.
                mParamsModel.paddingV = ((Math.min(
                    fl_picture.width,
                    fl_picture.height
                ) / 600f) * (100 - mParamsModel.paddingPercentage)).toInt()
                mParamsModel.paddingH = mParamsModel.paddingV
                image_update.setPadding(
                    mParamsModel.paddingH,
                    mParamsModel.paddingV,
                    mParamsModel.paddingH,
                    mParamsModel.paddingV
                )
                // The original gets the same padding, so the press-to-compare view lines up with
                // the edited one.
                image_original.setPadding(
                    mParamsModel.paddingH,
                    mParamsModel.paddingV,
                    mParamsModel.paddingH,
                    mParamsModel.paddingV
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // RESULT_OK carries a new picture path under "Picture", and result code 1 carries a
        // ParamsModel under "Model". Any other result code is ignored.
        mTurnFun = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                updateRecord(it.data?.getStringExtra("Picture"))
            }
            if (it.resultCode == 1) {
                updateCanvas(it.data?.getParcelableExtra<ParamsModel>("Model"))
            }
        }
    }

    private fun updateRecord(picture: String?) {
        if (picture.isNullOrEmpty()) return
        // Entries after the current position are dropped before appending. For example, [a, b, c]
        // at position 0 plus d becomes [a, d] at position 1.
        if (mCurrentPosition < mRecordPath.size - 1) {
            val subList = mRecordPath.subList(mCurrentPosition + 1, mRecordPath.size)
            mRecordPath.removeAll(subList)
        }
        mRecordPath.add(picture)
        mCurrentPosition = mRecordPath.size - 1
        // The history now holds at least two entries, so stepping back is available and stepping
        // forward is not.
        qib_redo.isEnabled = true
        qib_undo.isEnabled = false
        loadImage()
    }

    private fun updateCanvas(model: ParamsModel?) {
        if (model == null) return
        // Each setting is applied only when it differs, so unchanged fields skip view work such as
        // reloading and blurring the background.
        if (mParamsModel.maskColor != model.maskColor) {
            mParamsModel.maskColor = model.maskColor
            v_mask.setBackgroundColor(mParamsModel.maskColor)
        }
        if (mParamsModel.bg != model.bg) {
            mParamsModel.bg = model.bg
            // With no background image, the mask is fully opaque. Otherwise, a blurred copy is
            // shown under the mask at 0.3 alpha so it shows through.
            if (mParamsModel.bg.isNullOrEmpty()) {
                iv_bg.visibility = View.GONE
                v_mask.alpha = 1f
            } else {
                Glide.with(this)
                    .asBitmap()
                    .load(mParamsModel.bg)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?,
                        ) {
                            iv_bg.visibility = View.VISIBLE
                            iv_bg.setImageBitmap(ImageUtils.blur(mContext, resource))
                            v_mask.alpha = 0.3f
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}
                    })
            }
        }
        if (mParamsModel.ratio != model.ratio) {
            mParamsModel.ratio = model.ratio
            // Reassigning layoutParams makes the ConstraintLayout lay out fl_picture again using
            // the new dimension ratio.
            val params = fl_picture.layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = mParamsModel.ratio
            fl_picture.layoutParams = params
        }
        if (mParamsModel.paddingV != model.paddingV || mParamsModel.paddingH != model.paddingH) {
            mParamsModel.paddingV = model.paddingV
            mParamsModel.paddingH = model.paddingH
            image_update.setPadding(
                mParamsModel.paddingH,
                mParamsModel.paddingV,
                mParamsModel.paddingH,
                mParamsModel.paddingV
            )
            image_original.setPadding(
                mParamsModel.paddingH,
                mParamsModel.paddingV,
                mParamsModel.paddingH,
                mParamsModel.paddingV
            )
        }
    }

    private fun loadImage() {
        // Using the current drawable as the placeholder keeps the previous image visible while
        // Glide loads the new path. override limits the decoded size to ThisUtils.SIZE.
        Glide.with(mContext).load(mRecordPath[mCurrentPosition]).override(ThisUtils.SIZE)
            .placeholder(image_update.drawable)
            .into(image_update)
    }

    private fun turnFun(openFun: Int) {
        // Each editor works on the history entry currently shown, not necessarily the newest one.
        // Positions outside 0 to 5 launch nothing.
        val picture = mRecordPath[mCurrentPosition]
        when (openFun) {
            0 -> mTurnFun.launch(PsFilterActivity.showIntent(mContext, picture))
            1 -> mTurnFun.launch(SpaceCanvasActivity.showIntent(mContext, picture, mParamsModel))
            2 -> mTurnFun.launch(PsBlurActivity.showIntent(mContext, picture))
            3 -> mTurnFun.launch(PsTxtActivity.showIntent(mContext, picture))
            4 -> mTurnFun.launch(PsStickerActivity.showIntent(mContext, picture))
            5 -> mTurnFun.launch(SpaceRatioActivity.showIntent(mContext, picture, mParamsModel))
        }
    }
}
