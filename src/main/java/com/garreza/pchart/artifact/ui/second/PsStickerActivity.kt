/*
 * Lets the user place stickers over a loaded picture and then save the merged result as a JPEG.
 * init loads the picture and sizes the image view and the sticker overlay to the same aspect-fit
 * rectangle. It also wires a horizontal category strip and a five-column sticker grid. Category
 * taps swap the grid contents and slide the panel in, while hideSticker closes it. Some stickers
 * are added at once; others are added only after a video ad closes, with the tapped position held
 * in mClickPosition until that callback. Confirming renders the overlay, combines it with the
 * picture on a background thread and opens the save screen.
 */
package com.garreza.pchart.artifact.ui.second

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import parkour.kupao.wallpapers.R
import com.garreza.pchart.artifact.adapter.StickerAdapter
import com.garreza.pchart.artifact.adapter.StickerTypeAdapter
import com.garreza.pchart.artifact.model.StickerModel
import com.garreza.pchart.artifact.space.GridSpaceItemDecoration
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.util.ImageUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.welrira.media.pickerplug.model.MediaPickerParameter
import com.welrira.media.pickerplug.result.MediaPickerResult
import com.welrira.media.pickerplug.result.contract.MediaPickerContract
import com.zero.magicshow.stickers.StickerUtils
import kotlinx.android.synthetic.main.activity_ps_sticker.*
import kotlin.concurrent.thread

class PsStickerActivity : PsBaseActivity() {
    companion object {
        /**
         * The picture string travels to the new screen under the "Picture" extra key.
         */
        fun showIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsStickerActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }
    }

    private lateinit var mStickerTypeAdapter: StickerTypeAdapter
    private lateinit var mStickerAdapter: StickerAdapter

    private lateinit var pickerMedia: ActivityResultLauncher<MediaPickerParameter>
    override fun init() {
        // When initPicture returns true, init stops before any top bar, list or picker setup.
        if (initPicture()) return
        topBar.setTitle("贴纸")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(parkour.kupao.wallpapers.R.mipmap.ic_ps_sure, parkour.kupao.wallpapers.R.id.top_bar_right_image)
                .setOnClickListener { onSureClick() }
        loadPictureBitmap({ bitmap -> showPicture(bitmap) }, { showNormalTip(topBar, "图片错误") })
        initSticker()
        // A picker result is used only when isPicker is true, and then only its first path is
        // added to the overlay.
        pickerMedia = registerForActivityResult(MediaPickerContract()) { result: MediaPickerResult ->
            if (result.isPicker) {
                StickerUtils.addSticker2(sticker, result.firstPath)
            }
        }
        findViewById<QMUIAlphaImageButton>(R.id.local).setOnClickListener {
            pickerMedia.launch(MediaPickerParameter().image())
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun showPicture(resource: Bitmap) {
        // Posted so that fl_picture has been measured, because its width and height read before
        // layout would be zero.
        fl_picture.post {
            val layoutParams = image.getLayoutParams()
            val scale = resource.width.toFloat() / resource.height
            // Aspect-fit example: a 2000x1000 bitmap (scale 2.0) in a 1080x1200 frame (ratio 0.9)
            // takes the first branch, giving 1080x540. A taller bitmap fills the frame height
            // instead, and its width becomes height times scale.
            if (scale > fl_picture.width.toFloat() / fl_picture.height) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / scale).toInt()
            } else {
                layoutParams.width = (fl_picture.height * scale).toInt()
                layoutParams.height = fl_picture.height
            }
            image.setLayoutParams(layoutParams)
            image.setImageBitmap(resource)
            // The overlay gets the displayed image's exact size, so stickers lie over the picture
            // area only.
            val layoutParams1 = sticker.getLayoutParams()
            layoutParams1.width = layoutParams.width
            layoutParams1.height = layoutParams.height
            sticker.layoutParams = layoutParams1
        }
    }

    private fun initSticker() {
        mStickerTypeAdapter = StickerTypeAdapter()
        mStickerTypeAdapter.setOnItemClickListener { _, _, position ->
            if (mStickerTypeAdapter.baseCheckPosition == position) {
                hideSticker()
            } else {
                mStickerTypeAdapter.updateCheckPosition(position)
                // Only positions 0 to 3 load data; any other position leaves the previous grid
                // contents.
                when (position) {
                    0 -> mStickerAdapter.setNewInstance(StickerModel.getStickerModel1())
                    1 -> mStickerAdapter.setNewInstance(StickerModel.getStickerModel2())
                    2 -> mStickerAdapter.setNewInstance(StickerModel.getStickerModel3())
                    3 -> mStickerAdapter.setNewInstance(StickerModel.getStickerModel4())
                }
                // Slides in only when the panel is hidden, so switching categories while it is
                // open just swaps the list.
                if (fl_sticker.visibility != View.VISIBLE) {
                    QMUIViewHelper.slideIn(fl_sticker, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
                }
            }
        }
        recycler_sticker_type.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_sticker_type.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_sticker_type.adapter = mStickerTypeAdapter

        mStickerAdapter = StickerAdapter()
        mStickerAdapter.setOnItemClickListener { _, _, position: Int ->
            // The first three stickers of the first category are added directly; the rest need a video ad first
            if (mStickerTypeAdapter.baseCheckPosition == 0 && position < 3) {
                StickerUtils.addSticker(sticker, mStickerAdapter.getItem(position).checkIcon)
                hideSticker()
            } else {
                // The position is kept so that adCloseCallBack can add the sticker at that
                // position in the grid once the ad closes.
                mClickPosition = position
                showVideoAd()
            }
        }
        recycler_sticker.layoutManager = GridLayoutManager(this, 5)
        recycler_sticker.addItemDecoration(GridSpaceItemDecoration(5, QMUIDisplayHelper.dp2px(mContext, 2), QMUIDisplayHelper.dp2px(mContext, 2)))
        recycler_sticker.adapter = mStickerAdapter

        qib_fold.setOnClickListener { hideSticker() }
    }

    /**
     * Returns false when it actually hid the panel and true when the panel was already hidden.
     * doOnBackPressed uses this, so the first back press only closes the panel.
     */
    private fun hideSticker(): Boolean {
        if (fl_sticker.visibility == View.VISIBLE) {
            mStickerTypeAdapter.updateCheckPosition(-1)
            QMUIViewHelper.slideOut(fl_sticker, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
            return false
        }
        return true
    }

    override fun doOnBackPressed() {
        if (hideSticker()) super.doOnBackPressed()
    }

    private var mClickPosition = -1
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // -1 means no sticker is pending, so closing an ad that was not started from the grid adds
        // nothing.
        if (mClickPosition == -1) return
        topBar.post {
            StickerUtils.addSticker(sticker, mStickerAdapter.getItem(mClickPosition).checkIcon)
            // Reset after adding, so a later ad close does not add the same sticker again.
            mClickPosition = -1
            hideSticker()
        }
    }

    private fun onSureClick() {
        // With no stickers placed, the screen closes without writing any file.
        if (sticker.isNoneSticker) finish()
        else {
            // Nothing to merge into while the picture has not loaded.
            val dw = image.drawable as? BitmapDrawable ?: return
            sticker.isLocked = true
            showLoadingC()
            // Rendering the overlay, combining and JPEG encoding run on a worker thread. The
            // loading hide and the navigation go back to the UI thread.
            thread {
                val resultPath = ImageUtils.saveBitmapJPG(mContext, ImageUtils.combineBitmap(dw.bitmap, sticker.createBitmap()), App.getContext().getCacheTempPath())
                Log.d("TAG", "path:$resultPath")
                runOnUiThread {
                    hideLoading()
                    PsSaveActivity.show(mActivity, resultPath)
                    finish()
                }
            }
        }
    }

    override fun getContentViewId(): Int = parkour.kupao.wallpapers.R.layout.activity_ps_sticker
}
