// Stand-in for the Agora classroom SDK: callback and user data types.
package io.agora.agoraeducore.core.internal.framework.data

import io.agora.agoraeducore.core.context.AgoraEduContextUserRole

interface EduCallback<T> {
    fun onSuccess(res: T?)
    fun onFailure(error: EduError)
}

data class EduError(val type: Int, val msg: String)

data class EduBaseUserInfo(
    val userUuid: String,
    val userName: String,
    val role: AgoraEduContextUserRole,
    val userProperties: Map<String, Any> = emptyMap()
)
