/*
 * Lets the user choose a mask shape to lay over a picture and returns that choice to the caller.
 * The caller builds the launch intent with showIntent; init reads the model back, sets up the top
 * bar, loads the bitmap and fills a horizontal shape list. Taps on the list change the model's
 * mask and maskPosition and redraw the mask view. The confirm button returns the model with result
 * code 1, while cancel simply finishes.
 */
package com.garreza.pchart.artifact.ui.second

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.garreza.pchart.artifact.adapter.MaskShapeAdapter
import com.garreza.pchart.artifact.model.ParamsModel
import com.garreza.pchart.artifact.model.StickerModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_mask_shape.*
import parkour.kupao.wallpapers.R

class MaskShapeActivity : PsBaseActivity() {

    companion object {
        /**
         * The "Model" key here is the same key init reads back and maskShape writes into the
         * result.
         */
        fun showIntent(context: Context?, picture: String, model: ParamsModel): Intent {
            return Intent(context, MaskShapeActivity::class.java).apply {
                putExtra("Picture", picture)
                putExtra("Model", model)
            }
        }
    }

    private lateinit var mAdapter: MaskShapeAdapter
    private lateinit var mModel: ParamsModel

    override fun init() {
        // When initPicture returns true, the rest of the setup is skipped.
        if (initPicture()) return

        val model = intent.getParcelableExtra<ParamsModel>("Model")
        // Without a model the screen closes, because mModel is lateinit and every later step reads
        // it.
        if (model == null) {
            finish()
            return
        }

        mModel = model

        topBar.setTitle("图形")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            maskShape()
        }

        loadPictureBitmap({ showPicture(it) }, { showNormalTip(topBar, "图片错误") })

        mAdapter = MaskShapeAdapter()
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the selected shape again clears the mask
                if (mAdapter.baseCheckPosition == position) {
                    // A value of -1 in both fields means no shape is chosen; showPicture checks
                    // maskPosition against -1 before restoring a mask.
                    mModel.mask = -1
                    mModel.maskPosition = -1
                    mAdapter.updateCheckPosition(-1)
                    mask_shape.setMaskShape(null)
                } else {
                    // mask stores the item's checkIcon as a drawable resource id, which is later
                    // decoded with decodeResource.
                    mModel.mask = mAdapter.getItem(position).checkIcon
                    mModel.maskPosition = position
                    mAdapter.updateCheckPosition(mModel.maskPosition)
                    mask_shape.setMaskShape(BitmapFactory.decodeResource(resources, mModel.mask))
                }
            }
        })

        recycler_mask_shape.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        (recycler_mask_shape.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_mask_shape.adapter = mAdapter

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun showPicture(resource: Bitmap) {
        // Posting delays sizing until fl_picture has been laid out, so its width and height are
        // known.
        fl_picture.post {
            // Fit the picture inside the container while keeping its aspect ratio
            val layoutParams = mask_shape.layoutParams
            // For example, a 2000x1000 bitmap (ratio 2) in a 1000x1000 container (ratio 1) is
            // wider, so it gets width 1000 and height 500; a 1000x2000 bitmap gets height 1000 and
            // width 500.
            if (resource.width.toFloat() / resource.height > fl_picture.width.toFloat() / fl_picture.height) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width.toFloat() / (resource.width.toFloat() / resource.height)).toInt()
            } else {
                layoutParams.width = ((resource.width.toFloat() / resource.height) * fl_picture.height).toInt()
                layoutParams.height = fl_picture.height
            }
            mask_shape.layoutParams = layoutParams
            mask_shape.setImageBitmap(resource)
            // The second post runs after the new size is applied, so a mask carried in from the
            // incoming model is drawn on the resized view and its list item is checked.
            mask_shape.post {
                if (mModel.maskPosition != -1) {
                    mAdapter.updateCheckPosition(mModel.maskPosition)
                    mask_shape.setMaskShape(BitmapFactory.decodeResource(resources, mModel.mask))
                }
            }
        }
    }

    private fun maskShape() {
        val intent = Intent().apply {
            putExtra("Model", mModel)
        }
        // Result code 1 is used rather than RESULT_OK, so the caller must compare against 1.
        setResult(1, intent)
        finish()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_mask_shape
    }
}
