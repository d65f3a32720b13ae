/*
 * Runs a camera screen that restores the saved aspect ratio, countdown, filter and back/front
 * choice from one SharedPreferences file and writes each change back to it. The preview view
 * (mCameraView2) is created only in permissionSuc, posted to the container so the layout is
 * measured first. Until then mCameraView2 is null, and every use of it is null-guarded. A photo
 * goes takePhoto, then optionally the CountdownView's onFinish, then the engine's takePicture,
 * then onTakePhoto, which saves a JPG, opens PsActivity and finishes. Nearly every control first
 * closes the filter panel through switchFilter(false).
 */
package com.garreza.pchart.artifact.ui.second

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.garreza.pchart.artifact.ad.AdActivity
import com.garreza.pchart.artifact.adapter.CameraFilterAdapter
import com.garreza.pchart.artifact.model.RefreshMainEvent
import com.garreza.pchart.artifact.util.ImageUtils
import com.garreza.pchart.artifact.util.SharedPreferencesUtils
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.welrira.media.pickerplug.model.MediaPickerParameter
import com.welrira.media.pickerplug.result.contract.MediaPickerContract
import com.zero.magicshow.common.iface.InitFilterListener
import com.zero.magicshow.common.iface.TakePhotoListener
import com.zero.magicshow.core.camera.CameraEngine2
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.CameraFocusView
import com.zero.magicshow.core.widget.MagicCameraView2
import com.zero.magicshow.widget.CountdownView
import org.greenrobot.eventbus.EventBus
import parkour.kupao.wallpapers.R

@SuppressLint("all")
class CameraActivity : AdActivity() {

    /**
     * Aspect ratio selector persisted under cameraSize: 0 is 9:16, 2 is 3:4 and 3 is 1:1. The
     * value 1 is never set.
     */
    private var mSizeType = 0
    private lateinit var mSpUtils: SharedPreferencesUtils
    /**
     * Name of the preferences file opened in cameraConfig. The keys below are read and written in
     * it.
     */
    private val cameraSp = "sp_camear"
    private val cameraSize = "camera_size"
    internal val cameraIsBack = "camera_is_back"
    internal val cameraFilter = "camera_filter"
    private val cameraCountDown = "camera_count_down"

    /**
     * Stays null until the runnable posted by permissionSuc runs, so each caller checks it before
     * use.
     */
    internal var mCameraView2: MagicCameraView2? = null
    /**
     * Countdown seconds: only 0 (capture at once) or 3, toggled by updateCountDown and persisted
     * under cameraCountDown.
     */
    internal var mCountDown = 0
    private lateinit var mFilterAdapter: CameraFilterAdapter

    /**
     * cameraConfig must run first because it creates mSpUtils, which initFilter reads. The camera
     * itself is built later, in permissionSuc, once the permission request succeeds.
     */
    override fun init() {
        showSecondPageAd_TwoBanner(findViewById<FrameLayout>(R.id.bannerView),findViewById<FrameLayout>(R.id.bannerView2))
        cameraConfig()
        initFilter()
        initClickListener()

        requestPermission(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)
    }

    private fun cameraConfig() {
        //sp 配置
        mSpUtils = SharedPreferencesUtils(this, cameraSp)
        //size 配置
        mSizeType = mSpUtils.getValue(cameraSize, mSizeType)
        // Type 0 has no branch, so the container keeps the constraints from the layout file.
        // size916 is only applied when the user picks 9:16 from the popup.
        when (mSizeType) {
            2 -> size(3, 4, R.mipmap.ic_camera_size2)
            3 -> size(1, 1, R.mipmap.ic_camera_size3)
        }

        //倒计时
        mCountDown = mSpUtils.getValue(cameraCountDown, mCountDown)
        // With 0 the countdown view is left without a label.
        if (mCountDown == 3) {
            findViewById<CountdownView>(R.id.count_down).setSecond(mCountDown.toString())
        }

        //点击对焦
        findViewById<View>(R.id.fl_camera).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    // Any tap on the preview also closes the filter panel.
                    switchFilter(false)
                    if (mCameraView2 != null) {
                        findViewById<CameraFocusView>(R.id.camera_focus_view).setTouchFoucusRect(motionEvent.x, motionEvent.y)
                        if (mCameraView2?.getCameraEngine2() != null) {
                            // Focus is computed from the focus view's size and the touch point.
                            // The drawn focus rectangle is cleared when the engine reports
                            // completion.
                            mCameraView2?.getCameraEngine2()!!.clickFocus(findViewById<CameraFocusView>(R.id.camera_focus_view).width,
                                findViewById<CameraFocusView>(R.id.camera_focus_view).height,
                                motionEvent.x, motionEvent.y, object : CameraEngine2.OnFocusCompleteListener {
                                    override fun OnFocusComplete() {
                                        findViewById<CameraFocusView>(R.id.camera_focus_view).disDrawTouchFocusRect()
                                    }
                                })
                        }
                    }
                }
                // Not consuming ACTION_DOWN means Android sends no later events of that gesture to
                // this listener. Only the first touch of each gesture sets focus.
                return false
            }
        })
    }

    /**
     * 滤镜
     */
    private fun initFilter() {
        // -1 stands for the original, unfiltered image. Any other value is an adapter position.
        val filterIndex = mSpUtils.getValue(cameraFilter, -1)
        //设置滤镜
        mFilterAdapter = CameraFilterAdapter(filterIndex)
        mFilterAdapter.setOnItemClickListener { adapter, view, position ->
            if (mFilterAdapter.updateCheckPosition(position)) {
                mCameraView2?.setFilter(mFilterAdapter.getItem(position))
                findViewById<QMUIRadiusImageView2>(R.id.qiv2_filter_original_check).visibility =
                    View.GONE
                // A position is stored, not a filter type. onInitFilter maps it back with getItem,
                // so the adapter's item order has to stay the same between launches.
                mSpUtils.putValue(cameraFilter, position)
            }
        }
        findViewById<RecyclerView>(R.id.recycler_camera_filter).run {
            layoutManager = LinearLayoutManager(this@CameraActivity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mFilterAdapter
        }
        if (filterIndex != -1) findViewById<QMUIRadiusImageView2>(R.id.qiv2_filter_original_check).visibility =
            View.GONE
        // Choosing "original" shows its own check mark, clears the adapter's check (-1), removes
        // the filter and saves -1.
        findViewById<QMUIRadiusImageView2>(R.id.qiv2_filter_original).setOnClickListener {
            findViewById<QMUIRadiusImageView2>(R.id.qiv2_filter_original_check).visibility =
                View.VISIBLE
            mFilterAdapter.updateCheckPosition(-1)
            mCameraView2?.setFilter(MagicFilterType.NONE)
            mSpUtils.putValue(cameraFilter, -1)
        }
    }

    /**
     * 比例 9:16
     */
    private fun size916() {
        //设置比例
        mCameraView2?.setRatio(16 / 9f)
        val lp = findViewById<FrameLayout>(R.id.fl_camera_container).layoutParams as ConstraintLayout.LayoutParams
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        // Only the top is constrained, so the 9:16 frame hangs from the top. size() constrains
        // both edges and centres its frame.
        lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        lp.dimensionRatio = "9:16"
        // A height of 0 means match-constraint, so dimensionRatio derives the height from the
        // width.
        lp.height = 0
        findViewById<FrameLayout>(R.id.fl_camera_container).layoutParams = lp
        findViewById<QMUIAlphaImageButton>(R.id.qib_size).setImageResource(R.mipmap.ic_camera_size1)
    }

    private fun size(ratioW: Int, ratioH: Int, icon: Int) {
        //设置比例
        mCameraView2?.setRatio(ratioH / ratioW.toFloat())
        val lp = findViewById<FrameLayout>(R.id.fl_camera_container).layoutParams as ConstraintLayout.LayoutParams
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        lp.dimensionRatio = "$ratioW:$ratioH"
        lp.height = 0
        findViewById<FrameLayout>(R.id.fl_camera_container).layoutParams = lp
        findViewById<QMUIAlphaImageButton>(R.id.qib_size).setImageResource(icon)
    }


    private fun initClickListener() {
        // 尺寸
        findViewById<QMUIAlphaImageButton>(R.id.qib_size).setOnClickListener { updateSize() }
        // 倒计时
        findViewById<QMUIAlphaTextView>(R.id.qib_count_down).setOnClickListener { updateCountDown() }
        // 倒计时监听
        findViewById<CountdownView>(R.id.count_down).setListener(object : CountdownView.Listener {
            // When the countdown ends, the photo is taken. With no camera engine, the shutter that
            // takePhoto disabled is re-enabled here, since no photo callback will do it.
            override fun onFinish() {
                if (mCameraView2 != null && mCameraView2?.getCameraEngine2() != null) {
                    mCameraView2?.getCameraEngine2()!!.takePicture()
                } else {
                    findViewById<QMUIAlphaImageButton>(R.id.qib_take_photo).isClickable = true
                }
            }
        })
        //闪燈
        findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setOnClickListener { switchFlash() }
        //切換相機
        findViewById<QMUIAlphaImageButton>(R.id.qib_switch).setOnClickListener { switchCamera() }
        //返回
        findViewById<QMUIAlphaImageButton>(R.id.qib_back).setOnClickListener { doOnBackPressed() }
        //相册
        val pickerPicture = registerForActivityResult(
            MediaPickerContract()
        ) { result ->
            if (result.isPicker) {
                // A picked image goes to PsActivity by its first path, and this screen closes.
                PsActivity.show(this@CameraActivity, result.firstPath).also { finish() }
            }
        }
        findViewById<QMUIAlphaTextView>(R.id.qib_album).setOnClickListener {
            switchFilter(false)
            pickerPicture.launch(
                MediaPickerParameter().statusThemeDark()
                    .pageColor(ContextCompat.getColor(mContext, R.color.topBar))
            )
        }
        //拍照
        findViewById<QMUIAlphaImageButton>(R.id.qib_take_photo).setOnClickListener { takePhoto() }
        // 滤镜
        findViewById<QMUIAlphaTextView>(R.id.qib_filter).setOnClickListener {
            // Toggles the filter panel from its current visibility.
            switchFilter(findViewById<ConstraintLayout>(R.id.cl_filter).visibility != View.VISIBLE)
        }
        // 网格
        findViewById<QMUIAlphaTextView>(R.id.grid).setOnClickListener {
            // Toggles the grid overlay between GONE and VISIBLE.
            val visible = findViewById<ImageView>(R.id.iv_wg).visibility == View.GONE
            findViewById<ImageView>(R.id.iv_wg).visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun updateSize() {
        switchFilter(false)
        // Popup width and height of 60 dp and 70 dp are converted to pixels for this display.
        val popup = QMUIPopups.quickAction(mContext, QMUIDisplayHelper.dp2px(mContext, 60), QMUIDisplayHelper.dp2px(mContext, 70))
        popup.borderColor(Color.WHITE)
        popup.bgColor(Color.WHITE)
        popup.radius(QMUIDisplayHelper.dp2px(mContext, 5))
        popup.skinManager(QMUISkinManager.defaultInstance(mContext))
        popup.shadow(false)

        val action1 = QMUIQuickAction.Action()
        action1.icon(R.mipmap.ic_camera_size1)
        // Each of the three actions dismisses the popup. It does nothing more if its ratio is
        // already active. Otherwise it stores the new type and relayouts.
        action1.onClick { quickAction, action, position ->
            quickAction.dismiss()
            if (mSizeType == 0) return@onClick
            mSizeType = 0
            mSpUtils.putValue(cameraSize, mSizeType)
            size916()
        }
        popup.addAction(action1)

        val action2 = QMUIQuickAction.Action()
        action2.icon(R.mipmap.ic_camera_size2)
        action2.onClick { quickAction, action, position ->
            quickAction.dismiss()
            if (mSizeType == 2) return@onClick
            mSizeType = 2
            mSpUtils.putValue(cameraSize, mSizeType)
            size(3, 4, R.mipmap.ic_camera_size2)
        }
        popup.addAction(action2)

        val action3 = QMUIQuickAction.Action()
        action3.icon(R.mipmap.ic_camera_size3)
        action3.onClick { quickAction, action, position ->
            quickAction.dismiss()
            if (mSizeType == 3) return@onClick
            mSizeType = 3
            mSpUtils.putValue(cameraSize, mSizeType)
            size(1, 1, R.mipmap.ic_camera_size3)
        }
        popup.addAction(action3)
        popup.show(findViewById<QMUIAlphaImageButton>(R.id.qib_size))
    }

    /**
     * 倒计時
     */
    private fun updateCountDown() {
        switchFilter(false)
        if (mCountDown == 0) {
            mCountDown = 3
            findViewById<CountdownView>(R.id.count_down).setSecond("3")
            mSpUtils.putValue(cameraCountDown, mCountDown)
        } else {
            mCountDown = 0
            findViewById<CountdownView>(R.id.count_down).setSecond("")
            mSpUtils.putValue(cameraCountDown, mCountDown)
        }
    }

    /**
     * 閃燈
     */
    private fun switchFlash() {
        switchFilter(false)
        // The button's selected state becomes whatever the engine's switchFlash returns for the
        // requested opposite state. It is false when there is no engine. For example, if the
        // button is unselected, true is requested, and the button stays unselected if the engine
        // returns false.
        findViewById<QMUIAlphaImageButton>(R.id.qib_flash).isSelected =
            (mCameraView2 != null && mCameraView2?.getCameraEngine2() != null
                    && mCameraView2?.getCameraEngine2()!!.switchFlash(!findViewById<QMUIAlphaImageButton>(R.id.qib_flash).isSelected))
        // The icon follows the resulting state rather than the requested one.
        if (findViewById<QMUIAlphaImageButton>(R.id.qib_flash).isSelected) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setImageResource(R.mipmap.ic_camera_flash)
        } else {
            findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setImageResource(R.mipmap.ic_camera_flash_f)
        }
    }

    /**
     * 切換相機
     */
    private fun switchCamera() {
        // If the flash is on, performClick runs switchFlash, which turns it off and also closes
        // the filter panel. Otherwise the panel is closed directly.
        if (findViewById<QMUIAlphaImageButton>(R.id.qib_flash).isSelected) {
            findViewById<QMUIAlphaImageButton>(R.id.qib_flash).performClick() //恢復閃光燈
        } else {
            switchFilter(false)
        }
        // The stored flag is the negation of a true result. A false or null result (no camera
        // view) stores true for cameraIsBack.
        val isFrontCamera = mCameraView2?.switchCamera()
        mSpUtils.putValue(cameraIsBack, isFrontCamera != true)
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        switchFilter(false)
        // The shutter stays disabled until onTakePhoto's UI runnable, the countdown's onFinish
        // fallback or the no-engine branch below re-enables it. This stops a second capture from
        // starting.
        findViewById<QMUIAlphaImageButton>(R.id.qib_take_photo).isClickable = false
        if (mCountDown > 0) {
            // The capture itself happens in the CountdownView listener's onFinish.
            findViewById<CountdownView>(R.id.count_down).downSecond(mCountDown)
        } else {
            if (mCameraView2 != null && mCameraView2?.getCameraEngine2() != null) {
                mCameraView2?.getCameraEngine2()!!.takePicture()
            } else {
                // No camera yet, so no photo will come back to re-enable the shutter.
                findViewById<QMUIAlphaImageButton>(R.id.qib_take_photo).isClickable = true
            }
        }
    }

    internal fun switchFilter(show: Boolean) {
        if (show) {
            findViewById<ConstraintLayout>(R.id.cl_filter).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_filter).visibility = View.GONE
        }
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        // After returning from system settings, both permissions are checked again. The camera is
        // built only if both are granted.
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            permissionSuc()
        }
    }

    override fun permissionSuc() {
        super.permissionSuc()
        // Posting delays the work until after layout, so fl_camera has a real width and height for
        // the ratio below.
        findViewById<FrameLayout>(R.id.fl_camera_container).post(object : Runnable {
            override fun run() {
                // Clearing first means a repeated permissionSuc replaces the preview instead of
                // stacking a second camera view.
                findViewById<FrameLayout>(R.id.fl_camera).removeAllViews()
                mCameraView2 = MagicCameraView2(this@CameraActivity)
                mCameraView2?.setZOrderOnTop(false)
                // Ratio is height over width of the measured frame. For example, 1600 by 900
                // pixels gives about 1.78.
                mCameraView2?.setRatio(findViewById<FrameLayout>(R.id.fl_camera).height.toFloat() / findViewById<FrameLayout>(R.id.fl_camera).width)
                mCameraView2?.setIsBackCamera(mSpUtils.getValue(cameraIsBack, true))
                mCameraView2?.setInitFilterListener(object : InitFilterListener {
                    // The saved filter position is applied when the view reports its filters are
                    // ready, rather than while the view is being set up here.
                    override fun onInitFilter() {
                        val filterIndex = mSpUtils.getValue(cameraFilter, -1)
                        if (filterIndex != -1)
                            mCameraView2?.setFilter(mFilterAdapter.getItem(filterIndex))
                    }
                })
                mCameraView2?.setTakePhotoListener(object : TakePhotoListener {
                    // UI changes are wrapped in runOnUiThread, and saveBitmapJPG runs on whichever
                    // thread delivers the photo, between the two posts. The flash is reset to off
                    // before saving.
                    override fun onTakePhoto(bitmap: Bitmap) {
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                //相機這一塊的閃光燈恢復
                                findViewById<QMUIAlphaImageButton>(R.id.qib_flash).isSelected = false
                                findViewById<QMUIAlphaImageButton>(R.id.qib_flash).setImageResource(R.mipmap.ic_camera_flash_off)
                            }
                        })
                        val savePath = ImageUtils.saveBitmapJPG(this@CameraActivity, bitmap)
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                //相機這一塊的拍攝恢復
                                findViewById<QMUIAlphaImageButton>(R.id.qib_take_photo).isClickable = true
                                // The countdown label is set back to the stored seconds, ready for
                                // the next capture.
                                if (mCountDown > 0) findViewById<CountdownView>(R.id.count_down).setSecond(mCountDown.toString())

                                // The saved photo opens in PsActivity. RefreshMainEvent is posted
                                // on the default EventBus, then this screen finishes.
                                PsActivity.show(this@CameraActivity, savePath)
                                EventBus.getDefault().post(RefreshMainEvent())
                                finish()
                            }
                        })
                    }
                })
                findViewById<FrameLayout>(R.id.fl_camera).addView(mCameraView2)
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_camera
    }

    /**
     * Back first closes an open filter panel. Only when the panel is hidden does the normal back
     * handling run.
     */
    override fun doOnBackPressed() {
        if (findViewById<ConstraintLayout>(R.id.cl_filter).visibility == View.VISIBLE) {
            switchFilter(false)
            return
        }
        super.doOnBackPressed()
    }

}
