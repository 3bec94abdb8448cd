// Stand-in for the Agora classroom SDK: classroom toast helper (shows nothing).
package io.agora.agoraeduuikit.component.toast

import android.content.Context

object AgoraUIToast {
    fun init(context: Context) = Unit
}
