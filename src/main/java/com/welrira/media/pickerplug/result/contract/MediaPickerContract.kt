/*
 * Connects a MediaPickerParameter launch to a MediaPickerResult. createIntent packs the parameter,
 * its picker data and its mime types into extras for MediaPickerActivity and remembers the request
 * code. parseResult then puts that code on the result it builds from the returned items.
 */
package com.welrira.media.pickerplug.result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.welrira.media.pickerplug.activity.MediaPickerActivity
import com.welrira.media.pickerplug.model.MediaModel
import com.welrira.media.pickerplug.model.MediaPickerParameter
import com.welrira.media.pickerplug.result.MediaPickerResult

/**
 * 媒体选择请求
 */
class MediaPickerContract : ActivityResultContract<MediaPickerParameter, MediaPickerResult>() {

    /**
     * Default code used when no input is given; each createIntent call with an input overwrites
     * it.
     */
    private var mRequestCode = 4097

    override fun createIntent(context: Context, input: MediaPickerParameter?): Intent {
        val intent = Intent(context, MediaPickerActivity::class.java)
        input?.let {
            mRequestCode = it.requestCode
            intent.putExtra("MediaPickerOptions", it)
            intent.putExtra("MediaPickerData", it.getPickerData())
            intent.putExtra("MediaPickerMimeType", it.getMimeTyp())
        }
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): MediaPickerResult {
        val result = MediaPickerResult(mRequestCode)
        // Only result code 4096 with a non-empty list fills the result; otherwise isPicker stays
        // false and data is empty.
        if (resultCode == 4096 && intent != null) {
            val data =
                intent.getParcelableArrayListExtra<MediaModel>("MediaPickerData")
            if (data != null && data.isNotEmpty()) {
                result.addData(data)
            }
        }
        return result
    }
}
