/*
 * Runs a screen that lets the user pick images, videos or audio files from device storage and
 * returns the picks to the caller. onCreate reads the launch options into mParameter and styles
 * the status bar, top bar and page from them. It then builds a list or grid adapter and loads
 * media once storage access is granted, either at start or after returning from the settings page.
 * MediaUtils hands the loaded list to the adapter, which keeps the selection, and the confirm
 * button returns it with result code 4096. All audio rows share one MediaPlayer, and short tips
 * share one dialog field that a delayed task closes.
 */
package com.welrira.media.pickerplug.activity

import android.app.ActivityOptions
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.welrira.media.pickerplug.R
import com.welrira.media.pickerplug.adapter.BaseMediaPickerAdapter
import com.welrira.media.pickerplug.adapter.MediaPickerAdapter
import com.welrira.media.pickerplug.adapter.MediaPickerListener
import com.welrira.media.pickerplug.adapter.MediaPickerRowAdapter
import com.welrira.media.pickerplug.model.MediaModel
import com.welrira.media.pickerplug.model.MediaPickerParameter
import com.welrira.media.pickerplug.model.MediaPickerPreviewParameter
import com.welrira.media.pickerplug.utils.MediaUtils
import kotlinx.android.synthetic.main.media_picker_activity.*

class MediaPickerActivity : QMUIActivity(), MediaPickerListener {

    // Holds every option for the screen; it is lateinit, so initParameter must set it before any
    // other init step reads it.
    private lateinit var mParameter: MediaPickerParameter
    // The row or grid adapter, chosen by span count in initList; it holds the loaded items, the
    // picked models and the position of the row playing audio.
    private lateinit var mAdapter: BaseMediaPickerAdapter
    // Media-type label used in the title, the empty, minimum and maximum tips, and the permission
    // message; initTopBar overwrites it from mParameter.type.
    var mType = "图片"
    // Null whenever no audio is loaded; stopPlayAudio releases the player and clears this field,
    // so each start builds a fresh player.
    private var mMediaPlayer: MediaPlayer? = null
    // The tip currently open; showTip closes it before making a new one, so at most one tip dialog
    // is open at a time.
    private var mTipDialog: QMUITipDialog? = null

    // The order matters: parameters come first because every later step reads mParameter, and
    // initList must run before requestPermission because loading hands its results to mAdapter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_picker_activity)
        initParameter()
        initStatus()
        initTopBar()
        initPage()
        initList()
        requestPermission()
    }

    private fun initParameter() {
        // When no options are passed, a default MediaPickerParameter is used.
        mParameter = intent.getParcelableExtra("MediaPickerOptions")
            ?: MediaPickerParameter()
        val selectModels = intent.getParcelableArrayListExtra<MediaModel>("MediaPickerData")
        // Separate extras for preselected items and mime types replace the lists inside the
        // options only when they are non-empty; an absent or empty list keeps the options' own
        // values.
        if (!selectModels.isNullOrEmpty()) {
            mParameter.pickerData.clear()
            mParameter.pickerData.addAll(selectModels)
        }
        val mimeType = intent.getStringArrayListExtra("MediaPickerMimeType")
        if (!mimeType.isNullOrEmpty()) {
            mParameter.mimeTyp.clear()
            mParameter.mimeTyp.addAll(mimeType)
        }
    }

    private fun initStatus() {
        // Any value other than "Dark" gives the light status bar.
        if (mParameter.statusTheme == "Dark") {
            QMUIStatusBarHelper.setStatusBarDarkMode(this)
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this)
        }
    }

    private fun initTopBar() {
        // Type 2 and type 3 get their own labels; 1 and any other value get the default label.
        mType = when (mParameter.type) {
            2 -> "视频"
            3 -> "音频"
            else -> "图片"
        }

        if (mParameter.backText.isEmpty()) {
            // With no back text, the stock back arrow is used when backIcon is the library
            // default; any other icon goes into a custom image button with the back id.
            val backView = if (mParameter.backIcon == R.mipmap.media_picker_back) {
                mediaPicker_topBar.addLeftBackImageButton()
            } else {
                mediaPicker_topBar.addLeftImageButton(
                    mParameter.backIcon,
                    R.id.mediaPicker_topBar_back
                )
            }
            backView.setOnClickListener { finish() }
        } else {
            val backView =
                mediaPicker_topBar.addLeftTextButton(
                    mParameter.backText,
                    R.id.mediaPicker_topBar_back
                )
            // The colour is applied only when it differs from the default resource id, so the
            // button otherwise keeps its themed colours.
            if (mParameter.backTextColorRes != R.color.media_picker_topbar_text_btn_color) {
                backView.setTextColor(
                    ContextCompat.getColorStateList(this, mParameter.backTextColorRes)
                )
            }
            backView.setOnClickListener { finish() }
        }
        // An empty title is built from a fixed prefix plus mType, so type 2 shows the video label.
        val titleView = if (mParameter.title.isEmpty()) {
            mediaPicker_topBar.setTitle("选择" + mType)
        } else {
            mediaPicker_topBar.setTitle(mParameter.title)
        }
        val defaultTitleColor = ContextCompat.getColor(this, R.color.topBarTitle)
        val titleColor = ContextCompat.getColor(this, mParameter.titleColorRes)
        // Resolved colours are compared, not ids, so a different resource holding the same colour
        // leaves the title untouched.
        if (titleColor != defaultTitleColor) {
            titleView.setTextColor(titleColor)
        }

        // A nonzero sureIcon takes precedence over sureText; on the text path an empty text is
        // replaced by a default label and written back into mParameter.
        if (mParameter.sureIcon != 0) {
            val sureView =
                mediaPicker_topBar.addRightImageButton(mParameter.sureIcon, R.id.mediaPicker_topBar_sure)
            sureView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            sureView.setOnClickListener { sure() }
        } else {
            if (mParameter.sureText.isEmpty()) {
                mParameter.sureText = "确定"
            }
            val sureView =
                mediaPicker_topBar.addRightTextButton(mParameter.sureText, R.id.mediaPicker_topBar_sure)
            if (mParameter.sureTextColorRes != R.color.media_picker_topbar_text_btn_color) {
                sureView.setTextColor(
                    ContextCompat.getColorStateList(this, mParameter.sureTextColorRes)
                )
            }
            sureView.setOnClickListener { sure() }
        }

        // A background drawable takes precedence; the colour is applied only when there is no
        // drawable and the colour differs from the default.
        if (mParameter.topBarRes != 0) {
            mediaPicker_topBar.setBackgroundResource(mParameter.topBarRes)
        } else {
            if (mParameter.topBarColorRes != R.color.topBar) {
                mediaPicker_topBar.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        mParameter.topBarColorRes
                    )
                )
            }
        }
    }

    private fun initPage() {
        // When pageRes is 0 the page image is hidden, and a pageColor of -1 leaves the container's
        // background as it is.
        if (mParameter.pageRes != 0) {
            mediaPicker_pager.setImageResource(mParameter.pageRes)
        } else {
            mediaPicker_pager.visibility = View.GONE
            if (mParameter.pageColor != -1) {
                container_mediaPicker.setBackgroundColor(mParameter.pageColor)
            }
        }
        mediaPicker_loading.setTipColor(mParameter.tipColor)
        if (mParameter.progressColorRes != R.color.colorAccent) {
            mediaPicker_loading.setProgressColor(
                ContextCompat.getColor(this, mParameter.progressColorRes)
            )
        }
        if (mParameter.permissionBtnColorRes != R.color.colorAccent) {
            mediaPicker_loading.setPermissionBtnColor(
                ContextCompat.getColor(this, mParameter.permissionBtnColorRes)
            )
        }
        if (mParameter.permissionBtnBorderColorRes != R.color.colorAccent) {
            mediaPicker_loading.setPermissionBtnBorderColor(
                ContextCompat.getColor(this, mParameter.permissionBtnBorderColorRes)
            )
        }
        // The button asks again only when neither storage permission is granted. The dialog's
        // grant action opens the system page for MANAGE_EXTERNAL_STORAGE, and its return is
        // handled in onActivityResult. If either permission is already granted, media loads at
        // once.
        mediaPicker_loading.setPermissionBtnClickListener {
            if (!XXPermissions.isGranted(
                    this,
                    Permission.MANAGE_EXTERNAL_STORAGE
                ) && !XXPermissions.isGranted(this, Permission.WRITE_EXTERNAL_STORAGE)
            ) {
                QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("使用该功能需要以下权限：")
                    .setMessage("存储权限/照片权限说明:用于在添加本地" + mType + "场景中读取和写入相册和文件内容")
                    .addAction("取消") { dialog: QMUIDialog, index: Int -> dialog.dismiss() }
                    .addAction(
                        0,
                        "授权",
                        QMUIDialogAction.ACTION_PROP_NEGATIVE
                    ) { dialog: QMUIDialog, index: Int ->
                        XXPermissions.startPermissionActivity(
                            this,
                            arrayOf(Permission.MANAGE_EXTERNAL_STORAGE)
                        )
                        dialog.dismiss()
                    }
                    .show()
            } else {
                initMedia()
            }
        }
    }

    private fun initList() {
        // Clamps the span count into 1..5, so 0 becomes 1 and 8 becomes 5; 1 gives a linear list
        // with the row adapter, and 2 to 5 give a grid.
        if (mParameter.spanCount < 1) {
            mParameter.spanCount = 1
        }
        if (mParameter.spanCount > 5) {
            mParameter.spanCount = 5
        }
        mAdapter = if (mParameter.spanCount == 1) {
            mediaPicker_recycler.layoutManager = LinearLayoutManager(this)
            MediaPickerRowAdapter(mParameter, this)
        } else {
            mediaPicker_recycler.layoutManager = GridLayoutManager(this, mParameter.spanCount)
            MediaPickerAdapter(mParameter, this)
        }
        (mediaPicker_recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        mediaPicker_recycler.adapter = mAdapter
    }

    private fun requestPermission() {
        // At start only MANAGE_EXTERNAL_STORAGE is checked; without it the loading view shows the
        // permission prompt instead of loading.
        if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
            initMedia()
        } else {
            mediaPicker_loading.showPermission()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Returning from the permission settings page
            XXPermissions.REQUEST_CODE -> {
                // On return from settings the loading view switches back to the spinner before
                // reloading; if access is still missing, the permission prompt stays.
                if (XXPermissions.isGranted(this, Permission.MANAGE_EXTERNAL_STORAGE)) {
                    mediaPicker_loading.showLoading()
                    initMedia()
                }
            }
        }
    }

    // Dispatches on mParameter.type: 2 loads video, 3 loads audio, and 1 or any unknown value
    // loads images.
    fun initMedia() {
        when (mParameter.type) {
            1 -> {
                loadImage()
            }
            2 -> {
                loadVideo()
            }
            3 -> {
                loadAudio()
            }
            else -> {
                loadImage()
            }
        }
    }

    // The three loaders differ only in which MediaUtils query they call. An empty result shows a
    // "none" tip built with mType; otherwise the loading view hides and the adapter's data is
    // replaced.
    private fun loadImage() {
        val mimeType = mParameter.mimeTyp
        val minFileSize: Int = mParameter.minSize
        val maxFileSize: Int = mParameter.maxSize
        val folder = mParameter.folder
        MediaUtils.loadImage(this, mimeType, minFileSize, maxFileSize, folder) {
            if (it.isEmpty()) {
                mediaPicker_loading.showTip("暂无" + mType)
            } else {
                mediaPicker_loading.hide()
                mAdapter.setNewInstance(it)
            }
        }
    }

    // Same flow as loadImage, but it queries video files.
    private fun loadVideo() {
        val mimeType = mParameter.mimeTyp
        val minFileSize: Int = mParameter.minSize
        val maxFileSize: Int = mParameter.maxSize
        val folder = mParameter.folder
        MediaUtils.loadVideo(this, mimeType, minFileSize, maxFileSize, folder) {
            if (it.isEmpty()) {
                mediaPicker_loading.showTip("暂无" + mType)
            } else {
                mediaPicker_loading.hide()
                mAdapter.setNewInstance(it)
            }
        }
    }

    // Same flow as loadImage, but it queries audio files.
    private fun loadAudio() {
        val mimeType = mParameter.mimeTyp
        val minFileSize: Int = mParameter.minSize
        val maxFileSize: Int = mParameter.maxSize
        val folder = mParameter.folder
        MediaUtils.loadAudio(this, mimeType, minFileSize, maxFileSize, folder) {
            if (it.isEmpty()) {
                mediaPicker_loading.showTip("暂无" + mType)
            } else {
                mediaPicker_loading.hide()
                mAdapter.setNewInstance(it)
            }
        }
    }

    private fun sure() {
        // Confirming with fewer picks than mParameter.min shows a tip and keeps the screen open;
        // for example, min 2 with 1 picked is blocked, while min 0 always passes.
        if (mParameter.min > mAdapter.getPickerSize()) {
            showTip("最少" + mParameter.min + getUnit() + mType)
            return
        }
        val intent = Intent()
        intent.putExtra("MediaPickerData", mAdapter.getPickerModel())
        // The caller reads result code 4096 and the picked models under "MediaPickerData", the
        // same key used for preselected input.
        setResult(4096, intent)
        finish()
    }

    // An image opens with a shared-element transition named "sharedView", a video opens its
    // preview screen, and audio toggles playback; any other type does nothing.
    override fun onPreview(view: View, model: MediaModel) {
        val previewParameter =
            MediaPickerPreviewParameter().statusTheme(mParameter.statusTheme).path(model.path)
        when (model.type) {
            1 -> {
                val intent = Intent(this, PreviewImageActivity::class.java)
                intent.putExtra("MediaPickerPreviewOptions", previewParameter)
                val options = ActivityOptions.makeSceneTransitionAnimation(this, view, "sharedView")
                startActivity(intent, options.toBundle())
            }
            2 -> {
                PreviewVideoActivity.show(this, previewParameter)
            }
            3 -> {
                // Tapping the row that is playing stops it and clears the highlight; tapping any
                // other audio row, or the same row when nothing plays, starts that file instead.
                if (mMediaPlayer != null && mMediaPlayer!!.isPlaying
                    && mAdapter.getPlayAudioPosition() == mAdapter.getItemPosition(model)
                ) {
                    stopPlayAudio()
                    mAdapter.updatePlayAudioPosition(-1)
                } else {
                    startPlayAudio(model)
                }
            }
        }
    }

    private fun startPlayAudio(pickerModel: MediaModel) {
        try {
            // The previous player is released first, so only one file ever plays.
            stopPlayAudio()
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.setDataSource(pickerModel.path)
            mMediaPlayer?.setOnPreparedListener { mediaPlayer: MediaPlayer ->
                mediaPlayer.start()
            }
            // Completion clears the row highlight but keeps the player until the next stop.
            mMediaPlayer?.setOnCompletionListener { mediaPlayer: MediaPlayer? ->
                mAdapter.updatePlayAudioPosition(-1)
            }
            mMediaPlayer?.isLooping = false
            // prepare blocks until the file is ready; the row is marked as playing only if neither
            // setDataSource nor prepare throws.
            mMediaPlayer?.prepare()
            mAdapter.updatePlayAudioPosition(mAdapter.getItemPosition(pickerModel))
        } catch (e: Exception) {
            // On any failure the half-built player is released and no row is shown as playing.
            e.printStackTrace()
            stopPlayAudio()
            mAdapter.updatePlayAudioPosition(-1)
        }
    }

    private fun stopPlayAudio() {
        // With no player each call is skipped, so this can run before the first playback and more
        // than once.
        mMediaPlayer?.stop()
        mMediaPlayer?.reset()
        mMediaPlayer?.release()
        mMediaPlayer = null
    }

    override fun showMaxTip() {
        showTip("最多" + mParameter.max + getUnit() + mType)
    }

    // Type 1 uses one counting word and every other type uses another, so count tips read right
    // for each media kind.
    private fun getUnit(): String = if (mParameter.type == 1) "张" else "个"

    private fun showTip(msg: String) {
        dissmissTip()
        mTipDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
            .setTipWord(msg)
            .create()
        mTipDialog?.show()
        // Only this tip is closed then, not a newer one shown since.
        val tip = mTipDialog
        // Closes the tip after 1000 ms on the main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            if (mTipDialog == tip) dissmissTip()
        }, 1000)
    }

    private fun dissmissTip() {
        // Only a tip that is still showing is dismissed and cleared; otherwise the field keeps its
        // value until the next showTip.
        if (mTipDialog != null && mTipDialog!!.isShowing) {
            mTipDialog?.dismiss()
            mTipDialog = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback stops and the player is released whenever the screen leaves the foreground, so
        // audio never keeps playing in the background; no row shows as playing on return.
        stopPlayAudio()
        mAdapter.updatePlayAudioPosition(-1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any open tip so that none stays attached once the screen is gone.
        dissmissTip()
    }
}
