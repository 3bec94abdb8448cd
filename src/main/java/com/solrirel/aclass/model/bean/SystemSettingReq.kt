/*
 * Parcelable request naming a module and an action, both non-null strings.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SystemSettingReq(
    val moduleName: String,
    val action: String,
) : Parcelable
