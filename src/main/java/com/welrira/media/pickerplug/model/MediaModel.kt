/*
 * Holds one media file's metadata for the picker and passes it between components as a Parcelable.
 * Its identity is the file path alone, so lists of selections match entries by path.
 */
package com.welrira.media.pickerplug.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Calendar

class MediaModel : Parcelable {

    companion object CREATOR : Parcelable.Creator<MediaModel> {
        override fun createFromParcel(parcel: Parcel): MediaModel {
            return MediaModel(parcel)
        }

        override fun newArray(size: Int): Array<MediaModel?> {
            return arrayOfNulls(size)
        }
    }


    //封面图  视频源
    var path = ""
    var name = ""

    //分辨率  仅限图片
    var width = 0
    var height = 0

    //文件大小
    var size: Long = 0L
    var sizeTransform: String = "0B"

    //时长
    var duration: Long = 0L
    var durationTransform: String = "00:00"

    //最后修改时间
    var lastModifed: Long = 0L

    // 文件类型 音频(3)  图片 视频
    var type = 0

    /**
     * A fresh model defaults to type 1 and a modification time of now. The parcel constructor runs
     * this first and then overwrites every field.
     */
    constructor() {
        val calendar = Calendar.getInstance()
        lastModifed = calendar.timeInMillis
        type = 1
    }

    /**
     * Reads must follow the exact order and types of writeToParcel. A missing string falls back to
     * empty, so sizeTransform becomes empty rather than 0B.
     */
    constructor(parcel: Parcel) : this() {
        path = parcel.readString() ?: ""
        name = parcel.readString() ?: ""
        width = parcel.readInt()
        height = parcel.readInt()
        size = parcel.readLong()
        sizeTransform = parcel.readString() ?: ""
        duration = parcel.readLong()
        durationTransform = parcel.readString() ?: ""
        lastModifed = parcel.readLong()
        type = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeLong(size)
        parcel.writeString(sizeTransform)
        parcel.writeLong(duration)
        parcel.writeString(durationTransform)
        parcel.writeLong(lastModifed)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only path is compared, and the exact class must match. hashCode uses the same path so that
     * hashed collections agree with equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (MediaModel::class.java != other?.javaClass) return false
        other as MediaModel
        return path == other.path
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

}
