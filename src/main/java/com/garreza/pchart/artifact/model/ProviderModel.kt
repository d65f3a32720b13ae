/*
 * Filled from JSON; data stays null until it is set, and its values are plain strings.
 */
package com.garreza.pchart.artifact.model

/**
 * The answer of the ICP filing lookup: code 200 and, in data, "list" holding the records as JSON text.
 */
class ProviderModel {
    var code = 0
    var data: Map<String, String>? = null
}
