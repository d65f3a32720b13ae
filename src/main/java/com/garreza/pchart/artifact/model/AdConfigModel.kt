/*
 * Plain holder filled from the server's JSON; the defaults 0, an empty msg and a null obj stay
 * until parsing sets them.
 */
package com.garreza.pchart.artifact.model

/**
 * The answer of api/queryConfigByKey: the ad switches and, in obj, the slot ids and settings.
 */
class AdConfigModel {
    var code = 0
    var msg = ""
    var closeAd = 0
    var vacation = 0
    var obj: Map<String, String>? = null

    override fun toString(): String {
        return "AdConfigModel(code=$code, msg='$msg', closeAd=$closeAd, vacation=$vacation, obj=$obj)"
    }
}
