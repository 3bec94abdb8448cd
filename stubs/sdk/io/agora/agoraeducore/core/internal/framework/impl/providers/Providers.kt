// Stand-in for the Agora classroom SDK: listener-holding providers.
package io.agora.agoraeducore.core.internal.framework.impl.providers

import com.google.gson.Gson
import io.agora.agoraeducore.core.context.AgoraEduContextUserInfo
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil
import java.util.concurrent.CopyOnWriteArrayList

abstract class AbsProvider<L> {
    private val listeners = CopyOnWriteArrayList<L>()
    fun registerListener(listener: L) = listeners.add(listener)
    fun removeListeners(listener: L) = listeners.remove(listener)
    fun iterateListeners(block: (L) -> Unit) = listeners.forEach(block)
    fun getGson(): Gson = GsonUtil.gson
}

interface UserProviderListener

class UserDataProvider : AbsProvider<UserProviderListener>() {
    val users = LinkedHashMap<String, EduBaseUserInfo>()
    fun getAllUsers(): List<EduBaseUserInfo> = users.values.toList()
    fun getUserInfo(userUuid: String) = users[userUuid]
    fun toAgoraEduContextUserInfo(user: EduBaseUserInfo) = AgoraEduContextUserInfo(user.userUuid, user.userName, user.role)
    fun getUserFlexProperties(userUuid: String) = property(userUuid, "flexProps")
    fun getUserWidgetProperties(userUuid: String) = property(userUuid, "widgets")

    @Suppress("UNCHECKED_CAST")
    private fun property(userUuid: String, key: String) =
        users[userUuid]?.userProperties?.get(key) as? Map<String, Any> ?: emptyMap()
}
