/*
 * Holds the state that picker adapters share: the ordered list of selected items, seeded from
 * parameter.pickerData, and the position of the audio item currently playing. getPickerModel
 * returns the live list, so callers and subclasses change the same selection.
 */
package com.welrira.media.pickerplug.adapter

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welrira.media.pickerplug.model.MediaModel
import com.welrira.media.pickerplug.model.MediaPickerParameter

abstract class BaseMediaPickerAdapter(
    protected val parameter: MediaPickerParameter,
    protected val listener: MediaPickerListener,
    @LayoutRes layout: Int
) : BaseQuickAdapter<MediaModel, BaseViewHolder>(layout) {

    protected val mPickerModel = ArrayList<MediaModel>()
    /**
     * -1 means no audio item is marked as playing.
     */
    protected var mPlayAudioPosition = -1
        private set

    init {
        mPickerModel.addAll(parameter.pickerData)
    }

    fun getPickerSize(): Int {
        return mPickerModel.size
    }

    fun getPickerModel(): ArrayList<MediaModel> {
        return mPickerModel
    }

    fun getPlayAudioPosition(): Int {
        return mPlayAudioPosition
    }

    /**
     * Refreshes both the old and the new row so their play and pause icons swap; moving from 2 to
     * 5 rebinds rows 2 and 5, and passing the current position does nothing.
     */
    fun updatePlayAudioPosition(position: Int) {
        if (position != mPlayAudioPosition) {
            val oldPosition = mPlayAudioPosition
            mPlayAudioPosition = position
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }
    }

}
