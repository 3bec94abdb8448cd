/*
 * Exposes user queries and user commands for the classroom context. Reads come from
 * UserDataProvider and from the room properties. Writes go through a UserControl built from the
 * config's app and room ids, and each result is relayed to an EduContextCallback through
 * TransitiveCallback. Hands-up and co-host state is read by parsing the room's "processes"
 * property, then its "handsUp" entry, into a HandsUpConfig. The init block registers listeners on
 * both providers, so recycle must run to detach them. CoHostManager parses a co-host cause string
 * and turns it into handler calls on the user context.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.context.AgoraEduContextUserRole
import io.agora.agoraeducore.core.context.EduContextCallback
import io.agora.agoraeducore.core.context.EduContextError
import io.agora.agoraeducore.core.internal.edu.common.bean.handsup.HandsUpConfig
import io.agora.agoraeducore.core.internal.education.impl.Constants
import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError
import io.agora.agoraeducore.core.internal.framework.impl.providers.RoomProvider
import io.agora.agoraeducore.core.internal.framework.impl.providers.UserDataProvider
import io.agora.agoraeducore.core.internal.framework.impl.proxy.UserControlImpl
import io.agora.agoraeducore.core.internal.framework.proxy.UserControl
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil

internal class UserManager(
    private val userDataProvider: UserDataProvider,
    private val roomProvider: RoomProvider,
    private val eduCore: AgoraEduCore
) : BaseManager() {
    private val tag = "UserManager"

    private val config = eduCore.config
    private val flexPropertyPrefix = "flexProps."
    /**
     * The non-compat reward count is read from userProperties["reward"]["count"], using this path
     * and the key below.
     */
    private val userRewardPath = "reward"
    private val userRewardKey = "count"

    /**
     * Both listeners receive this manager. They are registered in init and removed in recycle, so
     * their lifetime matches this manager's.
     */
    private val userListener = UserListener(this)
    private val roomListener = RoomListener(this)

    /**
     * Both are assigned in init. CoHostManager is an inner class, so it can only be built once
     * this instance exists.
     */
    private var userController: UserControl
    private var coHostManager: CoHostManager

    /**
     * Codes compared with CoHostCause.actionType in callbackCoHostListChange. Any code that
     * matches no branch there produces no callback.
     */
    companion object {
        private const val TYPE_CO_HOST_APPLY = 1
        private const val TYPE_CO_HOST_ACCEPTED = 2
        private const val TYPE_CO_HOST_REJECTED = 3
        private const val TYPE_CO_HOST_REMOVED = 5
        private const val TYPE_CO_HOST_TIMEOUT = 7
        private const val TYPE_CO_HOST_CAROUSEL = 10
    }

    init {
        userDataProvider.registerListener(userListener)
        roomProvider.registerListener(roomListener)
        userController = UserControlImpl(config.appId, config.roomUuid)
        coHostManager = CoHostManager(eduCore, userDataProvider)
    }

    /**
     * 获取本地用户的信息
     */
    fun getLocalUserInfo(): AgoraEduContextUserInfo {
        // Falls back when either no local user exists or it has no userInfo. The fallback is a
        // user built from the launch config, so callers always get a non-null value.
        return eduCore.localUser()?.userInfo?.let {
            userDataProvider.toAgoraEduContextUserInfo(it)
        } ?: let {
            Constants.AgoraLog.e(
                "$tag->getLocalUserInfo, no local user found, " +
                        "return basic information instead, have you joined a room?"
            )
            AgoraEduContextUserInfo(
                config.userUuid,
                config.userName,
                AgoraEduContextUserRole.fromValue(config.roleType)
            )
        }
    }

    /**
     * 获取所有用户的userList
     */
    fun getAllUserList(): List<AgoraEduContextUserInfo> {
        // A new list is built on each call, converting every user in the order getAllUsers returns
        // them.
        val userList = mutableListOf<AgoraEduContextUserInfo>()
        userDataProvider.getAllUsers().forEach {
            userList.add(userDataProvider.toAgoraEduContextUserInfo(it))
        }
        return userList
    }

    /**
     * 获取对应角色的userList
     */
    fun getUserListByRole(role: AgoraEduContextUserRole): List<AgoraEduContextUserInfo> {
        val userList = mutableListOf<AgoraEduContextUserInfo>()
        userDataProvider.getAllUsers().forEach {
            // Roles are compared by numeric value, not by instance.
            if (it.role.value == role.value) {
                userList.add(userDataProvider.toAgoraEduContextUserInfo(it))
            }
        }
        return userList
    }

    fun getCoHostList(): List<AgoraEduContextUserInfo> {
        val userList = mutableListOf<AgoraEduContextUserInfo>()
        // Co-hosts are the "accepted" entries of the hands-up config. Accepted uuids the provider
        // doesn't know are skipped. With no room or no config the result is an empty list.
        parseHandsUpConfig()?.accepted?.forEach { handsUpAccept ->
            userDataProvider.getUserInfo(handsUpAccept.userUuid)?.let {
                userList.add(userDataProvider.toAgoraEduContextUserInfo(it))
            }
        }
        return userList
    }

    /**
     * 获取指定用户的奖励数
     */
    fun getRewardCount(userUuid: String): Int {
        // Compat mode takes a different data source, the room's "students" map, and skips the
        // per-user properties entirely.
        if (eduCore.compat().isCompat) {
            return getRewardCountByCompatibleMode(userUuid)
        }

        // An unknown user counts as 0 rewards.
        val user = userDataProvider.getUserInfo(userUuid) ?: return 0

        val rewardStruct = user.userProperties[userRewardPath]
        if (rewardStruct is Map<*, *>) {
            val count = rewardStruct[userRewardKey]
            // Only a Double count is accepted, for example 3.0 gives 3. A missing count, or one
            // stored as another type, yields 0.
            if (count is Double) {
                return count.toInt()
            }
        }
        return 0
    }

    /**
     * Each nested value is round-tripped through Gson JSON to coerce an untyped object into
     * Map<String, Any>. Only JsonSyntaxException is caught and logged, and then 0 is returned.
     */
    private fun getRewardCountByCompatibleMode(userUuid: String): Int {
        try {
            val gson: Gson = Gson()

            // If "students" is absent, Gson writes null as "null" and parses it back to null. The
            // chain then reaches a null reward and returns 0 through the "0" default.
            val students = eduCore.room()?.roomProperties?.get("students")
            val studentsMap: Map<String, Any>? =
                Gson().fromJson(gson.toJson(students), object : TypeToken<Map<String, Any>>() {}.type)

            val curStudent = studentsMap?.get(userUuid)
            val curStudentMap: Map<String, Any>? =
                Gson().fromJson(Gson().toJson(curStudent), object : TypeToken<Map<String, Any>>() {}.type)

            val reward = curStudentMap?.get("reward")
            // Gson reads JSON numbers as Double in an untyped map, so a reward of 2 becomes "2.0".
            // The float parse then truncates it to 2.
            return (reward?.toString() ?: "0").toFloat().toInt()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            Constants.AgoraLog.e(
                tag + "->getRewardCountByCompatibleMode failed, " +
                        "please check roomProperties.rewardstruct."
            )
        }

        return 0
    }

    /**
     * Adding and removing a co-host are the same grantCoHost call, differing only in the boolean
     * flag.
     */
    fun addCoHost(userUuid: String, callback: EduContextCallback<Unit>? = null) {
        userController.grantCoHost(userUuid, true, TransitiveCallback(callback))
    }

    fun removeCoHost(userUuid: String, callback: EduContextCallback<Unit>? = null) {
        userController.grantCoHost(userUuid, false, TransitiveCallback(callback))
    }

    fun removeAllCoHosts(callback: EduContextCallback<Unit>? = null) {
        userController.removeAllCosHosts(TransitiveCallback(callback))
    }

    fun rewardUsers(userUuids: List<String>, rewardCount: Int, callback: EduContextCallback<Unit>? = null) {
        userController.reward(userUuids, rewardCount, TransitiveCallback(callback))
    }

    fun grantUsers(userUuids: List<String>, granted: Boolean, callback: EduContextCallback<Unit>? = null) {
        userController.grantCustomPermission(userUuids, granted, TransitiveCallback(callback))
    }

    /**
     * The forever flag is passed through unchanged; this layer does not interpret it.
     */
    fun kickOut(userUuid: String, forever: Boolean, callback: EduContextCallback<Unit>? = null) {
        userController.kickOut(userUuid, forever, TransitiveCallback(callback))
    }

    /**
     * Writes go through the controller, while reads of flex properties come from the local
     * provider. A read right after an update may therefore not yet show the change.
     */
    fun updateUserFlexProperties(
        userUuid: String,
        properties: Map<String, Any>,
        cause: Map<String, Any>?,
        callback: EduContextCallback<Unit>? = null
    ) {
        userController.updateFlexProperties(userUuid, properties, cause, TransitiveCallback(callback))
    }

    fun deleteUserFlexProperties(
        userUuid: String,
        keyPath: List<String>,
        cause: Map<String, Any>?,
        callback: EduContextCallback<Unit>? = null
    ) {
        userController.deleteFlexProperties(userUuid, keyPath, cause, TransitiveCallback(callback))
    }

    fun getUserFlexProperties(userUuid: String): Map<String, Any> {
        return userDataProvider.getUserFlexProperties(userUuid)
    }

    fun getUserWidgetProperties(userUuid: String): Map<String, Any> {
        return userDataProvider.getUserWidgetProperties(userUuid)
    }

    fun setHandsWaveEnable(enable: Boolean, callback: EduContextCallback<Unit>?) {
        userController.setHandsUpEnable(enable, TransitiveCallback(callback))
    }

    /**
     * Enabled only when the config's enabled field equals 1. A missing room or config reads as
     * false.
     */
    fun getHandsWaveEnable(): Boolean = parseHandsUpConfig()?.enabled == 1

    fun handsWave(duration: Int, callback: EduContextCallback<Unit>?) {
        // In compat mode the older handsUp request is sent and duration is ignored.
        when (eduCore.compat().isCompat) {
            true -> userController.handsUp(TransitiveCallback(callback))
            false -> userController.handsWave(duration, TransitiveCallback(callback))
        }
    }

    fun handsDown(callback: EduContextCallback<Unit>?) {
        userController.handsDown(TransitiveCallback(callback))
    }

    /**
     * Only the listeners are detached. userController and coHostManager stay as they are.
     */
    override fun recycle() {
        userDataProvider.removeListeners(userListener)
        roomProvider.removeListeners(roomListener)
    }

    /**
     * A two-stage parse. The "processes" entry is parsed into a generic map, then its "handsUp"
     * entry into HandsUpConfig. It returns null when there is no room, and Gson returns null for
     * null input.
     */
    private fun parseHandsUpConfig(): HandsUpConfig? {
        return eduCore.room()?.let {
            val processes = it.roomProperties.getJsonStringProperty("processes")
            val processesMap: Map<String, Any>? = Gson().fromJson(
                processes,
                object : TypeToken<Map<String, Any>>() {}.type
            )
            val handsUp = processesMap.getJsonStringProperty("handsUp")
            Gson().fromJson(handsUp, HandsUpConfig::class.java)
        }
    }

    /**
     * Adapts the controller's EduCallback to the context-level EduContextCallback. A null callback
     * drops results silently. Failures are rebuilt as EduContextError, copying the type and
     * message.
     */
    inner class TransitiveCallback<T>(
        private val callback: EduContextCallback<T>? = null
    ) : EduCallback<T> {
        override fun onSuccess(res: T?) {
            callback?.onSuccess(res)
        }

        override fun onFailure(error: EduError) {
            callback?.onFailure(EduContextError(error.type, error.msg))
        }
    }

    /**
     * Uses its own eduCore and dataProvider references, but also calls the outer
     * parseHandsUpConfig and the outer userDataProvider.
     */
    inner class CoHostManager(
        private val eduCore: AgoraEduCore,
        private val dataProvider: UserDataProvider
    ) {
        private val tag: String = "CoHostManager"

        /**
         * 处理连线名单的变化
         *
         * @param cause 广播的连线cause
         * @param operator 操作人
         */
        fun handleCoHostListChange(cause: String, operator: AgoraEduContextUserInfo?) {
            // A cause that is not valid JSON becomes null. It is then only logged as a warning,
            // and no handler is notified.
            val coHostCause: CoHostCause? = try {
                GsonUtil.gson.fromJson(cause, CoHostCause::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            coHostCause?.let {
                callbackCoHostListChange(it, operator)
            } ?: run {
                Constants.AgoraLog.w(
                    "$tag->Fail to parse co host change info from cause $cause"
                )
            }
        }

        private fun callbackCoHostListChange(coHostCause: CoHostCause, operator: AgoraEduContextUserInfo?) {
            // Maps each action type to handler events. Users are resolved through the data
            // provider, and any uuid it cannot find is left out of every event.
            when (coHostCause.actionType) {
                // 申请连线
                TYPE_CO_HOST_APPLY -> {
                    // Apply events need the hands-up config for the timeout. Without a room or
                    // config, no onUserHandsWave is sent. The timeout is truncated with toInt, for
                    // example 30.0 becomes 30.
                    parseHandsUpConfig()?.let { config ->
                        val timeout = config.timeout.toInt()
                        coHostCause.addProgress?.forEach { handsUpProgress ->
                            userDataProvider.getUserInfo(handsUpProgress.userUuid)?.let {
                                eduCore.eduContextPool().userContext()?.forEachHandler { handler ->
                                    handler.onUserHandsWave(
                                        userDataProvider.toAgoraEduContextUserInfo(it),
                                        timeout
                                    )
                                }
                            }
                        }
                    }
                }
                // 允许连线
                TYPE_CO_HOST_ACCEPTED -> {
                    // 连线名单增多
                    val coHostUserInfoList = mutableListOf<AgoraEduContextUserInfo>()
                    // Newly accepted users are collected first so that handlers receive one
                    // batched onCoHostUserListAdded.
                    coHostCause.addAccepted?.forEach {
                        dataProvider.getUserInfo(it.userUuid)?.let { userInfo ->
                            coHostUserInfoList.add(dataProvider.toAgoraEduContextUserInfo(userInfo))
                        }
                    }
                    // The empty check means handlers never get an added event with no users, for
                    // example when none of the accepted uuids resolve.
                    if (coHostUserInfoList.isNotEmpty()) {
                        eduCore.eduContextPool().userContext()?.forEachHandler {
                            it.onCoHostUserListAdded(coHostUserInfoList, operator)
                        }
                    }

                    // 移除手势申请名单
                    val handsDownUserInfoList = mutableListOf<AgoraEduContextUserInfo>()
                    // Accepted users also leave the hands-up queue, so their removeProgress
                    // entries are turned into hands-down events.
                    coHostCause.removeProgress?.forEach { handsUpProgress ->
                        dataProvider.getUserInfo(handsUpProgress.userUuid)?.let {
                            handsDownUserInfoList.add(dataProvider.toAgoraEduContextUserInfo(it))
                        }
                    }
                    // Unlike the co-host additions, hands-down is sent once per user, for every
                    // handler.
                    handsDownUserInfoList.forEach { userInfo ->
                        eduCore.eduContextPool().userContext()?.forEachHandler {
                            it.onUserHandsDown(userInfo)
                        }
                    }
                }
                // 拒绝连线或超时
                TYPE_CO_HOST_REJECTED, TYPE_CO_HOST_TIMEOUT -> {
                    // 移除手势申请名单
                    coHostCause.removeProgress?.forEach { handsUpProgress ->
                        userDataProvider.getUserInfo(handsUpProgress.userUuid)?.let {
                            // A rejected or timed-out application only lowers the hand. The
                            // co-host list is unchanged, so no added or removed event is sent.
                            eduCore.eduContextPool().userContext()?.forEachHandler { handler ->
                                handler.onUserHandsDown(
                                    userDataProvider.toAgoraEduContextUserInfo(it)
                                )
                            }
                        }
                    }
                }
                // 移除连线名单
                TYPE_CO_HOST_REMOVED -> {
                    // 连线名单减少
                    val coHostUserInfoList = mutableListOf<AgoraEduContextUserInfo>()
                    // Removed co-hosts are batched the same way as additions, using
                    // removeAccepted.
                    coHostCause.removeAccepted?.forEach {
                        dataProvider.getUserInfo(it.userUuid)?.let { userInfo ->
                            coHostUserInfoList.add(dataProvider.toAgoraEduContextUserInfo(userInfo))
                        }
                    }
                    // As with additions, an empty resolved list sends no removed event.
                    if (coHostUserInfoList.isNotEmpty()) {
                        eduCore.eduContextPool().userContext()?.forEachHandler {
                            it.onCoHostUserListRemoved(coHostUserInfoList, operator)
                        }
                    }
                }
            }
        }
    }
}
