/*
 * Holds the media items picked for one request code; addData replaces earlier items and sets
 * isPicker, while getFirst and firstPath index the list and throw when it is empty.
 */
package com.welrira.media.pickerplug.result

import com.welrira.media.pickerplug.model.MediaModel

class MediaPickerResult(val requestCode: Int) {

    private val resultData = ArrayList<MediaModel>()

    fun addData(data: ArrayList<MediaModel>) {
        isPicker = true
        resultData.clear()
        resultData.addAll(data)
    }

    var isPicker = false
        internal set

    /**
     * Returns the internal list itself, so edits by the caller change this result.
     */
    val data: ArrayList<MediaModel> get() {
        return resultData
    }

    fun size(): Int {
        return resultData.size
    }

    fun getFirst(): MediaModel {
        return resultData[0]
    }

    fun getPathData(): ArrayList<String> {
        val list = ArrayList<String>()
        for (model in resultData) {
            list.add(model.path)
        }
        return list
    }

    val firstPath: String get() {
        return resultData[0].path
    }
}
