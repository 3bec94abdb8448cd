/*
 * Parcelable request carrying one setting id; @Parcelize generates the parceling code.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SaveSystemSettingReq(
    val settingId: Int,
) : Parcelable
