// Stand-in for the Agora classroom SDK: edu context types.
package io.agora.agoraeducore.core.context

import java.util.concurrent.CopyOnWriteArrayList

class AgoraEduContextDeviceInfo(val deviceId: String, val deviceName: String)
enum class AgoraEduContextDeviceState2 { Close, Open }

interface IMediaHandler {
    fun onVolumeUpdated(volume: Int, streamUuid: String)
    fun onLocalDeviceStateUpdated(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2)
    fun onLocalDeviceConnected(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2)
    fun onLocalDeviceDisconnected(deviceInfo: AgoraEduContextDeviceInfo, state: AgoraEduContextDeviceState2)
    fun onAudioMixingStateChanged(state: Int, errorCode: Int)
}

enum class EduContextConnectionState(val value: Int) {
    Disconnected(1), Connecting(2), Connected(3), Reconnecting(4), Aborted(5);
    companion object {
        fun convert(value: Int) = values().find { it.value == value } ?: Disconnected
    }
}

enum class EduContextNetworkQuality(val value: Int) {
    Unknown(0), Good(1), Bad(2), Down(3);
    companion object {
        fun convert(value: Int) = values().find { it.value == value } ?: Unknown
    }
}

enum class AgoraEduContextUserRole(val value: Int) {
    Unknown(0), Teacher(1), Student(2), Assistant(3);
    companion object {
        fun fromValue(value: Int) = values().find { it.value == value } ?: Unknown
    }
}

data class AgoraEduContextUserInfo(val userUuid: String, val userName: String, val role: AgoraEduContextUserRole)

interface EduContextCallback<T> {
    fun onSuccess(target: T?)
    fun onFailure(error: EduContextError?)
}

data class EduContextError(val code: Int, val msg: String)

data class EduContextVideoEncoderConfig(val width: Int, val height: Int, val frameRate: Int, val bitrate: Int)

interface IUserHandler {
    fun onUserHandsWave(userInfo: AgoraEduContextUserInfo, duration: Int)
    fun onUserHandsDown(userInfo: AgoraEduContextUserInfo)
    fun onCoHostUserListAdded(userList: List<AgoraEduContextUserInfo>, operator: AgoraEduContextUserInfo?)
    fun onCoHostUserListRemoved(userList: List<AgoraEduContextUserInfo>, operator: AgoraEduContextUserInfo?)
}

class UserContext {
    val handlers = CopyOnWriteArrayList<IUserHandler>()
    fun forEachHandler(block: (IUserHandler) -> Unit) = handlers.forEach(block)
}

class EduContextPool {
    private val user = UserContext()
    /**
     * Returns the same UserContext every time, but nothing here ever calls its handlers, so
     * IUserHandler events that a live SDK classroom sends never arrive.
     */
    fun userContext(): UserContext? = user
}
