/*
 * Integer codes for a homework submission's review state, ordered from not submitted to fully
 * graded.
 */
package com.solrirel.aclass.model.requestBean

class HomeWorkApprovedStatus {
    companion object{
        const val APPROVEDSTATUS_UNCOMMIT =0//未提交
        const val APPROVEDSTATUS_COMMIT =1//已提交
        const val APPROVEDSTATUS_EDIT =2//已经改
        const val APPROVEDSTATUS_SUCCESS =3//批改完成
    }
}
