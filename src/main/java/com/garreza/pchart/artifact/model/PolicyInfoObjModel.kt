/*
 * Plain holder for policy record fields; toString prints only pageUrl and leaves the other fields
 * out.
 */
package com.garreza.pchart.artifact.model

class PolicyInfoObjModel {
    var id = 0
    var privUid = ""
    var privContent = ""
    var channelId = ""
    var channelName = ""
    var channelType = ""
    var pageUrl = ""
    var createDate = ""

    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }

}
