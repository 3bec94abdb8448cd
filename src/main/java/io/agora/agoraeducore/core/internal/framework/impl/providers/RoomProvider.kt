/*
 * Turns raw connection, network-quality and room-property events into the forms
 * RoomProviderListener expects, then hands each one to every registered listener through
 * iterateListeners from AbsProvider. Each update method converts its input once, before the loop,
 * so all listeners receive the same converted value.
 */
package io.agora.agoraeducore.core.internal.framework.impl.providers

import io.agora.agoraeducore.core.context.EduContextConnectionState
import io.agora.agoraeducore.core.context.EduContextNetworkQuality
import io.agora.agoraeducore.core.internal.education.api.statistics.ConnectionState
import io.agora.agoraeducore.core.internal.education.api.statistics.NetworkQuality
import io.agora.agoraeducore.core.internal.framework.data.EduBaseUserInfo

class RoomProvider : AbsProvider<RoomProviderListener>() {
    private val tag: String = "RoomProvider"

    fun updateNetworkQualityChange(quality: NetworkQuality) {
        val newQuality: EduContextNetworkQuality = EduContextNetworkQuality.convert(quality.value)
        iterateListeners {
            it.onNetworkQualityChanged(newQuality)
        }
    }

    fun updateConnectionStateChange(state: ConnectionState) {
        val newState: EduContextConnectionState = EduContextConnectionState.convert(state.value)
        iterateListeners {
            it.onConnectionStateChanged(newState)
        }
    }

    fun updateRoomPropertiesChanged(
        changedProperties: MutableMap<String, Any>,
        properties: MutableMap<String, Any>,
        action: Int,
        cause: MutableMap<String, Any>?,
        operator: EduBaseUserInfo?
    ) {
        // The cause holds a numeric command under "cmd" (-1 if absent) and its payload under "data"
        val cmd = cause?.get("cmd")?.toString()?.toDouble()?.toInt() ?: -1
        val data = cause?.get("data")
        // The payload is serialized with the Gson from getGson(), so a missing cause or "data"
        // entry still reaches listeners as a string.
        val dataStr = getGson().toJson(data)

        iterateListeners {
            // cmd is passed as the listener's type argument and the JSON payload as its cause
            // argument.
            it.onRoomPropertiesChanged(changedProperties, properties, action, cmd, dataStr, operator)
        }
    }
}
