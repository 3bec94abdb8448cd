/*
 * Gives an open, do-nothing implementation of RoomProviderListener, so a subclass can override
 * only the callbacks it cares about. All three methods have empty bodies and ignore their
 * arguments, so any event left un-overridden is silently dropped.
 */
package io.agora.agoraeducore.core.internal.framework.impl.providers

import io.agora.agoraeducore.core.context.EduContextConnectionState
import io.agora.agoraeducore.core.context.EduContextNetworkQuality
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo

open class BaseRoomProviderListener : RoomProviderListener {
    override fun onConnectionStateChanged(state: EduContextConnectionState) {
    }

    override fun onNetworkQualityChanged(quality: EduContextNetworkQuality) {
    }

    override fun onRoomPropertiesChanged(
        changedProperties: MutableMap<String, Any>,
        properties: MutableMap<String, Any>,
        action: Int,
        type: Int,
        cause: String,
        operator: EduBaseUserInfo?,
    ){
    }
}
