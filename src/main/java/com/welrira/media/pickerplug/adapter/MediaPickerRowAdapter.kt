/*
 * Binds one media entry to a list row: it loads the cover with Glide except for audio, builds a
 * one-line info string, and wires selection. Selection toggles the entry in the ordered list
 * mPickerModel, which the base adapter keeps and all rows share. Positions in that list are shown
 * as 1-based numbers, so removing an entry rebinds every later selected row to renumber it.
 * Parameter chooses among three layouts: with needPreview the row opens a preview and either the
 * number badge or a check mask toggles selection; without it the whole row toggles. Selection
 * stops at parameter.max, except that a max of 1 swaps the single choice.
 */
package com.welrira.media.pickerplug.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.welrira.media.pickerplug.R
import com.welrira.media.pickerplug.model.MediaModel
import com.welrira.media.pickerplug.model.MediaPickerParameter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MediaPickerRowAdapter(
    parameter: MediaPickerParameter,
    listener: MediaPickerListener
) : BaseMediaPickerAdapter(parameter, listener, R.layout.media_picker_item_row) {

    /**
     * The pattern gives numeric year.month.day dates with padded digits, and one formatter is
     * reused for every bind.
     */
    private val sdf: SimpleDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        //封面
        val mediaPicker_cover = holder.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)
        //封面着色 (type 3: 音频)
        if (item.type == 3) {
            // The color filter is applied only when a color other than colorPrimary is configured;
            // audio rows never load an image through Glide, and drop the cover a reused row may
            // still show or load.
            Glide.with(context).clear(mediaPicker_cover)
            if (parameter.audioIconColorRes != R.color.colorPrimary) {
                mediaPicker_cover.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        parameter.audioIconColorRes
                    )
                )
            }
        } else {
            Glide.with(context).load(item.path).into(mediaPicker_cover)
        }
        //名称
        holder.setText(R.id.mediaPicker_name, item.name)

        //拼装其他信息 分辨率或时长 日期 大小
        val buffer: StringBuffer = StringBuffer()
        // Type 3 is audio and type 2 is handled with it as timed media. Every other type,
        // including the default 1 from MediaModel, is shown as an image with its resolution.
        if (item.type != 3
            && item.type != 2
        ) {
            //image
            buffer.append(item.width).append("x").append(item.height).append("\t\t")
        } else {
            //video or audio
            buffer.append(item.durationTransform).append("\t\t")
        }
        // For an image the result reads like 1920x1080, two tabs, the formatted date, two tabs,
        // then sizeTransform.
        buffer.append(sdf.format(Date(item.lastModifed))).append("\t\t")
            .append(item.sizeTransform)
        holder.setText(R.id.mediaPicker_info, buffer.toString())

        //选中
        //条目
        val mediaPicker_item: ViewGroup = holder.getView<ConstraintLayout>(R.id.mediaPicker_item)
        //右上角的勾选  默认隐藏
        val mediaPicker_check = holder.getView<CheckBox>(R.id.mediaPicker_check)
        //右上角的勾选盖板 默认隐藏
        val mediaPicker_check_mask = holder.getView<View>(R.id.mediaPicker_check_mask)
        //右上角的序号 默认隐藏
        val mediaPicker_num_oval =
            holder.getView<TextView>(R.id.mediaPicker_num_oval)
        val mediaPicker_audio_op = holder.getView<ImageView>(R.id.mediaPicker_audio_op)
        //浅色
        if (parameter.isLight) {
            holder.setTextColor(R.id.mediaPicker_name, Color.WHITE)
            mediaPicker_check.buttonTintList = ColorStateList.valueOf(Color.WHITE)
            mediaPicker_num_oval.setBackgroundResource(R.drawable.media_picker_bg_check_num_oval)
        }
        //默认隐藏所有勾选
        mediaPicker_check.visibility = View.GONE
        mediaPicker_check_mask.visibility = View.GONE
        //按已选状态勾选
        mediaPicker_check.isChecked = mPickerModel.contains(item)
        //默认隐藏序号
        mediaPicker_num_oval.visibility = View.GONE
        val pos: Int = mPickerModel.indexOf(item)
        // indexOf gives 0 for the first pick, so that row shows 1, and an unselected row gets an
        // empty badge.
        mediaPicker_num_oval.text = if (pos < 0) "" else "${pos + 1}"

        //音频显示播放按钮
        if (item.type == 3) {
            mediaPicker_audio_op.visibility = View.VISIBLE
            // Adapter positions are compared, so the playing row shows the pause icon and every
            // other audio row shows play.
            if (mPlayAudioPosition == getItemPosition(item)) {
                mediaPicker_audio_op.setImageResource(R.drawable.media_picker_pause)
            } else {
                mediaPicker_audio_op.setImageResource(R.drawable.media_picker_play)
            }
        } else {
            mediaPicker_audio_op.visibility = View.GONE
        }

        //预览
        if (parameter.needPreview) {
            // Listeners are reassigned on every bind so the lambdas capture this row's current
            // item rather than one from an earlier binding of a recycled view.
            mediaPicker_item.setOnClickListener {
                listener.onPreview(mediaPicker_cover, item)
            }
            if (parameter.showNum) {
                mediaPicker_num_oval.visibility = View.VISIBLE
                mediaPicker_num_oval.setOnClickListener {
                    if (mPickerModel.contains(item)) {
                        val current = mPickerModel.indexOf(item)
                        mPickerModel.removeAt(current)
                        // Later entries move down one place, so their numbers drop by one, and
                        // each is rebound at its adapter position to redraw its badge. Example:
                        // with picks A, B, C, removing A rebinds B and C to show 1 and 2.
                        for (index in current until mPickerModel.size) {
                            notifyItemChanged(getItemPosition(mPickerModel[index]))
                        }
                        mediaPicker_num_oval.text = ""
                    } else {
                        if (mPickerModel.size < parameter.max) {
                            mPickerModel.add(item)
                            // The new entry is appended last, so its number equals the new list
                            // size.
                            mediaPicker_num_oval.text = "${mPickerModel.size}"
                        } else {
                            // With max 1 a full list holds exactly one entry, so index 0 is the
                            // previous choice. It is replaced and its row refreshed to clear its
                            // mark, instead of showing the limit tip.
                            if (parameter.max == 1) {
                                val lastPosition = getItemPosition(mPickerModel[0])
                                mPickerModel.clear()
                                mPickerModel.add(item)
                                notifyItemChanged(lastPosition)
                                mediaPicker_num_oval.text = "${mPickerModel.size}"
                            } else {
                                listener.showMaxTip()
                            }
                        }
                    }
                }
            } else {
                mediaPicker_check.visibility = View.VISIBLE
                mediaPicker_check_mask.visibility = View.VISIBLE
                // In check mode the mask over the checkbox takes the clicks, so a tap there
                // toggles selection while taps elsewhere on the row open the preview.
                mediaPicker_check_mask.setOnClickListener {
                    if (mPickerModel.contains(item)) {
                        val current = mPickerModel.indexOf(item)
                        mPickerModel.removeAt(current)
                        for (index in current until mPickerModel.size) {
                            notifyItemChanged(getItemPosition(mPickerModel[index]))
                        }
                        mediaPicker_check.isChecked = false
                    } else {
                        if (mPickerModel.size < parameter.max) {
                            mPickerModel.add(item)
                            mediaPicker_check.isChecked = true
                        } else {
                            if (parameter.max == 1) {
                                val lastPosition = getItemPosition(mPickerModel[0])
                                mPickerModel.clear()
                                mPickerModel.add(item)
                                notifyItemChanged(lastPosition)
                                mediaPicker_check.isChecked = true
                            } else {
                                listener.showMaxTip()
                            }
                        }
                    }
                }
            }
        } else {
            //不预览 点击条目勾选
            if (parameter.showNum) {
                mediaPicker_num_oval.visibility = View.VISIBLE
            } else {
                //只显示勾选框
                mediaPicker_check.visibility = View.VISIBLE
            }
            // Without preview the whole row toggles, and both the checkbox and the badge are
            // updated because only one of them is visible.
            mediaPicker_item.setOnClickListener {
                if (mPickerModel.contains(item)) {
                    val current = mPickerModel.indexOf(item)
                    mPickerModel.removeAt(current)
                    for (index in current until mPickerModel.size) {
                        notifyItemChanged(getItemPosition(mPickerModel[index]))
                    }
                    mediaPicker_check.isChecked = false
                    mediaPicker_num_oval.text = ""
                } else {
                    if (mPickerModel.size < parameter.max) {
                        mPickerModel.add(item)
                        mediaPicker_check.isChecked = true
                        mediaPicker_num_oval.text = "${mPickerModel.size}"
                    } else {
                        if (parameter.max == 1) {
                            val lastPosition = getItemPosition(mPickerModel[0])
                            mPickerModel.clear()
                            mPickerModel.add(item)
                            notifyItemChanged(lastPosition)
                            mediaPicker_check.isChecked = true
                            mediaPicker_num_oval.text = "${mPickerModel.size}"
                        } else {
                            // This is reached only when the list is already at or above max and
                            // max is not 1.
                            listener.showMaxTip()
                        }
                    }
                }
            }
        }
    }
}
