/*
 * Links a user id to a device token; the phone may be null.
 */
package com.solrirel.aclass.model.requestBean

data class DeviceMappingReq(
    var userId: Int,
    var deviceToken: String,
    var mobilePhone: String?,
    var deviceType: Int = 0
) {
}
