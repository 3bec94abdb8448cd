/*
 * Wraps one exam id in a Parcelable so it can travel in an Intent or Bundle.
 */
package com.solrirel.aclass.ui.cloud.exercises

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The plugin generates the parcel write and read code for examId.
 */
@Parcelize
data class BeginTestPaperRes(
    var examId: Int
) : Parcelable
