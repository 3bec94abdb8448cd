/*
 * Persists the logged-in user as JSON and the latest version name, each in its own
 * shared-preference file, through the app's getSpValue/putSpValue helpers and the application
 * instance. getUserInfo returns null when nothing is stored, and isLogin depends on that.
 */
package com.solrirel.aclass.model.store

import com.google.gson.Gson
import com.solrirel.aclass.AclassApplication
import com.solrirel.aclass.common.core.clearSpValue
import com.solrirel.aclass.common.core.getSpValue
import com.solrirel.aclass.common.core.putSpValue
import com.solrirel.aclass.model.bean.UserInfo

object UserInfoStore {

    /**
     * Created on first use and reused for every conversion in both directions.
     */
    private val mGson by lazy { Gson() }

    private const val KEY_USER_INFO = "userInfo"
    private const val SP_USER_INFO = "sp_user_info"

    private const val KEY_VERSION_INFO = "version"
    private const val SP_VERSION_INFO = "sp_version"


    fun getUserInfo(): UserInfo? {
        val userInfo = getSpValue(SP_USER_INFO, AclassApplication.instance, KEY_USER_INFO, "")
        // An empty string is the default for a missing entry, so it maps to null rather than to an
        // empty UserInfo.
        return if (userInfo.isNotEmpty()) mGson.fromJson(userInfo, UserInfo::class.java) else null
    }

    fun setUserInfo(userInfo: UserInfo) {
        putSpValue(SP_USER_INFO, AclassApplication.instance, KEY_USER_INFO, mGson.toJson(userInfo))
    }

    fun clearUserInfo() {
        // Only the preference file name is passed, not KEY_USER_INFO.
        clearSpValue(SP_USER_INFO, AclassApplication.instance)
    }

    /**
     * 设置最新版本名称
     */
    fun setNewVersionName(versionname: String) {
        putSpValue(
            SP_VERSION_INFO,
            AclassApplication.instance,
            KEY_VERSION_INFO,
            versionname
        )
    }

    /**
     * 获取目前的版本名称
     */
    fun getVersionname(): String {

        // When no version has been saved, the fallback returned is the key string "version"
        // itself.
        return getSpValue(
            SP_VERSION_INFO,
            AclassApplication.instance,
            KEY_VERSION_INFO,
            KEY_VERSION_INFO

        )
    }
}
