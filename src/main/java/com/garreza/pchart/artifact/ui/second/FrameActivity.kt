/*
 * Hosts a photo-frame editor: the chosen picture sits in a frame over an optional blurred
 * background and colour mask, and a horizontal list of tools opens other editors for the current
 * image. Every picture an editor returns is added to a path history in mRecordPath, and
 * mCurrentPosition marks which entry is shown, so the two history buttons can step through it.
 * Canvas settings come back as a ParamsModel and are merged into mParamsModel, which is handed to
 * the frame and spacing editors. Saving captures the whole container view as a JPG and opens the
 * save screen.
 */
package com.garreza.pchart.artifact.ui.second

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.adapter.PsAdapter
import com.garreza.pchart.artifact.model.ParamsModel
import com.garreza.pchart.artifact.util.ImageUtils
import com.garreza.pchart.artifact.util.ThisUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.android.synthetic.main.activity_frame.*
import org.jetbrains.anko.startActivity
import parkour.kupao.wallpapers.R
import kotlin.concurrent.thread

/**
 * Description: 相框
 */
class FrameActivity: PsBaseActivity() {

    private lateinit var mAdapter: PsAdapter
    /**
     * Index into mRecordPath of the picture shown in image_update; it stays between 0 and
     * mRecordPath.size - 1.
     */
    private var mCurrentPosition = 0
    /**
     * Path history; index 0 is the opening picture, added in init.
     */
    private val mRecordPath = arrayListOf<String>()
    /**
     * Canvas state currently applied to the views; updateCanvas compares against it so that only
     * changed settings touch the views.
     */
    private var mParamsModel = ParamsModel()
    private lateinit var mTurnFun: ActivityResultLauncher<Intent>

    override fun init() {
        // When initPicture() returns true, setup stops here and none of the views or listeners
        // below are set up.
        if (initPicture()) return
        initSaveTurn()

        topBar.setTitle("照片边框")
        topBar.addLeftBackImageButton().setOnClickListener {
            onBackPressed()
        }
        topBar.addRightImageButton(R.mipmap.ic_ps_save, R.id.top_bar_right_image)
            .setOnClickListener {
                // The button only calls showVideoAd; the capture and save are done in the
                // adCloseCallBack override.
                showVideoAd()
            }
        mRecordPath.add(mPicture)

        loadPictureBitmap({
            showPicture(it)
        }, {
            showNormalTip(topBar, "图片错误")
        })

        // The six icons match, by position, cases 0 to 5 of turnFun.
        mAdapter = PsAdapter(getFrameData())
        mAdapter.addChildClickViewIds(R.id.qib_item)
        mAdapter.setOnItemChildClickListener { _, _, i ->
            turnFun(i)
        }
        recycler_frame.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_frame.adapter = mAdapter
        // The adapter is attached first, then initInterval(20) is called on it.
        mAdapter.initInterval(20)

        initListener()

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            showLoadingC()
            // The frame is captured on the UI thread, saving the JPG runs on a worker thread, and
            // the save screen is launched back on the UI thread.
            val bitmap = ImageUtils.getViewBitmap(fl_container)
            thread {
                val picture = ImageUtils.saveBitmapJPG(mContext, bitmap, App.getContext().cacheTempPath)
                runOnUiThread {
                    hideLoading()
                    mSaveTurn.launch(PsSaveActivity.showIntent(mContext, picture))
                }
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_frame
    }

    private fun getFrameData() : ArrayList<Int> {
        return arrayListOf(R.mipmap.ic_frame_btn01, R.mipmap.ic_space_btn01,
            R.mipmap.ic_space_btn02, R.mipmap.ic_space_btn03,
            R.mipmap.ic_space_btn04, R.mipmap.ic_space_btn05)
    }

    private fun showPicture(resource: Bitmap) {
        // Posted so the container has been measured before its width and height are read.
        fl_picture.post {
            val params = fl_picture.layoutParams
            val pictureRatio = resource.width.toFloat() / resource.height.toFloat()
            // Fits the picture inside the container while keeping its aspect ratio; for example,
            // in a 1000x800 container a 2000x1000 picture (ratio 2 > 1.25) gets 1000x500, and a
            // 600x900 picture (ratio 0.667) gets 533x800.
            if (pictureRatio > (fl_picture.width.toFloat() / fl_picture.height)) {
                params.width = fl_picture.width
                params.height = (fl_picture.width / pictureRatio).toInt()
            } else {
                params.width = (fl_picture.height * pictureRatio).toInt()
                params.height = fl_picture.height
            }
            fl_picture.layoutParams = params

            // image_original keeps this first bitmap, while image_update is later replaced by
            // loadImage.
            image_original.setImageBitmap(resource)
            image_update.setImageBitmap(resource)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // Both buttons start disabled because the history holds only one entry.
        qib_redo.isEnabled = false
        qib_undo.isEnabled = false
        // qib_redo moves to an earlier history entry and is disabled on reaching index 0.
        qib_redo.setOnClickListener {
            mCurrentPosition -= 1
            if (mCurrentPosition == 0) {
                qib_redo.isEnabled = false
            }
            qib_undo.isEnabled = true

            loadImage()
        }
        qib_undo.setOnClickListener {
            // qib_undo moves to a later history entry and is disabled on reaching the last one.
            mCurrentPosition += 1
            if (mCurrentPosition == mRecordPath.size - 1) {
                qib_undo.isEnabled = false
            }
            qib_redo.isEnabled = true

            loadImage()
        }
        // Shows the unedited picture only while the button is pressed; returning false leaves the
        // touch event unconsumed.
        qib_contrast.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    image_original.visibility = View.VISIBLE
                    image_update.visibility = View.GONE
                }
                MotionEvent.ACTION_UP -> {
                    image_original.visibility = View.GONE
                    image_update.visibility = View.VISIBLE
                }
            }
            false
        }

        mTurnFun = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The two result codes are checked separately: RESULT_OK carries a new picture path
            // under "Picture", while code 1 carries canvas settings under "Model".
            if (it.resultCode == Activity.RESULT_OK) {
                updateRecord(it.data?.getStringExtra("Picture"))
            }
            if (it.resultCode == 1) {
                updateCanvas(it.data?.getParcelableExtra<ParamsModel>("Model"))
            }
        }
    }

    private fun updateRecord(picture: String?) {
        // Null or empty paths are ignored, so the history and buttons stay unchanged.
        if (picture == null || picture.isEmpty()) return
        // After stepping back, a new edit drops the later entries; for example, history [a, b, c]
        // at position 0 plus new d becomes [a, d] at position 1.
        if (mCurrentPosition < mRecordPath.size - 1) {
            mRecordPath.removeAll(mRecordPath.subList(mCurrentPosition + 1, mRecordPath.size))
        }
        mRecordPath.add(picture)
        mCurrentPosition = mRecordPath.size - 1
        qib_redo.isEnabled = true
        qib_undo.isEnabled = false

        loadImage()
    }

    private fun updateCanvas(model: ParamsModel?) {
        if (model == null) return

        if (mParamsModel.maskColor != model.maskColor) {
            mParamsModel.maskColor = model.maskColor
            v_mask.setBackgroundColor(mParamsModel.maskColor)
        }
        if (mParamsModel.bg != model.bg) {
            mParamsModel.bg = model.bg
            // With no background the mask is fully opaque; with one, the blurred image is shown
            // and the mask drops to 0.3 alpha so the image shows through.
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
                            transition: Transition<in Bitmap>?
                        ) {
                            iv_bg.visibility = View.VISIBLE
                            iv_bg.setImageBitmap(ImageUtils.blur(mContext, resource))
                            v_mask.alpha = 0.3f
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            }
        }

        // paddingV and paddingH are copied only when paddingPercentage changed, and the same
        // vertical and horizontal values are applied to both opposite sides.
        if (mParamsModel.paddingPercentage != model.paddingPercentage) {
            mParamsModel.paddingPercentage = model.paddingPercentage
            mParamsModel.paddingV = model.paddingV
            mParamsModel.paddingH = model.paddingH
            fl_picture.setPadding(mParamsModel.paddingH, mParamsModel.paddingV, mParamsModel.paddingH, mParamsModel.paddingV)
        }
        if (mParamsModel.framePosition != model.framePosition) {
            mParamsModel.framePosition = model.framePosition
            mParamsModel.frame = model.frame
            // A framePosition of -1 hides the frame; any other value shows the frame resource.
            if (mParamsModel.framePosition != -1) {
                frame.visibility = View.VISIBLE
                frame.setImageResource(mParamsModel.frame)
            } else {
                frame.visibility = View.GONE
            }
        }
    }

    /**
     * Uses the current drawable as placeholder so the old picture stays visible while the new one
     * loads.
     */
    private fun loadImage() {
        Glide.with(mContext)
            .load(mRecordPath[mCurrentPosition])
            .override(ThisUtils.SIZE)
            .placeholder(image_update.drawable)
            .into(image_update)
    }

    private fun turnFun(openFun: Int) {
        // Every editor works on the current history entry, not on the newest one.
        val picturePath = mRecordPath[mCurrentPosition]
        when (openFun) {
            // Only the frame and spacing editors also get mParamsModel; an index outside 0 to 5
            // launches nothing.
            0 -> {
                mTurnFun.launch(FramePhotoActivity.showIntent(mContext, picturePath, mParamsModel))
            }
            1 -> {
                mTurnFun.launch(PsFilterActivity.showIntent(mContext, picturePath))
            }
            2 -> {
                mTurnFun.launch(SpaceCanvasActivity.showIntent(mContext, picturePath, mParamsModel))
            }
            3 -> {
                mTurnFun.launch(PsBlurActivity.showIntent(mContext, picturePath))
            }
            4 -> {
                mTurnFun.launch(PsTxtActivity.showIntent(mContext, picturePath))
            }
            5 -> {
                mTurnFun.launch(PsStickerActivity.showIntent(mContext, picturePath))
            }
        }
    }

    companion object {
        /**
         * A null context means nothing is started; the path is passed under the "Picture" key.
         */
        fun show(context: Context?, picture: String) {
            context?.startActivity<FrameActivity>("Picture" to picture)
        }
    }
}
