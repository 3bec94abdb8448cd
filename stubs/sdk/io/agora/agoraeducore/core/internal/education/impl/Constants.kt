// Stand-in for the Agora classroom SDK: log helper.
package io.agora.agoraeducore.core.internal.education.impl

import android.util.Log

object Constants {
    object AgoraLog {
        fun e(msg: String) = Log.e("AgoraLog", msg)
        fun w(msg: String) = Log.w("AgoraLog", msg)
    }
}
