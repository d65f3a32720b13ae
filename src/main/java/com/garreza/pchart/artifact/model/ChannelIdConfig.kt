/*
 * Maps the build's channel string resource to a numeric channel id through a fixed table.
 */
package com.garreza.pchart.artifact.model

import com.garreza.pchart.artifact.App
import parkour.kupao.wallpapers.R

object ChannelIdConfig {

    private val values = hashMapOf("huawei" to 8, "vivo" to 9, "xiaomi" to 11, "oppo" to 12, "tecent" to 13, "wandoujia" to 14, "three" to 15, "baidu" to 16, "meizu" to 17)

    @JvmStatic
    fun getValue() =
        values[App.getContext().getString(R.string.channel)]

}
