/*
 * Pairs a numeric time line and an optional label with one Record2.
 */
package com.solrirel.aclass.model.requestBean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DaylessonBean(var timeLine:Int,var timeLineStr: String?="",var bean:Record2):Parcelable
