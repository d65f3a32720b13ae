/*
 * Carries layout settings between screens as a Parcelable: aspect ratio, padding, background, mask
 * color, and the chosen frame and mask with their list positions. writeToParcel and the parcel
 * constructor must write and read the same fields in the same order, because a Parcel stores no
 * field names.
 */
package com.garreza.pchart.artifact.model

import android.os.Parcel
import android.os.Parcelable

class ParamsModel() : Parcelable {
    var ratio: String = "1:1"               // 比例
    var paddingPercentage: Int = 100        // 内边距
    var maskColor: Int = -1                 // 蒙板颜色
    var frame: Int = -1                     // 相框
    var framePosition: Int = -1             // 相框选中的item的position
    var mask: Int = -1                      // 边框
    var maskPosition: Int = -1              // 边框选中的item的position

    /**
     * Delegating to this() runs every property initializer, including those declared further down,
     * before this body runs, so the values read here are not reset afterwards. A null ratio falls
     * back to "1:1".
     */
    constructor(parcel: Parcel) : this() {
        ratio = parcel.readString() ?: "1:1"
        paddingV = parcel.readInt()
        paddingH = parcel.readInt()
        paddingPercentage = parcel.readInt()
        bg = parcel.readString()
        maskColor = parcel.readInt()
        frame = parcel.readInt()
        framePosition = parcel.readInt()
        mask = parcel.readInt()
        maskPosition = parcel.readInt()
    }


    var paddingV = 0                       // 上下内边距
    var paddingH = 0                       // 左右内边距
    var bg: String? = null                 // 背景色或绝对路径图片

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ratio)
        parcel.writeInt(paddingV)
        parcel.writeInt(paddingH)
        parcel.writeInt(paddingPercentage)
        // bg may be null, and writeString and readString carry a null through unchanged.
        parcel.writeString(bg)
        parcel.writeInt(maskColor)
        parcel.writeInt(frame)
        parcel.writeInt(framePosition)
        parcel.writeInt(mask)
        parcel.writeInt(maskPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParamsModel> {
        override fun createFromParcel(parcel: Parcel): ParamsModel {
            return ParamsModel(parcel)
        }

        override fun newArray(size: Int): Array<ParamsModel?> {
            return arrayOfNulls(size)
        }
    }

}
