package com.welrira.media.pickerplug.app

import android.app.Application

/**
 * The media picker's Application base; the app's own Application extends it.
 */
open class MediaPickerApp : Application()
