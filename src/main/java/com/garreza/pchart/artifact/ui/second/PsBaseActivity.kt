/*
 * Shared base for the photo-editing screens. It reads the picture from the "Picture" extra and
 * loads it as a bitmap with Glide behind a loading indicator. It also offers a launcher that
 * closes this screen when the launched one returns RESULT_OK, and a helper that builds a result
 * intent under the same key. initPicture must run before loadPictureBitmap, because mPicture is
 * lateinit.
 */
package com.garreza.pchart.artifact.ui.second

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.garreza.pchart.artifact.ad.AdActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

abstract class PsBaseActivity : AdActivity() {
    /**
     * Set only by initPicture; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mPicture: String
    protected lateinit var mSaveTurn: ActivityResultLauncher<Intent>

    protected fun initPicture(): Boolean {
        // A missing extra becomes an empty string, which is then treated as no picture.
        mPicture = intent.getStringExtra("Picture") ?: ""
        if (mPicture.isEmpty()) {
            finish()
            return true
        }

        return false
    }

    /**
     * Hides the loading indicator before calling whichever callback Glide's result selects:
     * success with the bitmap, or fail.
     */
    protected fun loadPictureBitmap(success: (resource: Bitmap) -> Unit, fail: () -> Unit) {
        showLoadingC()

        Glide.with(mContext)
            .asBitmap()
            .load(mPicture)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    hideLoading()
                    success(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    hideLoading()
                    fail()
                }
            })
    }

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so subclasses
     * call this during setup.
     */
    protected fun initSaveTurn() {
        mSaveTurn = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == RESULT_OK) {
                finish()
            }
        }
    }

    /**
     * Builds a result intent that uses the same "Picture" key as the launch intents.
     */
    protected fun loadResultIntent(picture: String): Intent {
        val intent = Intent()
        intent.putExtra("Picture", picture)
        return intent
    }
}
