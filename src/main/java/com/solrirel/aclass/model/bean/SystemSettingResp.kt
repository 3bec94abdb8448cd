/*
 * Parcelable response for one setting entry with a picture, a page link and a module type; every
 * field except id is nullable, so absent values stay null.
 */
package com.solrirel.aclass.model.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SystemSettingResp(
    val status: String?,
    val id: Int,
    //1点击后进入activityUrl; 2进入模块的列表页面, moduleName为null
    val clickStatus: String?,
    val pictureUrl: String?,
    val activityUrl: String? /*wap 展示类型页面*/,
    val moduleName: String?/*模块类型*/,
    val type: String?,
    val action: String?
) : Parcelable
