/*
 * Holds the three drawable ids behind one selectable item: a small icon, its checked variant and a
 * large version. The two companion factories build these lists by formatting numbered resource
 * names and resolving them at runtime with getIdentifier. The lists therefore follow whatever
 * resources exist under those names.
 */
package com.garreza.pchart.artifact.model

import com.garreza.pchart.artifact.App

class LightModel {
    constructor(icon: Int, checkIcon: Int, bigIcon: Int){
        this.icon = icon
        this.checkIcon = checkIcon
        this.bigIcon = bigIcon
    }

    val icon: Int
    val checkIcon: Int
    val bigIcon: Int


    companion object{
        @JvmStatic
        fun getLightModel(): ArrayList<LightModel>{
            val arrayList = arrayListOf<LightModel>()
            // Numbers are zero-padded to two digits, so s = 3 resolves "gsxiao03", "gsxiao03_1"
            // and "gsda03". A name with no matching resource resolves to id 0.
            for(s in 1..17){
                arrayList.add(
                    LightModel(
                        App.getContext().resources.getIdentifier(String.format("gsxiao%02d", s), "mipmap", App.getContext().packageName),
                        App.getContext().resources.getIdentifier(String.format("gsxiao%02d_1", s), "mipmap", App.getContext().packageName),
                        App.getContext().resources.getIdentifier(String.format("gsda%02d", s), "mipmap", App.getContext().packageName)
                    )
                )
            }
            return arrayList
        }

        @JvmStatic
        fun getFrameModel(): ArrayList<LightModel>{
            val arrayList = arrayListOf<LightModel>()
            for(s in 1..25){
                // Skipping 14 leaves 24 frames for the range 1..25, and the large frame is looked
                // up in "raw" rather than "mipmap".
                if (s == 14)
                    continue
                arrayList.add(
                    LightModel(
                        App.getContext().resources.getIdentifier(String.format("wxxkxiao%02d", s), "mipmap", App.getContext().packageName),
                        App.getContext().resources.getIdentifier(String.format("xzxkxiao%02d", s), "mipmap", App.getContext().packageName),
                        App.getContext().resources.getIdentifier(String.format("xkda%02d", s), "raw", App.getContext().packageName)
                    )
                )
            }
            return arrayList
        }
    }

}
