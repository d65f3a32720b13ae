/*
 * Lets the user cut a region out of the shared picture in ThisUtils.mPictureBitmap and writes the
 * result back there. init wires the top bar, a horizontal tool list whose clicks switch
 * matting_view between free-path, path and image matting, and undo/redo buttons whose enabled
 * state resetStatus refreshes after every change. 500 ms after setup, the "Type" intent extra
 * preselects a tool. Saving runs in adCloseCallBack, not in the confirm button's handler, which
 * only calls showVideoAd: the cutout is flattened onto white, replaces the shared bitmap and is
 * written as a PNG on a background thread before the screen closes.
 */
package com.garreza.pchart.artifact.ui.second

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.ad.AdActivity
import com.garreza.pchart.artifact.util.ImageUtils
import com.garreza.pchart.artifact.util.ThisUtils
import com.zero.magicshow.adapter.MattingAdapter
import com.zero.magicshow.model.MattingModel

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_fun_matting.*

import parkour.kupao.wallpapers.R

class MattingActivity : AdActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_matting
    }

    private lateinit var mattingAdapter: MattingAdapter

    override fun init() {
        // With no source picture there is nothing to cut out, so the screen closes, and return
        // keeps the rest of init from touching the null bitmap.
        if (ThisUtils.mPictureBitmap == null) {
            finish()
            return
        }

        topBar.setTitle("抠图")
        topBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doOnBackPressed()
            }
        })

        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
            .setOnClickListener {
                showVideoAd()
            }

        mattingAdapter = MattingAdapter()
        mattingAdapter.setCheckColor(Color.parseColor("#FFFFFF"))
        mattingAdapter.setDefaultColor(Color.GRAY)
        mattingAdapter.setListener(object : MattingAdapter.Listener {
            override fun onItemClick(model: MattingModel) {
                currentModel = model.iconModel
                // -1 selects free-path matting, -2 path matting, anything else an image model
                when (model.iconModel) {
                    -1 -> {
                        matting_view.startPathFreeMatting()
                    }
                    -2 -> {
                        matting_view.startPathMatting()

                    }
                    else -> {
                        matting_view.startImageMatting(model.iconModel)
                    }
                }
                // Switching tools can change what matting_view can undo or redo, so both buttons
                // are re-evaluated.
                resetStatus()
            }
        })
        recycler_picture_matting.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        (recycler_picture_matting.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_picture_matting.setAdapter(mattingAdapter)

        qib_undo.setOnClickListener {
            matting_view.undo()
            resetStatus()
        }
        qib_redo.setOnClickListener {
            matting_view.redo()
            resetStatus()
        }
        resetStatus()

        matting_view.setBitmap(ThisUtils.mPictureBitmap)
        // Every action the view reports re-checks undo and redo availability, keeping the buttons
        // in step with drawing.
        matting_view.setOnActionListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                resetStatus()
            }
        })

        showSecondPageAd_TwoBanner(bannerView, bannerView2)

        topBar.postDelayed(object : Runnable {
            override fun run() {
                // Type 0 checks item 1 and starts free-path matting; type 1 applies item 2's image
                // model, checks item 2, then also starts free-path matting; any other value
                // selects no tool.
                when (intent.getIntExtra("Type", 0)) {
                    0 -> {
                        mattingAdapter.updateCheckPosition(1)
                        matting_view.startPathFreeMatting()
                    }
                    1 -> {
                        matting_view.startImageMatting(MattingModel.getModels().get(2).iconModel)
                        mattingAdapter.updateCheckPosition(2)
                        matting_view.startPathFreeMatting()
                    }
                }
            }
        }, 500)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post(object : Runnable {
            override fun run() {
                // If matting_view cannot complete, nothing is saved and a tip asks the user to
                // draw a cut-out area first.
                if (matting_view.canComplete()) {
                    showLoadingC("正在保存...")
                    // Flatten the cutout onto a white background
                    ThisUtils.mPictureBitmap = {
                        val mattingImage = matting_view.getMattingImage()
                        val bitmap = Bitmap.createBitmap(mattingImage.width, mattingImage.height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        canvas.drawColor(Color.WHITE)
                        canvas.drawBitmap(mattingImage, 0f, 0f, null)
                        bitmap
                    }()
                    // The PNG write runs off the UI thread; hiding the loader, the toast and
                    // finish must go back through runOnUiThread.
                    thread {
                        ImageUtils.saveBitmapPNG(this@MattingActivity,ThisUtils.mPictureBitmap, App.getContext().getImgPath(),)
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                hideLoading()
                                Toast.makeText(this@MattingActivity, "保存成功~", Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        })
                    }
                } else showNormalTip(topBar, "请先绘制抠图区域")

            }
        })
    }

    private var currentModel: Int = 0
    private fun resetStatus() {
        qib_undo.setEnabled(matting_view.canUndo())
        qib_redo.setEnabled(matting_view.canRedo())
    }

    /**
     * Back only leaves the screen when matting_view reports canBack; otherwise it unchecks the
     * tool list, clears the view's tool and refreshes undo and redo.
     */
    override fun doOnBackPressed() {
        if (matting_view.canBack())
            super.doOnBackPressed()
        else {
            mattingAdapter.updateCheckPosition(-1)
            matting_view.clearTool()
            resetStatus()
        }
    }

    override fun onDestroy() {
        // The view is released before the base class tears the activity down.
        matting_view.release()
        super.onDestroy()
    }
}
