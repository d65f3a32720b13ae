/*
 * Shows one image full screen from the path in the MediaPickerPreviewParameter extra, loading it
 * with Glide into a zoomable PhotoView and closing on a tap. If the extra is absent, a default
 * parameter is used instead, and its statusTheme picks the status bar mode.
 */
package com.welrira.media.pickerplug.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.arch.SwipeBackLayout
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.welrira.media.pickerplug.R
import com.welrira.media.pickerplug.model.MediaPickerPreviewParameter

class PreviewImageActivity : QMUIActivity() {

    private lateinit var mParameter: MediaPickerPreviewParameter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.media_picker_preview_image_activity)
        // Makes the window fill the screen in both directions, whatever size the theme would give
        // it.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mParameter =
            intent.getParcelableExtra("MediaPickerPreviewOptions")
                ?: MediaPickerPreviewParameter()
        // Swipe-back would conflict with dragging/zooming the photo
        if ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) is SwipeBackLayout) {
            ((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0) as SwipeBackLayout)
                .setEnableSwipeBack(false)
        }
        // Only the exact string "Dark" selects dark mode; any other value gets light mode.
        if (mParameter.statusTheme == "Dark") {
            QMUIStatusBarHelper.setStatusBarDarkMode(this)
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this)
        }
        Glide.with(this)
            .load(mParameter.path)
            .into(findViewById<PhotoView>(R.id.mediaPicker_photo_view))
        findViewById<PhotoView>(R.id.mediaPicker_photo_view).setOnClickListener {
            // Runs the return transition if the activity was entered with one, and otherwise just
            // finishes.
            ActivityCompat.finishAfterTransition(this)
        }
    }

}
