/*
 * Response holder with a code, a message and an obj payload that defaults to an empty object.
 */
package com.garreza.pchart.artifact.model

class PolicyInfoModel {
    var code = 0
    var msg = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }

}
