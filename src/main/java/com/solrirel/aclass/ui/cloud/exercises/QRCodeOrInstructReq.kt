package com.solrirel.aclass.ui.cloud.exercises

//flag 传1的话，是获取老师的个人二维码
//flag 传0，是获取课程的二维码
data class QRCodeOrInstructReq(
    var classId: Int,
    var flag: Int
)
