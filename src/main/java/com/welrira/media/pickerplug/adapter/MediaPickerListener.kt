package com.welrira.media.pickerplug.adapter

import android.view.View
import com.welrira.media.pickerplug.model.MediaModel

/**
 * Callbacks from the picker adapter to its host.
 */
interface MediaPickerListener {

    /**
     * view is the cover image view that was tapped.
     */
    fun onPreview(view: View, item: MediaModel)

    /**
     * Called when a selection is attempted at the limit and max is above 1.
     */
    fun showMaxTip()

}
