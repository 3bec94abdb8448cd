// Stand-in for the Agora classroom SDK: a core that never joins a room.
package io.agora.agoraeducore.core

import io.agora.agoraeducore.core.context.EduContextPool
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig

class EduLocalUser(val userInfo: EduBaseUserInfo)
class EduRoom(val roomProperties: MutableMap<String, Any>)
class EduCompat(val isCompat: Boolean)

class AgoraEduCore(val config: AgoraEduLaunchConfig) {
    private val pool = EduContextPool()
    fun localUser(): EduLocalUser? = null
    fun room(): EduRoom? = null
    fun compat() = EduCompat(false)
    fun eduContextPool() = pool
}
