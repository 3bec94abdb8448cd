/*
 * Data holder in which mode is required but resourceId and sid may be null.
 */
package com.solrirel.aclass.classroom.bean.record

data class getCloudRecordingQueryReq(
    var mode: String,
    var resourceId: String?,
    var sid: String?
)
