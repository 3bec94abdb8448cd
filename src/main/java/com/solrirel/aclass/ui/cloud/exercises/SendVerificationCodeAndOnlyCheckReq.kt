/*
 * Holds the phone, nickname and gender for a verification-code request, and can be passed between
 * Android components as a Parcelable.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The two invite fields may be left out; they then take an empty string and zero.
 */
@Parcelize
data class SendVerificationCodeAndOnlyCheckReq(
    var countryCode: String,
    var mobilePhone: String,
    var nickName: String,
    var gender: String,
    var inviteMobilePhone: String = "",
    var inviteUserId: Int = 0
) : Parcelable
