/*
 * Has no fields or members, so an instance carries nothing but its type.
 */
package com.garreza.pchart.artifact.model

class RefreshMainEvent {
}
