/*
 * Parcelable request that pairs a country code and phone number with an SMS template flag.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SendVerificationCodeCommonReq(
    var countryCode: String,
    var mobilePhone: String,
    var smsTplFlag: String
) : Parcelable
