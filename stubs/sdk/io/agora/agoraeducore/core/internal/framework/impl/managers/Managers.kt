// Stand-in for the Agora classroom SDK: manager base, listeners and co-host cause.
package io.agora.agoraeducore.core.internal.framework.impl.managers

import io.agora.agoraeducore.core.internal.framework.impl.providers.BaseRoomProviderListener
import io.agora.agoraeducore.core.internal.framework.impl.providers.UserProviderListener
import io.agora.agoraeducore.core.internal.framework.utils.GsonUtil

abstract class BaseManager {
    abstract fun recycle()
}

internal class UserListener(val manager: UserManager) : UserProviderListener
internal class RoomListener(val manager: UserManager) : BaseRoomProviderListener()

class CoHostCause(
    val actionType: Int,
    val addProgress: List<CoHostCauseProgressData>?,
    val addAccepted: List<CoHostCauseProgressData>?,
    val removeProgress: List<CoHostCauseRemoveData>?,
    val removeAccepted: List<CoHostCauseRemoveData>?
)

fun Map<String, Any>?.getJsonStringProperty(key: String): String? = this?.get(key)?.let { GsonUtil.gson.toJson(it) }
