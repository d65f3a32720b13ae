/*
 * Shows a picture with save and share buttons. The first press of either button copies the picture
 * into the app's image directory on a background thread, refreshes the system media library and
 * posts a RefreshMainEvent. It then either finishes with RESULT_OK or shares the copy. mSavePath
 * keeps the copy's path, and mClickView records which button started the copy so the UI-thread
 * callback knows what to do next.
 */
package com.garreza.pchart.artifact.ui.second

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.model.RefreshMainEvent
import com.garreza.pchart.artifact.util.FileUtils
import com.garreza.pchart.artifact.util.ImageUtils
import com.garreza.pchart.artifact.util.ShareUtils
import com.garreza.pchart.artifact.util.ThisUtils
import com.bumptech.glide.Glide
import com.welrira.media.pickerplug.utils.MediaUtils
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_ps_save.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import parkour.kupao.wallpapers.R

class PsSaveActivity : PsBaseActivity() {


    /**
     * Null or empty means no copy exists yet; both buttons check it so later presses reuse the
     * copy instead of copying again.
     */
    private var mSavePath: String? = null
    /**
     * Button whose press started the pending copy; compared against qtv_save after the copy, then
     * reset to null.
     */
    private var mClickView: View? = null

    override fun init() {
        // Skips all view setup when initPicture() returns true.
        if (initPicture()) return
        topBar.setTitle("保存")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // Finishes with RESULT_OK without making a copy.
        topBar.addRightImageButton(R.mipmap.ic_save_home, R.id.top_bar_right_image)
                .setOnClickListener {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
        Glide.with(mContext).load(mPicture).override(ThisUtils.SIZE).into(image)
        qtv_save.setOnClickListener {
            mClickView = it
            // The first press copies the file; once mSavePath is set, pressing save only finishes
            // with RESULT_OK.
            if (mSavePath.isNullOrEmpty()) {
                saveOrShare()
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        qtv_share.setOnClickListener {
            mClickView = it
            if (mSavePath.isNullOrEmpty()) {
                saveOrShare()
            } else {
                ShareUtils.sharePicture(mContext, mSavePath)
            }
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun saveOrShare() {
        showLoadingC()
        thread {
            mSavePath = App.getContext().getImgPath() + "/" + ImageUtils.getJpgName()//target path in the image directory
            FileUtils.copyFile(mPicture, mSavePath)//Copy the file to another directory
            MediaUtils.refreshSystemMedia(mContext, mSavePath)//Refresh the system photo library
            // Views, toasts and finishing must run on the main thread, not the worker thread.
            runOnUiThread {
                hideLoading()
                EventBus.getDefault().post(RefreshMainEvent())
                // Save finishes the screen, while share keeps it open.
                if (mClickView == qtv_save) {
                    Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    ShareUtils.sharePicture(mContext, mSavePath)
                }
                mClickView = null
            }
        }
    }

    override fun getContentViewId(): Int = R.layout.activity_ps_save

    companion object {
        /**
         * Both helpers pass the picture under the same "Picture" extra key; this one returns the
         * Intent for the caller to start.
         */
        fun showIntent(context: Context?, picture: String): Intent {
            return Intent(context, PsSaveActivity::class.java).apply {
                putExtra("Picture", picture)
            }
        }

        fun show(context: Context?, picture: String) {
            // Nothing starts when context is null.
            context?.startActivity<PsSaveActivity>("Picture" to picture)
        }
    }
}
