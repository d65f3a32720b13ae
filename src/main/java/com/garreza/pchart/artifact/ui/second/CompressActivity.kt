/*
 * Lets the user pick up to 100 images, choose one of three resize modes and an output format, and
 * then write a converted copy of each image to the app's image folder. Picker results fill
 * CompressAdapter, and its item count drives the selection label. The radio group, the two seek
 * bars, the width and height fields and the format popup hold the settings. compression() reads
 * them once the save button's checks pass and MyPermissionsUtils.requestPermissionsTurn runs its
 * callback. Work runs on a background thread, and each new path goes to
 * MediaUtils.refreshSystemMedia; back on the UI thread the loading view is hidden, a toast is
 * shown and the screen closes.
 */
package com.garreza.pchart.artifact.ui.second

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.AdapterView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.garreza.pchart.artifact.ad.AdActivity
import com.garreza.pchart.artifact.adapter.CompressAdapter
import com.garreza.pchart.artifact.adapter.CompressFormatAdapter
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.util.FileUtils
import com.garreza.pchart.artifact.util.ImageUtils
import com.garreza.pchart.artifact.util.MyPermissionsUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.welrira.media.pickerplug.model.MediaModel
import com.welrira.media.pickerplug.model.MediaPickerParameter
import com.welrira.media.pickerplug.result.MediaPickerResult
import com.welrira.media.pickerplug.result.contract.MediaPickerContract
import com.welrira.media.pickerplug.utils.MediaUtils

import kotlinx.android.synthetic.main.activity_fun_compress.*

import kotlin.concurrent.thread

import parkour.kupao.wallpapers.R

class CompressActivity : AdActivity() {
    /**
     * Stays null until initPickerPicture registers it, so the launch call in the ll_picker click
     * is skipped until then.
     */
    private var pickerPicture: ActivityResultLauncher<MediaPickerParameter>? = null
    override fun getContentViewId(): Int {
        return R.layout.activity_fun_compress
    }

    override fun init() {
        topBar.setTitle("格式转换")
        topBar.addLeftBackImageButton().setOnClickListener(View.OnClickListener { finish() })
        showSecondPageAd_TwoBanner(
            bannerView,
            bannerView2
        )
        // The picker setup creates mAdapter, which the picker and save click handlers set up in
        // initCompression read when they are clicked.
        initPickerPicture()
        initCompression()
    }

    private fun initPickerPicture() {
        pickerPicture = registerForActivityResult(
            MediaPickerContract()
        ) { result: MediaPickerResult ->
            if (result.isPicker) {
                // A picker result replaces the whole list instead of appending to it; this works
                // because the launch passes the current list in as preselected data.
                mAdapter?.setNewInstance(result.data)
                updatePickerSize()
            }
        }

        mAdapter = CompressAdapter()
        // Only the iv_item2 child of each row reports clicks; tapping it removes that image and
        // refreshes the count label.
        mAdapter?.addChildClickViewIds(R.id.iv_item2)
        mAdapter?.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            mAdapter?.removeAt(
                position
            )
            updatePickerSize()
        }
        // Selected images scroll horizontally; change animations are turned off for item updates
        // on the lines below.
        recycler_picture.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_picture.adapter = mAdapter
        (recycler_picture.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
    }

    private var mAdapter: CompressAdapter? = null
    private fun updatePickerSize() {
        val itemCount = mAdapter?.getItemCount() ?: 0
        // The label is empty when nothing is selected; otherwise it is text built around the
        // count, e.g. containing 3 for three images.
        tv_picker_size.text = if (itemCount > 0) "已选择${itemCount}张图片" else ""
    }

    @SuppressLint("SetTextI18n")
    private fun initCompression() {
        // rb_type1, rb_type2 and rb_type3 each show only cl_type1, cl_type2 or cl_type3 and hide
        // the other two; compression() checks the same buttons to pick the mode.
        rg_type.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.rb_type1 -> {
                    cl_type1.visibility = View.VISIBLE
                    cl_type2.visibility = View.GONE
                    cl_type3.visibility = View.GONE
                }
                R.id.rb_type2 -> {
                    cl_type1.visibility = View.GONE
                    cl_type2.visibility = View.VISIBLE
                    cl_type3.visibility = View.GONE
                }
                R.id.rb_type3 -> {
                    cl_type1.visibility = View.GONE
                    cl_type2.visibility = View.GONE
                    cl_type3.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
        sb_quality.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                // The shown value is progress plus 10, which is the same quality compression()
                // uses; progress 0 shows 10, and progress 80 shows 90.
                tv_quality.text = (i + 10).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        sb_proportion.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
                // This uses the same offset as quality, shown as a percentage; e.g. progress 40
                // shows 50% and becomes a 0.5 proportion in compression().
                tv_proportion.text = (i + 10).toString() + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        ll_picker.setOnClickListener {
            // Picking is capped at 100 images, and the current list is passed back as preselected
            // items; the cast expects the adapter's data to be an ArrayList.
            pickerPicture?.launch(
                MediaPickerParameter().image().max(100)
                    .pickerData(mAdapter?.data as ArrayList<MediaModel>)
            )
        }

        ll_format.setOnClickListener {
            // The format popup is built on the first click and reused after that.
            if (popup == null) initSaveFormat()
            popup?.show(tv_format)
        }

        tv_save.setOnClickListener(View.OnClickListener {
            // At least one picture is required. Width and height are checked only in the
            // fixed-size mode, for being numbers above zero.
            if ((mAdapter?.getItemCount() ?: 0) > 0) {
                if (rb_type2.isChecked) {
                    if ((et_width.text.toString().toFloatOrNull() ?: 0f) <= 0f) {
                        showNormalTip(topBar, "请输入压缩宽")
                        return@OnClickListener
                    }
                    if ((et_height.text.toString().toFloatOrNull() ?: 0f) <= 0f) {
                        showNormalTip(topBar, "请输入压缩高")
                        return@OnClickListener
                    }
                }
            } else {
                showNormalTip(topBar, "请选择图片")
                return@OnClickListener
            }
            // compression() runs only through this callback, and only after the checks above pass.
            MyPermissionsUtils.requestPermissionsTurn(
                this, { compression() },
                Manifest.permission.MANAGE_EXTERNAL_STORAGE
            )
        })
    }

    /**
     * The output Bitmap format starts as JPEG and is changed only by the format popup.
     */
    var mFormat = Bitmap.CompressFormat.JPEG
    private var popup: QMUIPopup? = null
    private fun initSaveFormat() {
        val adapter = CompressFormatAdapter(
            this,
            arrayListOf(
                "jpg",
                "jpeg",
                "webp"
            )
        )
        val adapterListener =
            AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
                tv_format.text = adapter.getItem(i)
                // Only index 2, webp, selects WEBP; jpg and jpeg both map to JPEG and differ only
                // in the extension taken from tv_format.
                if (i == 2) mFormat =
                    Bitmap.CompressFormat.WEBP else mFormat =
                    Bitmap.CompressFormat.JPEG
                popup?.dismiss()
            }
        // The popup is built from the format list with sizes of 97 and 100 dp, a white background,
        // 8 dp corners and an arrow; the two offsets move it 15 dp, and edgeProtection keeps it 16
        // dp from the edges.
        popup = QMUIPopups.listPopup(
            this,
            QMUIDisplayHelper.dpToPx(97),
            QMUIDisplayHelper.dpToPx(100),
            adapter,
            adapterListener
        )
            .bgColor(Color.WHITE).radius(QMUIDisplayHelper.dpToPx(8))
            .arrow(true).offsetYIfBottom(QMUIDisplayHelper.dpToPx(15))
            .offsetYIfTop(QMUIDisplayHelper.dpToPx(15))
            .edgeProtection(QMUIDisplayHelper.dpToPx(16))
    }

    /**
     * This relies on the save-button checks, because the toFloat calls below throw on text that is
     * not a number.
     */
    fun compression() {
        showLoading("正在转换...")
        thread {
            if (rb_type2.isChecked) {
                mAdapter?.data?.forEach {
                    // Output goes to App's imgPath folder under a random name, with the popup's
                    // format text as the extension, e.g. name.webp.
                    val path =
                        App.getContext().imgPath + "/" + FileUtils.getRandomFileName() + "." + tv_format.text
                    // In fixed-size mode the entered width and height are passed as floats, and no
                    // quality argument is passed.
                    ImageUtils.compress(
                        it.path,
                        et_width.text.toString().toFloat(),
                        et_height.text.toString().toFloat(),
                        mFormat,
                        path
                    )
                    MediaUtils.refreshSystemMedia(this, path)
                }
            } else {
                // In scale mode (neither rb_type1 nor rb_type2 checked), quality stays 90 and the
                // proportion scales the image. In quality mode the image keeps full size (1f) and
                // uses the seek bar quality, e.g. progress 60 gives quality 70.
                var quality = 0
                var proportion = 1f
                if (rb_type1.isChecked) {
                    quality = sb_quality.progress + 10
                } else {
                    quality = 90
                    // the shown percentage is progress + 10
                    proportion = (sb_proportion.progress + 10) / 100f
                }
                mAdapter?.data?.forEach {
                    val path =
                        App.getContext().imgPath + "/" + FileUtils.getRandomFileName() + "." + tv_format.text
                    ImageUtils.compress(
                        it.path,
                        proportion,
                        mFormat,
                        quality,
                        path
                    )
                    MediaUtils.refreshSystemMedia(this, path)
                }
            }
            // UI calls return to the main thread after every selected image has been written, and
            // finish closes the screen after the toast.
            runOnUiThread {
                hideLoading()
                Toast.makeText(mContext, "转换完成", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }
}
