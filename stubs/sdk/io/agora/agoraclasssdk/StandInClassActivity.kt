// Stand-in for the Agora classroom SDK: a plain classroom screen (no video) showing the room and the user.
package io.agora.agoraclasssdk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import io.agora.agoraeducore.core.internal.launch.AgoraEduEvent
import io.agora.agoraeducore.core.internal.launch.AgoraEduLaunchCallback
import io.agora.agoraeducore.core.internal.launch.AgoraEduRoleType

class StandInClassActivity : Activity() {
    companion object {
        internal var callback: AgoraEduLaunchCallback? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val role = intent.getIntExtra("role", 0)
        val roleName = AgoraEduRoleType.values().find { it.value == role }?.name?.removePrefix("AgoraEduRoleType")
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = "${intent.getStringExtra("roomName")} (${intent.getStringExtra("roomUuid")})" })
            addView(TextView(context).apply { text = "${intent.getStringExtra("userName")} (${roleName ?: role})" })
            addView(Button(context).apply { text = "离开教室"; setOnClickListener { leave(71, "已离开教室") } })
        })
        callback?.onCallback(AgoraEduEvent.AgoraEduEventReady)
    }

    /** Ends the class with result 808 and the extras code/reason/role that the launcher's onActivityResult(101, …) reads. */
    fun leave(code: Int, reason: String) {
        setResult(808, Intent().putExtra("code", code).putExtra("reason", reason).putExtra("role", intent.getIntExtra("role", 0)))
        finish()
    }

    override fun onBackPressed() = leave(71, "已离开教室")

    override fun onDestroy() {
        super.onDestroy()
        if (isFinishing) {
            callback?.onCallback(AgoraEduEvent.AgoraEduEventDestroyed)
            callback = null
        }
    }
}
