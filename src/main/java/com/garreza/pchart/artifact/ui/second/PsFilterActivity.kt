/*
 * Shows a picture next to a horizontal list of filters and previews the chosen filter on
 * magic_image, with image_original holding the unfiltered bitmap at the same size. A click stores
 * its position in clickPos, and adCloseCallBack applies it. The first four filters apply at once,
 * and the rest show a video ad first. On confirm, a background thread commits the filter and saves
 * a JPG to the cache path. The UI thread then hides the loader, opens PsSaveActivity with the
 * saved path and finishes.
 */
package com.garreza.pchart.artifact.ui.second

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.garreza.pchart.artifact.App
import com.garreza.pchart.artifact.adapter.FilterAdapter
import com.garreza.pchart.artifact.util.ImageUtils
import com.zero.magicshow.core.filter.utils.MagicFilterType
import kotlinx.android.synthetic.main.activity_ps_filter.*
import kotlin.concurrent.thread
import org.jetbrains.anko.startActivity
import parkour.kupao.wallpapers.R

class PsFilterActivity : PsBaseActivity() {

    /**
     * Stays -1 until a filter item is clicked; adCloseCallBack reads it to choose what to check
     * and apply.
     */
    private var clickPos = -1
    private lateinit var mFilterAdapter:FilterAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_filter
    }

    companion object {

        fun showIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsFilterActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }

        fun show(context: Context?, picture: String) {
            context?.startActivity<PsFilterActivity>("Picture" to picture)
        }
    }

    override fun init() {
        // Setup stops here when initPicture() returns true, so no bar, picture or list is set up.
        if(initPicture()){
            return;
        }

        topBar.setTitle("滤镜")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { onSureClick() }
        loadPictureBitmap({
            showPicture(it)
        },{
            showNormalTip(topBar,"图片错误")
        })

        mFilterAdapter= FilterAdapter()
        mFilterAdapter.setOnItemClickListener { _, _, i ->
            if(mFilterAdapter.getBaseCheckPosition()==i){
                //点击了当前项
                return@setOnItemClickListener
            }

            // Stored before any ad is shown, so the later adCloseCallBack applies the clicked
            // item.
            clickPos=i
            //前4项直接应用，其余先看激励视频
            if(clickPos<4){
                adCloseCallBack()
            }else{
                showVideoAd()
            }
        }

        recycler_filter.layoutManager= LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        (recycler_filter.itemAnimator as SimpleItemAnimator).supportsChangeAnimations=false
        recycler_filter.adapter=mFilterAdapter

        showSecondPageAd_TwoBanner(bannerView,bannerView2)
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()

        // Posted so the check state and filter are updated on the UI thread.
        topBar.post(Runnable {
            mFilterAdapter.updateCheckPosition(clickPos)
            //显示
            magic_image.setFilter(mFilterAdapter.getItem(clickPos))
        })

    }

    private fun showPicture(resource: Bitmap) {
        magic_image.setZOrderOnTop(false)

        // Posted so fl_picture has its measured size. The image is fit inside it: a 2000x1000
        // bitmap (ratio 2.0) in a 1080x1500 frame (ratio 0.72) takes the first branch and gets
        // 1080x540.
        fl_picture.post(Runnable
        {
            //显示图片
            val layoutParams = magic_image.layoutParams
            val bitmapWidthHeightRatio = resource.width.toFloat() / resource.height
            val frameLayoutWidthHeightRatio = fl_picture.width.toFloat() / fl_picture.height

            if (bitmapWidthHeightRatio > frameLayoutWidthHeightRatio) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / bitmapWidthHeightRatio).toInt()
            } else {
                layoutParams.width = (fl_picture.height * bitmapWidthHeightRatio).toInt()
                layoutParams.height = fl_picture.height
            }

            magic_image.layoutParams = layoutParams
            magic_image.setImageBitmap(resource)

            // The original view copies the same size so both images cover the same area.
            val layoutParams2 = image_original.layoutParams
            layoutParams2.width = layoutParams.width
            layoutParams2.height = layoutParams.height
            image_original.layoutParams = layoutParams2

            image_original.setImageBitmap(resource)
        })
    }

    private fun onSureClick() {
        //先开启线程进行画布提交 ，然后保存  再 finish

        if(magic_image.filterType== MagicFilterType.NONE){
            finish()
        }else{
            showLoadingC()

            // Commit and save run off the main thread; the 1000 ms wait comes between commit and
            // reading magic_image.bitmap.
            thread {
                magic_image.commit()

                //等待1秒  之后进行保存
                Thread.sleep(1000L)

                val picPath= ImageUtils.saveBitmapJPG(mContext,magic_image.bitmap, App.getContext().cacheTempPath)

                // Loader, navigation and finish go back to the UI thread.
                runOnUiThread {
                    hideLoading()

                    PsSaveActivity.show(mActivity,picPath)

                    finish()
                }
            }
        }
    }
}
