/*
 * Plain data holder in which only resourceId may be null and all other fields are required.
 */
package com.solrirel.aclass.classroom.bean.record

data class beginCloudRecordingReq(
    var lessonId:String,
    var uid:String,
    var resourceId:String?,
    /**录制的模式*/
    var mode:String,
    /**录制类型*/
    var type:Int
)
