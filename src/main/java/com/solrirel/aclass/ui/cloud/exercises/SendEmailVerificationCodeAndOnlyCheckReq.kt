package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * E-mail twin of SendVerificationCodeAndOnlyCheckReq; the invite fields default to "" and 0.
 */
@Parcelize
data class SendEmailVerificationCodeAndOnlyCheckReq(
    var email: String,
    var nickName: String,
    var gender: String,
    var inviteMobilePhone: String = "",
    var inviteUserId: Int = 0
) : Parcelable
