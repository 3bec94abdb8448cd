package com.solrirel.aclass.model.requestBean

/**
 * 描述:作业详情入参
 */


data class HomeworkDetailReq(var homeworkId: Int,var classId:Int)
