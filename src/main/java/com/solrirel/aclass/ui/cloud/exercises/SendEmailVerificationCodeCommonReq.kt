package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * emailTplFlag is one of the EmailCodeType types and tells what the code is for.
 */
@Parcelize
data class SendEmailVerificationCodeCommonReq(
    var email: String,
    var emailTplFlag: String
) : Parcelable
