/*
 * Runs an image-editing page that keeps a history of edited picture paths and sends the current
 * one to separate editor screens. mRecordPath holds every version, starting with the incoming
 * picture, and mCurrentPosition marks the one shown in image_update. Each editor is started
 * through mTurnFun; a returned path drops any entries after the current one, is appended and
 * becomes current. The qib_redo and qib_undo buttons step the position back and forward, and
 * loadImage redraws whatever entry it points at.
 */
package com.garreza.pchart.artifact.ui.second

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.garreza.pchart.artifact.adapter.PsAdapter
import com.garreza.pchart.artifact.util.ThisUtils
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_ps.*
import org.jetbrains.anko.startActivity

/** 修图页 */
class PsActivity : PsBaseActivity() {

    /**
     * Version history of the picture; index 0 is always the picture this page was opened with.
     */
    private val mRecordPath = ArrayList<String>()
    /**
     * Index into mRecordPath of the shown version; the save button, the editors and loadImage all
     * read this entry.
     */
    private var mCurrentPosition = 0
    private lateinit var mTurnFun: ActivityResultLauncher<Intent>
    private lateinit var mPsAdapter: PsAdapter

    override fun init() {
        // When initPicture returns true, nothing below is set up.
        if (initPicture()) return
        initSaveTurn()

        topBar.setTitle("图片美化")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        topBar.addRightImageButton(
            parkour.kupao.wallpapers.R.mipmap.ic_ps_save,
            parkour.kupao.wallpapers.R.id.top_bar_right_image
        )
            .setOnClickListener {
                // Saves whichever version is currently selected, which is not necessarily the
                // newest one.
                mSaveTurn.launch(PsSaveActivity.showIntent(mContext, mRecordPath[mCurrentPosition]))
            }

        mRecordPath.add(mPicture)
        // On success both views start from the same bitmap, so the contrast button can later show
        // the unedited original.
        loadPictureBitmap({ bitmap ->
            image_original.setImageBitmap(bitmap)
            image_update.setImageBitmap(bitmap)
        }, { showNormalTip(topBar, "图片错误") })
        mPsAdapter = PsAdapter(getPsData()).apply {
            addChildClickViewIds(parkour.kupao.wallpapers.R.id.qib_item)
            // The adapter position picks the editor in turnFun, so it must follow the icon order
            // in getPsData.
            setOnItemChildClickListener { _, _, position -> turnFun(position) }
        }
        recycler_ps.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_ps.adapter = mPsAdapter
        mPsAdapter.initInterval(20)
        initListener()
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun getPsData(): ArrayList<Int> {
        // 图片美化功能列表
        return arrayListOf(
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn01,
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn02,
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn03,
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn04,
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn05,
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn06,
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn07,
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn08,
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn09,
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn10,
            parkour.kupao.wallpapers.R.mipmap.ic_ps_btn11
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListener() {
        // Both buttons start disabled because the history holds only one entry.
        qib_redo.isEnabled = false
        qib_undo.isEnabled = false
        // Steps back one version; at index 0 there is nothing earlier, so this button disables
        // itself.
        qib_redo.setOnClickListener {
            mCurrentPosition -= 1
            if (mCurrentPosition == 0) qib_redo.isEnabled = false
            qib_undo.isEnabled = true
            loadImage()
        }

        // Steps forward one version; e.g. with 3 entries, reaching index 2 disables this button.
        qib_undo.setOnClickListener {
            mCurrentPosition += 1
            if (mCurrentPosition == mRecordPath.size - 1) qib_undo.isEnabled = false
            qib_redo.isEnabled = true
            loadImage()
        }
        // While pressed, the original image replaces the edited one; returning false leaves the
        // touch event unconsumed.
        qib_contrast.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    image_update.attacher.update()
                    image_original.visibility = View.VISIBLE
                    image_update.visibility = View.GONE
                }
                MotionEvent.ACTION_UP -> {
                    image_original.visibility = View.GONE
                    image_update.visibility = View.VISIBLE
                }


            }
            false
        }
        mTurnFun =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // Editors return the new file path under the same "Picture" key used by show;
                    // a missing or empty path leaves the history unchanged.
                    val path = result.data?.getStringExtra("Picture")
                    if (path.isNullOrEmpty()) return@registerForActivityResult
                    // Editing from an earlier version drops the later ones: history [a, b, c] at
                    // index 1 plus result d removes c, giving [a, b, d] at index 2.
                    if (mCurrentPosition < mRecordPath.size - 1) {
                        mRecordPath.removeAll(
                            mRecordPath.subList(
                                mCurrentPosition + 1,
                                mRecordPath.size
                            )
                        )
                    }
                    mRecordPath.add(path)
                    mCurrentPosition = mRecordPath.size - 1
                    // The new entry is the last, so stepping back is possible and stepping forward
                    // is not.
                    qib_redo.isEnabled = true
                    qib_undo.isEnabled = false
                    loadImage()
                }
            }

    }

    private fun loadImage() {
        // Using the current drawable as placeholder keeps the previous image visible while the new
        // file loads.
        Glide.with(mContext).load(mRecordPath[mCurrentPosition])
            .override(ThisUtils.SIZE)
            .placeholder(image_update.drawable)
            .into(image_update)
    }

    /**
     * Opens the editor for the tapped icon, giving it the currently selected version; positions
     * outside 0 to 10 open nothing.
     */
    private fun turnFun(openFun: Int) {
        val path = mRecordPath[mCurrentPosition]
        when (openFun) {
            0 -> {
                mTurnFun.launch(PsCropActivity.showIntent(mContext, path))
            }
            1 -> {
                mTurnFun.launch(PsRotateActivity.showIntent(mContext, path))
            }
            2 -> {
                mTurnFun.launch(PsFilterActivity.showIntent(mContext, path))
            }
            3 -> {
                mTurnFun.launch(PsLightActivity.showIntent(mContext, path))
            }
            4 -> {
                mTurnFun.launch(PsTxtActivity.showIntent(mContext, path))
            }
            5 -> {
                mTurnFun.launch(PsStickerActivity.showIntent(mContext, path))
            }
            6 -> {
                mTurnFun.launch(PsMosaicActivity.showIntent(mContext, path))
            }
            7 -> {
                mTurnFun.launch(PsGraffitiActivity.showIntent(mContext, path))
            }
            8 -> {
                mTurnFun.launch(PsAdjustActivity.showIntent(mContext, path))
            }
            9 -> {
                mTurnFun.launch(PsBlurActivity.showIntent(mContext, path))
            }
            10 -> {
                mTurnFun.launch(PsVignetteActivity.showIntent(mContext, path))
            }

        }

    }

    override fun getContentViewId(): Int {
        return parkour.kupao.wallpapers.R.layout.activity_ps
    }

    companion object {
        /**
         * Passes the picture path under "Picture"; a null context starts nothing.
         */
        fun show(context: Context?, picture: String) {
            context?.startActivity<PsActivity>("Picture" to picture)
        }
    }
}
