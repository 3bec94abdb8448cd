// Stand-in for the Agora classroom SDK: shared Gson.
package io.agora.agoraeducore.core.internal.framework.utils

import com.google.gson.Gson

object GsonUtil {
    val gson = Gson()
}
