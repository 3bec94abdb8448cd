/*
 * Plain data holder; lessonId, uid, mode and type are required, while resourceId and sid may be
 * null.
 */
package com.solrirel.aclass.classroom.bean.record

data class endCloudRecordingReq(
    var lessonId: String,
    var uid: String,
    var mode: String,
    var type: Int,
    var resourceId: String?,
    var sid: String?

)
