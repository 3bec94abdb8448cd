/*
 * Carries the single course id sent when asking for course details.
 */
package com.solrirel.aclass.ui.main.discover.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GoodCourseDetailReq(
    var vodId:Int
) : Parcelable
