/*
 * Plain data holder for one required integer, scene.
 */
package com.solrirel.aclass.classroom.bean.record

data class CloudRecordingAcquireReq(
    var scene: Int
)
