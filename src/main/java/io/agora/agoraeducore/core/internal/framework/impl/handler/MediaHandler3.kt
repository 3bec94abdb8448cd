/*
 * Gives empty bodies for the IMediaHandler callbacks below, so a subclass of this open class
 * overrides only the volume, device or audio-mixing events it needs.
 */
package io.agora.agoraeducore.core.internal.framework.impl.handler

import io.agora.agoraeducore.core.context.AgoraEduContextDeviceInfo
import io.agora.agoraeducore.core.context.AgoraEduContextDeviceState2
import io.agora.agoraeducore.core.context.IMediaHandler

open class MediaHandler3 : IMediaHandler {

    /**
     * Ignores volume and streamUuid here; a subclass must override this to react.
     */
    override fun onVolumeUpdated(volume: Int, streamUuid: String) {
    }

    override fun onLocalDeviceStateUpdated(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2) {
    }

    override fun onLocalDeviceConnected(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2) {
    }

    override fun onLocalDeviceDisconnected(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2) {
    }

    override fun onAudioMixingStateChanged(state: Int, errorCode: Int) {
    }
}
