/*
 * Hosts the "图形遮罩" editor screen, which takes a picture path, shows it, and sends it to child
 * editing screens picked from a horizontal tool list. Each child screen reports back through one
 * result launcher: a returned picture path becomes a new step in an undo/redo history, and a
 * returned ParamsModel changes the mask color, the blurred background and the mask shape drawn
 * over the image. The history is a list of paths with a cursor into it, and the two history
 * buttons move that cursor. Saving captures the composed frame to a JPEG once the ad closes, then
 * opens the save screen.
 */
package com.garreza.pchart.artifact.ui.second

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import kotlinx.android.synthetic.main.activity_mask.*
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity
import parkour.kupao.wallpapers.R

class MaskActivity : PsBaseActivity() {

    companion object {

        /**
         * Passes the path under the "Picture" extra; a null context opens nothing.
         */
        fun show(context: Context?, picture: String) {
            context?.startActivity<MaskActivity>("Picture" to picture)
        }
    }

    /**
     * Edit history as image paths; entry 0 is the starting picture and each accepted child result
     * appends one.
     */
    private val mRecordPath = ArrayList<String>()

    /**
     * Cursor into mRecordPath. The button enable rules keep it between 0 and size - 1.
     */
    private var mCurrentPosition = 0

    /**
     * Canvas settings built up from child results; it is also passed to the shape and canvas
     * screens.
     */
    private var mParamsModel = ParamsModel()

    private lateinit var mAdapter: PsAdapter

    private lateinit var mTurnFun: ActivityResultLauncher<Intent>

    override fun getContentViewId(): Int = R.layout.activity_mask

    /**
     * When initPicture() returns true, setup stops before any view, history or listener is set up.
     */
    override fun init() {
        //校验参数
        if (initPicture()) return

        //初始化监听
        initSaveTurn()

        //设置标题
        topBar.setTitle("图形遮罩")

        //返回按钮点击事件
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        //保存按钮点击事件
        topBar.addRightImageButton(R.mipmap.ic_ps_save, R.id.top_bar_right_image)
            .setOnClickListener { showVideoAd() }

        //添加初始图片
        mRecordPath.add(mPicture)

        //加载图片
        loadPictureBitmap({ showPicture(it) }, { showNormalTip(topBar, "图片错误") })

        //功能列表
        mAdapter = PsAdapter(getMaskData())
        mAdapter.addChildClickViewIds(R.id.qib_item)
        mAdapter.setOnItemChildClickListener { _, _, position ->
            turnFun(position)
        }
        // The list scrolls horizontally, and item positions map to the branches in turnFun.
        recycler_mask.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_mask.adapter = mAdapter
        mAdapter.initInterval(20)

        //监听
        initListener()

        //加载广告
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    /**
     * Saving waits for the ad to close; the save button only asks for the ad.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            //显示加载页面
            showLoadingC()
            // The view is captured on the main thread and the JPEG written off it. Views are
            // touched again only inside runOnUiThread.
            //保存图片
            val bitmap = ImageUtils.getViewBitmap(fl_picture)
            thread {
                val picture = ImageUtils.saveBitmapJPG(mContext, bitmap, App.getContext().cacheTempPath)
                runOnUiThread {
                    //关闭加载页面
                    hideLoading()
                    //跳转到保存页面
                    mSaveTurn.launch(PsSaveActivity.showIntent(mContext, picture))
                }
            }
        }
    }

    /**
     * The original view gets the bitmap at once. The edited view is sized to fit the frame with
     * the bitmap's aspect ratio kept.
     */
    private fun showPicture(bitmap: Bitmap) {
        //设置原图
        image_original.setImageBitmap(bitmap)

        //设置编辑图片显示大小
        fl_picture.post {
            // This runs after layout because fl_picture reports zero size before then.
            val params = image_update.layoutParams
            val imageRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
            val frameRatio = fl_picture.width.toFloat() / fl_picture.height.toFloat()
            // For a 1000x500 bitmap (ratio 2.0) in an 800x800 frame (ratio 1.0), the edited view
            // becomes 800x400. For a 500x1000 bitmap (0.5) in an 800x600 frame, it becomes
            // 300x600.
            if (imageRatio > frameRatio) {
                params.width = fl_picture.width
                params.height = (fl_picture.width / imageRatio).toInt()
            } else {
                params.width = (fl_picture.height * imageRatio).toInt()
                params.height = fl_picture.height
            }
            image_update.layoutParams = params
            image_update.setImageBitmap(bitmap)
        }
    }

    private fun getMaskData(): ArrayList<Int> {
        return arrayListOf(
            R.mipmap.ic_mask_btn01,
            R.mipmap.ic_space_btn01,
            R.mipmap.ic_space_btn02,
            R.mipmap.ic_space_btn03,
            R.mipmap.ic_space_btn04,
            R.mipmap.ic_space_btn05,
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        //默认不选中取消恢复
        qib_redo.isEnabled = false
        // Only the starting picture is in the history, so there is nowhere to move yet.
        qib_undo.isEnabled = false

        //取消操作
        qib_redo.setOnClickListener {
            // Steps back one entry. It disables itself on reaching the first entry and enables the
            // forward button.
            mCurrentPosition--
            if (mCurrentPosition == 0) qib_redo.isEnabled = false
            qib_undo.isEnabled = true
            loadImage()
        }

        //恢复操作
        qib_undo.setOnClickListener {
            // Steps forward one entry. It disables itself on reaching the last entry.
            mCurrentPosition++
            if (mCurrentPosition == mRecordPath.size - 1) qib_undo.isEnabled = false
            qib_redo.isEnabled = true
            loadImage()
        }

        //原图触摸显示
        qib_contrast.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                image_original.visibility = View.VISIBLE
                image_update.visibility = View.GONE
            } else if (event.action == MotionEvent.ACTION_UP) {
                image_original.visibility = View.GONE
                image_update.visibility = View.VISIBLE
            }
            // Returning false leaves the touch unconsumed. Holding the button shows the original,
            // and releasing it shows the edit again.
            return@setOnTouchListener false
        }

        //功能跳转监听
        mTurnFun = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // An OK result carries a new picture path. Result code 1 carries an updated
            // ParamsModel under "Model".
            if (it.resultCode == Activity.RESULT_OK) {
                updateRecord(it.data?.getStringExtra("Picture"))
            }
            if (it.resultCode == 1 && it.data != null) {
                updateCanvas(it.data?.getParcelableExtra("Model"))
            }
        }
    }

    /**
     * 更新编辑记录
     */
    private fun updateRecord(picture: String?) {
        // A null or empty path leaves the history and the buttons unchanged.
        if (picture.isNullOrEmpty()) return
        if (mCurrentPosition < mRecordPath.size - 1) {
            // After stepping back, a new edit removes the recorded paths that follow the cursor
            // before it is appended, so forward history is lost.
            mRecordPath.removeAll(mRecordPath.subList(mCurrentPosition + 1, mRecordPath.size))
        }
        mRecordPath.add(picture)
        mCurrentPosition = mRecordPath.size - 1
        qib_redo.isEnabled = true
        qib_undo.isEnabled = false
        loadImage()
    }

    /**
     * 更新画布
     */
    private fun updateCanvas(model: ParamsModel?) {
        if (model == null) return
        // Each setting is applied only when it differs from the stored one, so unchanged values
        // cause no reload.
        if (mParamsModel.maskColor != model.maskColor) {
            mParamsModel.maskColor = model.maskColor
            v_mask.setBackgroundColor(mParamsModel.maskColor)
        }
        if (mParamsModel.bg != model.bg) {
            mParamsModel.bg = model.bg
            // With no background, the mask is fully opaque. With one, Glide loads it
            // asynchronously, blurs it, and the mask drops to 0.3 alpha so the background shows
            // through.
            if (mParamsModel.bg.isNullOrEmpty()) {
                iv_bg.visibility = View.GONE
                v_mask.alpha = 1F
            } else {
                val tar = object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        iv_bg.visibility = View.VISIBLE
                        iv_bg.setImageBitmap(ImageUtils.blur(mContext, resource))
                        v_mask.alpha = 0.3F
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                }
                Glide.with(this).asBitmap().load(mParamsModel.bg).into(tar)
            }
        }
        if (mParamsModel.maskPosition != model.maskPosition) {
            mParamsModel.maskPosition = model.maskPosition
            // The mask resource is copied only together with a position change. A position of -1
            // clears the shape.
            mParamsModel.mask = model.mask
            if (mParamsModel.maskPosition != -1) {
                image_update.setMaskShape(BitmapFactory.decodeResource(resources, mParamsModel.mask))
            }else{
                image_update.setMaskShape(null)
            }
        }
    }

    /**
     * 加载图片
     */
    private fun loadImage() {
        // The current drawable is kept as the placeholder, so the old image stays visible while
        // Glide loads the selected history entry.
        Glide.with(mContext).load(mRecordPath[mCurrentPosition])
            .override(ThisUtils.SIZE).placeholder(image_update.drawable)
            .into(image_update)
    }

    /**
     * Each child screen gets the path at the cursor. Only the shape and canvas screens also get
     * mParamsModel.
     */
    private fun turnFun(openFun: Int) {
        val picturePath = mRecordPath[mCurrentPosition]
        when (openFun) {
            0 -> mTurnFun.launch(MaskShapeActivity.showIntent(mContext, picturePath, mParamsModel))
            2 -> mTurnFun.launch(SpaceCanvasActivity.showIntent(mContext, picturePath, mParamsModel))
            3 -> mTurnFun.launch(PsBlurActivity.showIntent(mContext, picturePath))
            4 -> mTurnFun.launch(PsTxtActivity.showIntent(mContext, picturePath))
            5 -> mTurnFun.launch(PsStickerActivity.showIntent(mContext, picturePath))
        }
    }
}
