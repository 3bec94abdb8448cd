/*
 * Data holder carrying only one required, non-null lessonId string.
 */
package com.solrirel.aclass.classroom.bean.record

data class getRecordingReq(
    var lessonId: String

)
