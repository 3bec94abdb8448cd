// Stand-in for the Agora classroom SDK: launch opens StandInClassActivity (for result 101 when started from an Activity).
package io.agora.agoraclasssdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchCallback
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchConfig
import io.agora.agoraeducore.extensions.extapp.AgoraExtAppConfiguration

data class AgoraClassSdkConfig(val appId: String)

object AgoraClassSdk {
    var sdkConfig: AgoraClassSdkConfig? = null
        private set
    var extApps: List<AgoraExtAppConfiguration> = emptyList()
        private set

    fun setConfig(config: AgoraClassSdkConfig) {
        sdkConfig = config
    }

    fun registerExtensionApp(apps: List<AgoraExtAppConfiguration>) {
        extApps = apps.toList()
    }

    fun launch(context: Context, config: AgoraEduLaunchConfig, callback: AgoraEduLaunchCallback) {
        StandInClassActivity.callback = callback
        val intent = Intent(context, StandInClassActivity::class.java)
            .putExtra("roomName", config.roomName).putExtra("roomUuid", config.roomUuid)
            .putExtra("userName", config.userName).putExtra("role", config.roleType)
        if (context is Activity) context.startActivityForResult(intent, 101)
        else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
