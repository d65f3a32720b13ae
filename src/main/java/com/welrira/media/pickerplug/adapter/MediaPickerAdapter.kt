/*
 * Binds one grid cell per media item: the cover or the audio icon, the duration, the selection
 * marker and the audio play icon, plus the tap handlers that edit the shared selection list.
 * needPreview and showNum choose the selection control: a number oval, a checkbox with a tap mask,
 * or a tap on the cover itself.
 */
package com.welrira.media.pickerplug.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.welrira.media.pickerplug.R
import com.welrira.media.pickerplug.model.MediaModel
import com.welrira.media.pickerplug.model.MediaPickerParameter

class MediaPickerAdapter(
    parameter: MediaPickerParameter,
    listener: MediaPickerListener
) : BaseMediaPickerAdapter(parameter, listener, R.layout.media_picker_item) {


    /**
     * The adapter position is looked up from the item itself and later compared with
     * mPlayAudioPosition to choose the play or pause icon.
     */
    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        val position = getItemPosition(item)
        val ivImage = holder.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)
        // type 3 is audio: tint the placeholder icon instead of loading a cover, and drop the
        // cover a reused cell may still show or load
        if (item.type == 3) {
            Glide.with(context).clear(ivImage)
            // The color filter is applied only when the configured color differs from
            // R.color.colorPrimary; otherwise the icon keeps the look the layout gives it.
            if (parameter.audioIconColorRes != R.color.colorPrimary) {
                ivImage.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        parameter.audioIconColorRes
                    )
                )
            }
        } else {
            Glide.with(context)
                .load(item.path)
                .into(ivImage)
        }

        // Types 2 and 3 show their formatted duration; every other type gets empty text, so a
        // reused cell does not keep an earlier duration.
        if (item.type == 2 || item.type == 3) {
            holder.setText(R.id.mediaPicker_duration, item.durationTransform)
        } else {
            holder.setText(R.id.mediaPicker_duration, "")
        }

        val cbCheck = holder.getView<CheckBox>(R.id.mediaPicker_check)
        val vCheckMask = holder.getView<View>(R.id.mediaPicker_check_mask)
        val tvNum = holder.getView<TextView>(R.id.mediaPicker_num)
        val tvNumOval = holder.getView<TextView>(R.id.mediaPicker_num_oval)
        val ivAudioOp = holder.getView<ImageView>(R.id.mediaPicker_audio_op)

        // Because holders are reused, every marker starts hidden and its state is reset from the
        // selection list; the branches below reveal only what their mode needs.
        cbCheck.visibility = View.GONE
        vCheckMask.visibility = View.GONE
        cbCheck.isChecked = mPickerModel.contains(item)
        tvNum.visibility = View.GONE
        tvNumOval.visibility = View.GONE
        // The item's 1-based place in the selection is the number shown: the third item picked
        // shows 3, and an item not picked shows empty text.
        val index = mPickerModel.indexOf(item)
        tvNum.text = if (index < 0) "" else "${index + 1}"
        tvNumOval.text = if (index < 0) "" else "${index + 1}"
        // The number view's background must be a GradientDrawable or this cast throws; it gets a
        // 1dp border in numBorderColorRes.
        val numBackground = tvNum.background as GradientDrawable
        numBackground.setStroke(
            QMUIDisplayHelper.dp2px(context, 1),
            ContextCompat.getColor(context, parameter.numBorderColorRes)
        )
        tvNum.background = numBackground

        if (item.type == 3) {
            ivAudioOp.visibility = View.VISIBLE
            if (mPlayAudioPosition == position) {
                ivAudioOp.setImageResource(R.drawable.media_picker_pause)
            } else {
                ivAudioOp.setImageResource(R.drawable.media_picker_play)
            }
        } else {
            ivAudioOp.visibility = View.GONE
        }

        // In preview mode a tap on the cover only opens the preview, so selection moves to the
        // number oval or the check mask.
        if (parameter.needPreview) {
            ivImage.setOnClickListener {
                listener.onPreview(ivImage, item)
            }

            if (parameter.showNum) {
                tvNumOval.visibility = View.VISIBLE
                tvNumOval.setOnClickListener {
                    // A tap toggles selection: a picked item is removed, and an unpicked one is
                    // added while the list is under max. At max, the result depends on whether max
                    // is 1.
                    if (mPickerModel.contains(item)) {
                        val indexCheck = mPickerModel.indexOf(item)
                        mPickerModel.removeAt(indexCheck)
                        // Removal moves every later item down one place, so each of their rows is
                        // rebound to show its new number; removing A from [A, B, C] turns B into 1
                        // and C into 2.
                        for (i in indexCheck until mPickerModel.size) {
                            notifyItemChanged(getItemPosition(mPickerModel[i]))
                        }
                        tvNumOval.text = ""
                    } else if (mPickerModel.size < parameter.max) {
                        mPickerModel.add(item)
                        tvNumOval.text = "${mPickerModel.size}"
                    } else {
                        // With max 1, a new pick replaces the old one and the old row is rebound
                        // so its marker clears; with a larger max, the listener is asked to show
                        // the limit tip instead.
                        if (parameter.max == 1) {
                            val positionCheck = getItemPosition(mPickerModel[0])
                            mPickerModel.clear()
                            mPickerModel.add(item)
                            notifyItemChanged(positionCheck)
                            tvNumOval.text = "${mPickerModel.size}"
                        } else {
                            listener.showMaxTip()
                        }
                    }
                }
            } else {
                cbCheck.visibility = View.VISIBLE
                vCheckMask.visibility = View.VISIBLE
                // The mask over the checkbox takes the taps and follows the same add, remove and
                // replace rules as the number oval.
                vCheckMask.setOnClickListener {
                    if (mPickerModel.contains(item)) {
                        val indexCheck = mPickerModel.indexOf(item)
                        mPickerModel.removeAt(indexCheck)
                        for (i in indexCheck until mPickerModel.size) {
                            notifyItemChanged(getItemPosition(mPickerModel[i]))
                        }
                        cbCheck.isChecked = false
                    } else if (mPickerModel.size < parameter.max) {
                        mPickerModel.add(item)
                        cbCheck.isChecked = true
                    } else {
                        if (parameter.max == 1) {
                            val positionCheck = getItemPosition(mPickerModel[0])
                            mPickerModel.clear()
                            mPickerModel.add(item)
                            notifyItemChanged(positionCheck)
                            cbCheck.isChecked = true
                        } else {
                            listener.showMaxTip()
                        }
                    }
                }
            }
        } else {
            // Without preview, the number shows only on picked items, while the checkbox is shown
            // on every cell.
            if (parameter.showNum) {
                if (mPickerModel.contains(item)) {
                    tvNum.visibility = View.VISIBLE
                } else {
                    tvNum.visibility = View.GONE
                }
            } else {
                cbCheck.visibility = View.VISIBLE
            }
            // Here a tap on the cover toggles selection itself, updating the checkbox and the
            // number together under the same rules as in preview mode.
            ivImage.setOnClickListener {
                if (mPickerModel.contains(item)) {
                    val indexCheck = mPickerModel.indexOf(item)
                    mPickerModel.removeAt(indexCheck)
                    for (i in indexCheck until mPickerModel.size) {
                        notifyItemChanged(getItemPosition(mPickerModel[i]))
                    }
                    cbCheck.isChecked = false
                    tvNum.visibility = View.GONE
                } else if (mPickerModel.size < parameter.max) {
                    mPickerModel.add(item)
                    cbCheck.isChecked = true
                    tvNum.text = "${mPickerModel.size}"
                    if (parameter.showNum) {
                        tvNum.visibility = View.VISIBLE
                    }
                } else {
                    if (parameter.max == 1) {
                        val positionCheck = getItemPosition(mPickerModel[0])
                        mPickerModel.clear()
                        mPickerModel.add(item)
                        notifyItemChanged(positionCheck)
                        cbCheck.isChecked = true
                        tvNum.text = "${mPickerModel.size}"
                        if (parameter.showNum) {
                            tvNum.visibility = View.VISIBLE
                        }
                    } else {
                        listener.showMaxTip()
                    }
                }
            }
        }
    }

}
