/*
 * Declares the callbacks that RoomProvider delivers: connection-state and network-quality changes
 * already converted to context enums, plus room-property changes.
 */
package io.agora.agoraeducore.core.internal.framework.impl.providers

import io.agora.agoraeducore.core.context.EduContextConnectionState
import io.agora.agoraeducore.core.context.EduContextNetworkQuality
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo

interface RoomProviderListener {
    fun onConnectionStateChanged(state: EduContextConnectionState)
    fun onNetworkQualityChanged(quality: EduContextNetworkQuality)

    /**
     * type carries the numeric command taken from the change's cause, or -1 when it is absent, and
     * cause carries that change's payload as JSON.
     */
    fun onRoomPropertiesChanged(
        changedProperties: MutableMap<String, Any>,
        properties: MutableMap<String, Any>,
        action: Int,
        type: Int,
        cause: String,
        operator: EduBaseUserInfo?
    )
}
