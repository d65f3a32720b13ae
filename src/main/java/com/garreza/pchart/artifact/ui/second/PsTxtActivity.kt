/*
 * Lets the user place text stickers over a picture and then save the merged result. init loads the
 * picture, sizes the image and the sticker overlay to fit their container, and wires the typeface
 * list, color pickers, alpha slider and tab buttons through initTxt. The shared mTxtColor and the
 * alpha slider supply values both to new stickers and to the sticker currently selected.
 * Confirming with stickers present shows a video ad, and adCloseCallBack then runs txt, which
 * merges the stickers into the bitmap and saves it.
 */
package com.garreza.pchart.artifact.ui.second

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.adapter.TypefaceAdapter
import com.garreza.pchart.artifact.util.ImageUtils
import com.garreza.pchart.artifact.view.ColorPickerView
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerUtils
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.TextSticker
import com.zero.magicshow.stickers.TxtInputDialog

import kotlinx.android.synthetic.main.activity_ps_txt.*
import parkour.kupao.wallpapers.R

import kotlin.concurrent.thread

class PsTxtActivity : PsBaseActivity() {
    companion object {
        /**
         * The picture string is stored under the "Picture" extra key, so anything reading it must
         * use the same key.
         */
        fun showIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsTxtActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }
    }

    /**
     * Color for new and selected text stickers
     */
    private var mTxtColor = Color.rgb(0, 255, 255)

    /**
     * When initPicture returns true, setup stops before any view is wired. initTxt must run before
     * stickers can be added, because the dialog and the listeners read mTypefaceAdapter.
     */
    override fun init() {
        if (initPicture()) return
        topBar.setTitle("文字")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // With no stickers on the overlay there is nothing to merge, so confirming just closes
            // the screen without saving.
            if (sticker.isNoneSticker) {
                finish()
            } else {
                showVideoAd()
            }
        }
        // The first callback receives the loaded bitmap and the second handles a load failure with
        // a tip.
        loadPictureBitmap({
            showPicture(it)
        }, {
            showNormalTip(topBar, "图片错误")
        })
        initTxt()
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // Posting queues txt on the top bar's message queue, so it runs on the UI thread after
        // this callback returns.
        topBar.post {
            txt()
        }
    }

    private fun showPicture(resource: Bitmap) {
        // Posting waits until fl_picture has been laid out, so its width and height are non-zero
        // for the ratio math.
        fl_picture.post {
            image.apply {
                val params = layoutParams
                // The image is fitted inside the container while keeping its aspect ratio. For a
                // 2000x1000 bitmap in a 1000x1000 container, the ratio 2 exceeds 1, giving
                // 1000x500. For a 500x1000 bitmap, the ratio 0.5 gives 500x1000.
                if (resource.width.toFloat() / resource.height > fl_picture.width.toFloat() / fl_picture.height) {
                    params.width = fl_picture.width
                    params.height = (fl_picture.width / (resource.width.toFloat() / resource.height)).toInt()
                } else {
                    params.width = (fl_picture.height * (resource.width.toFloat() / resource.height)).toInt()
                    params.height = fl_picture.height
                }
                layoutParams = params
                image.setImageBitmap(resource)
            }
            // The sticker overlay gets exactly the image's displayed size, so sticker positions
            // line up with the picture they are merged into.
            sticker.apply {
                val params = layoutParams
                params.width = image.layoutParams.width
                params.height = image.layoutParams.height
                layoutParams = params
            }
        }
    }

    private lateinit var mTypefaceAdapter: TypefaceAdapter

    private fun initTxt() {
        mTypefaceAdapter = TypefaceAdapter().apply {
            // The typeface is applied only when updateCheckPosition returns true, and only if the
            // selected sticker is a TextSticker.
            setOnItemClickListener { _, _, position ->
                if (updateCheckPosition(position)) {
                    (sticker.currentSticker as? TextSticker)?.let {
                        it.setTypeface(mTypefaceAdapter.getItem(position))
                        it.resizeText()
                        sticker.invalidate()
                    }
                }
            }
        }
        recycler_typeface.apply {
            layoutManager = LinearLayoutManager(this@PsTxtActivity, LinearLayoutManager.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mTypefaceAdapter
        }
        color_picker.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(pickerView: ColorPickerView, color: Int) {
                // The picker chooses a base hue, and color_list is rebuilt as a
                // black-to-hue-to-white range. The text color then comes from color_list's current
                // selection, not from the raw picked color.
                color_list.setColors(Color.BLACK, color, Color.WHITE)
                mTxtColor = color_list.color
                (sticker.currentSticker as? TextSticker)?.let {
                    it.setTextColor(mTxtColor)
                    sticker.invalidate()
                }
            }

            override fun onStartTrackingTouch(pickerView: ColorPickerView) {}

            override fun onStopTrackingTouch(pickerView: ColorPickerView) {}
        })
        // Seeds the range with the default color so the list has a selection before the picker is
        // touched.
        color_list.setColors(Color.BLACK, mTxtColor, Color.WHITE)
        color_list.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(pickerView: ColorPickerView, color: Int) {
                mTxtColor = color
                (sticker.currentSticker as? TextSticker)?.let {
                    it.setTextColor(mTxtColor)
                    sticker.invalidate()
                }
            }

            override fun onStartTrackingTouch(pickerView: ColorPickerView) {}

            override fun onStopTrackingTouch(pickerView: ColorPickerView) {}
        })
        sb_alpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Dragging only updates the label, and the sticker changes when the drag ends.
                tv_alpha.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                (sticker.currentSticker as? TextSticker)?.let {
                    // Maps progress to sticker alpha: 0 gives 55, 50 gives 155 and 100 gives 255,
                    // so text never becomes fully transparent.
                    it.alpha = 55 + sb_alpha.progress * 2
                    sticker.invalidate()
                }
            }
        })
        sticker.setOnCheckStickerListener(object : StickerView.OnCheckStickerListener {
            override fun onCheckedSticker(sticker: Sticker?) {
                (sticker as? TextSticker)?.let {
                    mTypefaceAdapter.updateCheckPositionByData(it.typeface)
                    // This is the inverse of the alpha mapping: alpha 155 sets progress to 50.
                    // Integer division makes alpha 56 round down to 0.
                    sb_alpha.progress = (it.alpha - 55) / 2
                }
            }
        })
        qib_add.setOnClickListener { showInputTextDialog() }
        // The three tabs show one control panel each: typefaces, colors, or the alpha slider with
        // its label.
        rg_txt.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_txt1 -> {
                    recycler_typeface.visibility = View.VISIBLE
                    ll_txt.visibility = View.GONE
                    sb_alpha.visibility = View.GONE
                    tv_alpha.visibility = View.GONE
                }
                R.id.rb_txt2 -> {
                    recycler_typeface.visibility = View.GONE
                    ll_txt.visibility = View.VISIBLE
                    sb_alpha.visibility = View.GONE
                    tv_alpha.visibility = View.GONE
                }
                R.id.rb_txt3 -> {
                    recycler_typeface.visibility = View.GONE
                    ll_txt.visibility = View.GONE
                    tv_alpha.visibility = View.VISIBLE
                    sb_alpha.visibility = View.VISIBLE
                }
            }
        }
        loadTypeface()
    }

    private fun showInputTextDialog() {
        val dialog = TxtInputDialog(this)
        dialog.setClickListener(object : TxtInputDialog.ClickListener() {
            override fun onSureClick(dialog: TxtInputDialog) {
                val text = dialog.content
                // With empty input the dialog stays open and a toast asks for text.
                if (text.isNullOrEmpty()) {
                    Toast.makeText(this@PsTxtActivity, "请输入文字！", Toast.LENGTH_SHORT).show()
                } else {
                    dialog.dismiss()
                    // A new sticker takes the current color, the checked typeface and the alpha
                    // derived from the slider.
                    StickerUtils.addTextSticker(sticker, text!!, mTxtColor, mTypefaceAdapter.checkData(), 55 + sb_alpha.progress * 2)
                }
            }
        })
        dialog.show()
    }

    private fun loadTypeface() {
        // Typeface files are read off the UI thread, and only the adapter update is posted back to
        // it.
        thread {
            val typefaceList = ArrayList<Typeface>()
            // The default typeface is added first, so it always sits at position 0 ahead of the
            // asset fonts.
            typefaceList.add(Typeface.DEFAULT)
            val names = assets.list("typeface")
            // assets.list can return null, in which case only the default typeface is offered.
            names?.forEach {
                typefaceList.add(Typeface.createFromAsset(assets, "typeface/$it"))
            }
            runOnUiThread {
                mTypefaceAdapter.setNewInstance(typefaceList)
            }
        }
    }

    /**
     * Merges the stickers into the picture, saves it and opens the save screen
     */
    private fun txt() {
        // The image holds a BitmapDrawable once setImageBitmap in showPicture has run; before
        // that there is nothing to merge into.
        val drawable = image.drawable as? BitmapDrawable ?: return
        // Locking the sticker view keeps stickers from being edited while the merge runs in the
        // background.
        sticker.setLocked(true)
        showLoadingC()
        thread {
            // Draws the sticker layer over the source bitmap, then writes the result as a JPG
            // under the cache temp path.
            val bitmap = ImageUtils.combineBitmap(drawable.bitmap, sticker.createBitmap())
            val picturePath = ImageUtils.saveBitmapJPG(mContext, bitmap, App.getContext().getCacheTempPath())
            runOnUiThread {
                hideLoading()
                // Once the save screen is opened, this screen finishes, so returning does not come
                // back to the editor.
                PsSaveActivity.show(mActivity, picturePath!!)
                finish()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_txt
    }
}
