package com.solrirel.aclass.model.requestBean

/**
 * 描述: 作业列表入参
 */


data class HomeWorkListReq(var classId:Int,var current: Int, var size:Int)
