/*
 * Shows the picture prepared by PsBaseActivity and lets the user share it. init stops early when
 * initPicture returns true; otherwise it adds back and share buttons, loads the bitmap into
 * photo_view or shows an error tip on failure, then shows two banners.
 */
package com.garreza.pchart.artifact.ui.second

import com.garreza.pchart.artifact.util.ShareUtils

import kotlinx.android.synthetic.main.activity_preview_img.*

import parkour.kupao.wallpapers.R

class PreviewImgActivity : PsBaseActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_preview_img
    }

    override fun init() {

        if (initPicture()) return

        topBar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topBar.addRightTextButton("分享", R.id.top_bar_right_text)
            .setOnClickListener {
                ShareUtils.sharePicture(mContext,mPicture)
            }

        loadPictureBitmap(success = { bitmap ->
            photo_view.setImageBitmap(bitmap)
        }, fail = {
            showNormalTip(topBar,"图片错误")
        })

        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }
}
