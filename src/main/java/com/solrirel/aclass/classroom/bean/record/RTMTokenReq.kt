/*
 * Plain data holder for a lesson id and a user role, which default to 0 and an empty string.
 */
package com.solrirel.aclass.classroom.bean.record

data class RTMTokenReq(
    /**讲课id*/
    var lessonId: Int?= 0,
    /**用户角色*/
    var userRole: String?= ""
)
