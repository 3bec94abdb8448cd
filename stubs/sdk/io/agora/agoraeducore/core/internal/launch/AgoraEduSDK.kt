// Stand-in for the Agora classroom SDK: SDK settings, launch types and launch.
package io.agora.agoraeducore.core.internal.launch

import android.content.Context
import io.agora.agoraclasssdk.AgoraClassSdk
import org.json.JSONObject

data class AgoraEduSDKConfig(val appId: String, val eyeCare: Int)

enum class AgoraEduRoleType(val value: Int) { AgoraEduRoleTypeTeacher(1), AgoraEduRoleTypeStudent(2) }
enum class AgoraEduRoomType(val value: Int) { AgoraEduRoomTypeSmall(4) }
enum class AgoraEduStreamStatus(val value: Int) { Enabled(1) }
enum class AgoraEduLatencyLevel { AgoraEduLatencyLevelLow }
enum class AgoraEduEvent { AgoraEduEventReady, AgoraEduEventDestroyed }

data class AgoraEduStreamState(val audio: Int, val video: Int)

interface AgoraEduLaunchCallback {
    fun onCallback(event: AgoraEduEvent)
}

object AgoraEduSDK {
    val parameters = JSONObject()
    var sdkConfig: AgoraEduSDKConfig? = null
        private set

    @JvmStatic
    fun setParameters(json: String) {
        val added = JSONObject(json)
        added.keys().forEach { parameters.put(it, added.get(it)) }
    }

    @JvmStatic
    fun setConfig(config: AgoraEduSDKConfig) {
        sdkConfig = config
    }

    @JvmStatic
    fun launch(context: Context, config: AgoraEduLaunchConfig, callback: AgoraEduLaunchCallback) =
        AgoraClassSdk.launch(context, config, callback)
}
