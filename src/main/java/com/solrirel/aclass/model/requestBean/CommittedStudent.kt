/*
 * Carries one student's ids, names, icon path, contact comment, role, phone and approval status.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes the Parcelable code from these constructor properties.
 */
@Parcelize
data class CommittedStudent(
    var userId: Int,
    var nickName: String,
    var classNickName: String,
    var iconPath: String,
    var contactComment: String,
    var roleCode: String,
    var mobilePhone: String,
    var approvedStatus: Int
) : Parcelable
