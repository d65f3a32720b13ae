/*
 * Plays one video full screen in a JzvdStd player, using the path and title from the
 * MediaPickerPreviewParameter extra. Glide loads the same path as the poster shown until playback
 * starts. The companion show() launches the activity with the parameter under the key onCreate
 * reads, so the two keys must stay the same. Back presses go to the player first, and every player
 * is released when the activity pauses.
 */
package com.welrira.media.pickerplug.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.welrira.media.pickerplug.R
import com.welrira.media.pickerplug.model.MediaPickerPreviewParameter
import org.jetbrains.anko.startActivity

class PreviewVideoActivity : QMUIActivity() {

    private lateinit var mParameter: MediaPickerPreviewParameter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_picker_preview_video_activity)
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mParameter =
            intent.getParcelableExtra("MediaPickerPreviewOptions")
                ?: MediaPickerPreviewParameter()
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout)
                .setEnableSwipeBack(false)
        }
        // Unlike the image preview, the status bar is dark here whatever statusTheme says.
        QMUIStatusBarHelper.setStatusBarDarkMode(this)

        findViewById<QMUIAlphaImageButton>(R.id.mediaPicker_back).setOnClickListener {
            finish()
        }

        // FIT_CENTER keeps the whole poster frame visible instead of cropping it.
        findViewById<JzvdStd>(R.id.mediaPicker_video).posterImageView.scaleType =
            ImageView.ScaleType.FIT_CENTER
        Glide.with(this)
            .load(mParameter.path)
            .into(findViewById<JzvdStd>(R.id.mediaPicker_video).posterImageView)

        findViewById<JzvdStd>(R.id.mediaPicker_video).setUp(
            mParameter.path,
            mParameter.title
        )
        findViewById<JzvdStd>(R.id.mediaPicker_video).startVideoAfterPreloading()
    }

    override fun doOnBackPressed() {
        // The player gets the back press first, for example to leave its own fullscreen; only when
        // it returns false does the activity close.
        if (Jzvd.backPress()) {
            return
        }
        super.doOnBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }

    companion object {
        fun show(
            context: Context?,
            parameter: MediaPickerPreviewParameter
        ) {
            // A null context makes this call do nothing.
            context?.startActivity<PreviewVideoActivity>(
                "MediaPickerPreviewOptions" to parameter
            )
        }
    }
}
