/*
 * Queries the device MediaStore for images, videos or audio on a background thread. Each loader
 * drops rows whose file is missing, whose parent folder differs or whose byte size is out of
 * range, and video and audio rows also need enough duration. The remaining rows become a
 * MediaModel list that is posted to the main thread. The three loaders share getSelection, which
 * ORs mime-type matches whose placeholders are bound to the mime list. They also share
 * transformSize and transformTime, which turn bytes and milliseconds into display strings.
 * getImageSize fills in missing image dimensions, and refreshSystemMedia asks the media scanner to
 * index a file.
 */
package com.welrira.media.pickerplug.utils

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.util.Size
import androidx.exifinterface.media.ExifInterface
import com.welrira.media.pickerplug.model.MediaMimeType
import com.welrira.media.pickerplug.model.MediaModel
import java.io.File
import java.math.BigDecimal
import java.util.Locale
import kotlin.concurrent.thread

object MediaUtils {


    /**
     * 获取构建selection
     */
    private fun getSelection(list: ArrayList<String>): String {
        // Emits one MIME_TYPE=? per list entry joined by or, so three types give three
        // placeholders, matching the three selection args the loaders pass; an empty list still
        // yields a single placeholder, because the loop runs zero times.
        val stringBuffer = StringBuffer(MediaStore.Files.FileColumns.MIME_TYPE)
        val size = list.size - 1
        for (i in 0 until size) {
            stringBuffer.append("=? or ")
            stringBuffer.append(MediaStore.Files.FileColumns.MIME_TYPE)
        }
        stringBuffer.append("=?")
        return stringBuffer.toString()
    }

    /**
     * 加载图片
     */
    @JvmStatic
    fun loadImage(
        context: Context?,
        mimeTyp: ArrayList<String>,
        minSize: Int,
        maxSize: Int,
        folder: String,
        callback: (data: ArrayList<MediaModel>) -> Unit
    ) {
        // A null context returns at once and the callback is never called.
        context ?: return
        // An empty list is filled with the default image types in place, so the caller's own list
        // is changed.
        if (mimeTyp.isEmpty()) {
            mimeTyp.addAll(MediaMimeType.IMAGE_DEFAULT)
        }
        // The query runs on a new thread; the result reaches the main thread only through the
        // Handler post below.
        thread {
            val data = ArrayList<MediaModel>()
            val projection = arrayOf(
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT
            )
            // The placeholder count must equal mimeTyp's size, because the same list is passed as
            // the selection args.
            val selection = if (mimeTyp.isEmpty()) {
                null
            } else {
                getSelection(mimeTyp)
            }
            // Rows come newest first by modification date, and the output list keeps that order.
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                mimeTyp.toTypedArray(),
                MediaStore.Images.Media.DATE_MODIFIED + " desc"
            )
            // A null cursor means no callback is posted at all.
            cursor?.let {
                while (it.moveToNext()) {
                    val imagePath = it.getString(it.getColumnIndex(MediaStore.Images.Media.DATA))
                    val file = File(imagePath)
                    // Skips rows that are still indexed but whose file is gone from disk.
                    if (!file.exists()) {
                        continue
                    }
                    // folder must equal the file's direct parent path exactly; files in subfolders
                    // do not match.
                    if (folder.isNotEmpty() && folder != file.parent) {
                        continue
                    }
                    val size = it.getLong(it.getColumnIndex(MediaStore.Images.Media.SIZE))
                    // Sizes are bytes, and maxSize -1 means no upper limit; with min 0 and max
                    // 1048576, a 500000-byte file is kept and a 2000000-byte one is dropped.
                    if (size < minSize) {
                        continue
                    }
                    if (maxSize != -1 && size > maxSize) {
                        continue
                    }
                    val mediaModel = MediaModel()
                    mediaModel.path = imagePath
                    mediaModel.name = file.name
                    mediaModel.size = size
                    mediaModel.sizeTransform = size.transformSize()
                    var width = it.getInt(it.getColumnIndex(MediaStore.Images.Media.WIDTH))
                    var height = it.getInt(it.getColumnIndex(MediaStore.Images.Media.HEIGHT))
                    // When the index gives no dimensions, they are read from the file with EXIF
                    // rotation applied; if that fails they stay 0.
                    if (width == 0 || height == 0) {
                        val size = getImageSize(imagePath)
                        width = size.width
                        height = size.height
                    }
                    mediaModel.width = width
                    mediaModel.height = height
                    mediaModel.lastModifed = file.lastModified()
                    data.add(mediaModel)
                }
                // The cursor is closed before the post, and the callback gets the list only after
                // every row has been read.
                it.close()
                Handler(Looper.getMainLooper()).post {
                    callback(data)
                }
            }
        }
    }

    /**
     * 加载视频
     */
    @JvmStatic
    fun loadVideo(
        context: Context?,
        mimeTyp: ArrayList<String>,
        minSize: Int,
        maxSize: Int,
        folder: String,
        callback: (data: ArrayList<MediaModel>) -> Unit
    ) {
        context ?: return
        if (mimeTyp.isEmpty()) {
            mimeTyp.addAll(MediaMimeType.VIDEO_DEFAULT)
        }
        thread {
            val data = ArrayList<MediaModel>()
            val projection = arrayOf(
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DURATION
            )
            val selection = if (mimeTyp.isEmpty()) {
                null
            } else {
                getSelection(mimeTyp)
            }
            val cursor = context.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                mimeTyp.toTypedArray(),
                MediaStore.Video.Media.DATE_MODIFIED + " desc"
            )
            cursor?.let {
                while (it.moveToNext()) {
                    val videoPath = it.getString(it.getColumnIndex(MediaStore.Video.Media.DATA))
                    val file = File(videoPath)
                    if (!file.exists()) {
                        continue
                    }
                    if (folder.isNotEmpty() && folder != file.parent) {
                        continue
                    }
                    val size = it.getLong(it.getColumnIndex(MediaStore.Video.Media.SIZE))
                    if (size < minSize) {
                        continue
                    }
                    if (maxSize != -1 && size > maxSize) {
                        continue
                    }
                    val duration = it.getLong(it.getColumnIndex(MediaStore.Video.Media.DURATION))
                    // Duration is in milliseconds, and one second or less is dropped: 1000 is
                    // skipped, 1001 is kept.
                    if (duration <= 1000) {
                        continue
                    }
                    val mediaModel = MediaModel()
                    mediaModel.path = videoPath
                    mediaModel.name = file.name
                    mediaModel.size = size
                    mediaModel.sizeTransform = size.transformSize()
                    mediaModel.duration = duration
                    mediaModel.durationTransform = duration.transformTime()
                    // Unlike images, a zero width or height from the index is stored as is.
                    mediaModel.width = it.getInt(it.getColumnIndex(MediaStore.Video.Media.WIDTH))
                    mediaModel.height = it.getInt(it.getColumnIndex(MediaStore.Video.Media.HEIGHT))
                    mediaModel.lastModifed = file.lastModified()
                    // Video rows get type 2 and audio rows type 3; image rows keep the model's
                    // default.
                    mediaModel.type = 2
                    data.add(mediaModel)
                }
                it.close()
                Handler(Looper.getMainLooper()).post {
                    callback(data)
                }
            }
        }
    }

    /**
     * 加载音频
     */
    @JvmStatic
    fun loadAudio(
        context: Context?,
        mimeTyp: ArrayList<String>,
        minSize: Int,
        maxSize: Int,
        folder: String,
        callback: (data: ArrayList<MediaModel>) -> Unit
    ) {
        context ?: return
        if (mimeTyp.isEmpty()) {
            mimeTyp.addAll(MediaMimeType.AUDIO_DEFAULT)
        }
        thread {
            val data = ArrayList<MediaModel>()
            // Audio has no width or height columns, so those model fields are left unset.
            val projection = arrayOf(
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION
            )
            val selection = if (mimeTyp.isEmpty()) {
                null
            } else {
                getSelection(mimeTyp)
            }
            val cursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                mimeTyp.toTypedArray(),
                MediaStore.Audio.Media.DATE_MODIFIED + " desc"
            )
            cursor?.let {
                while (it.moveToNext()) {
                    val audioPath = it.getString(it.getColumnIndex(MediaStore.Audio.Media.DATA))
                    val file = File(audioPath)
                    if (!file.exists()) {
                        continue
                    }
                    if (folder.isNotEmpty() && folder != file.parent) {
                        continue
                    }
                    val size = it.getLong(it.getColumnIndex(MediaStore.Audio.Media.SIZE))
                    if (size < minSize) {
                        continue
                    }
                    if (maxSize != -1 && size > maxSize) {
                        continue
                    }
                    // Same one-second minimum as for video: rows of 1000 ms or less are skipped.
                    val duration = it.getLong(it.getColumnIndex(MediaStore.Audio.Media.DURATION))
                    if (duration <= 1000) {
                        continue
                    }
                    val mediaModel = MediaModel()
                    mediaModel.path = audioPath
                    mediaModel.name = file.name
                    mediaModel.size = size
                    mediaModel.sizeTransform = size.transformSize()
                    mediaModel.duration = duration
                    mediaModel.durationTransform = duration.transformTime()
                    mediaModel.lastModifed = file.lastModified()
                    mediaModel.type = 3
                    data.add(mediaModel)
                }
                it.close()
                Handler(Looper.getMainLooper()).post {
                    callback(data)
                }
            }
        }
    }

    /**
     * 尺寸单位转换
     */
    @JvmStatic
    fun Long.transformSize(): String {
        return if (this <= 0) {
            "0B"
        } else if (this < 1024) {
            "${this}B"
        } else if (this < 1024 * 1024) {
            val size = this / 1024.0
            BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble().toString() + "KB"
        } else if (this < 1024 * 1024 * 1024) {
            val size = this / (1024.0 * 1024)
            BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble().toString() + "MB"
        } else {
            val size = this / (1024.0 * 1024 * 1024)
            BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble().toString() + "GB"
        }
    }

    /**
     * 获取图片尺寸
     */
    @JvmStatic
    fun getImageSize(path: String): Size {
        return try {
            val options = BitmapFactory.Options()
            // Only the header is read, so outWidth and outHeight are filled without building a
            // bitmap.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            val exif = ExifInterface(path)
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            // A 90 or 270 degree EXIF rotation swaps the sides, so a file stored as 4000x3000 with
            // that tag reports 3000x4000.
            return if (ExifInterface.ORIENTATION_ROTATE_90 == orientation || ExifInterface.ORIENTATION_ROTATE_270 == orientation) {
                Size(options.outHeight, options.outWidth)
            } else {
                Size(options.outWidth, options.outHeight)
            }
        } catch (e: Exception) {
            logD("获取图片大小异常")
            Size(0, 0)
        }
    }

    /**
     * 时间单位转换
     */
    @JvmStatic
    fun Long.transformTime(): String {
        // Up to one hour prints mm:ss: 125000 ms gives 02:05, and exactly 3600000 ms gives 60:00.
        // Longer times print hh:mm:ss, so 3725000 ms gives 01:02:05.
        return if (this <= 60 * 60 * 1000) {
            var minute: Long = this / 1000
            val second = minute % 60
            minute /= 60
            String.format(Locale.CHINA, "%02d:%02d", minute, second)
        } else {
            // hour first holds total seconds; minutes and seconds are taken from it before it is
            // divided down to hours.
            var hour: Long = this / 1000
            var minute: Long = hour / 60
            minute %= 60
            val second = hour % 60
            hour /= 3600
            String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
        }
    }

    /**
     * 刷新媒体数据
     */
    @JvmStatic
    fun refreshSystemMedia(context: Context?, filePath: String?) {
        // A null context or an empty path does nothing.
        if (context != null && !filePath.isNullOrEmpty()) {
            // After the scanner handles the path, its callback also broadcasts
            // ACTION_MEDIA_SCANNER_SCAN_FILE with the uri it reported.
            MediaScannerConnection.scanFile(context, arrayOf(filePath), null) { _, uri ->
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = uri
                context.sendBroadcast(intent)
            }
        }
    }

    private fun logD(text: String) {
        Log.d("MediaUtils", text)
    }

}
