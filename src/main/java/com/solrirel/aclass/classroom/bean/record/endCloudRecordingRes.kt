/*
 * @Parcelize generates the Parcelable code, so this holder can pass through Android Bundles; all
 * three fields are nullable.
 */
package com.solrirel.aclass.classroom.bean.record

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class endCloudRecordingRes(
    var resourceId: String?,
    var sid: String?,
    var serverResponse: ServerResponse?

):Parcelable
