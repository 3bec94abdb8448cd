// Stand-in for the Agora classroom SDK: user controls; with no classroom service every call fails.
package io.agora.agoraeducore.core.internal.framework.proxy

import io.agora.agoraeducore.core.internal.framework.data.EduCallback
import io.agora.agoraeducore.core.internal.framework.data.EduError

interface UserControl {
    fun grantCoHost(userUuid: String, grant: Boolean, callback: EduCallback<Unit>) = offline(callback)
    fun removeAllCosHosts(callback: EduCallback<Unit>) = offline(callback)
    fun reward(userUuids: List<String>, count: Int, callback: EduCallback<Unit>) = offline(callback)
    fun grantCustomPermission(userUuids: List<String>, granted: Boolean, callback: EduCallback<Unit>) = offline(callback)
    fun kickOut(userUuid: String, forever: Boolean, callback: EduCallback<Unit>) = offline(callback)
    fun updateFlexProperties(userUuid: String, properties: Map<String, Any>, cause: Map<String, Any>?, callback: EduCallback<Unit>) = offline(callback)
    fun deleteFlexProperties(userUuid: String, keyPath: List<String>, cause: Map<String, Any>?, callback: EduCallback<Unit>) = offline(callback)
    fun setHandsUpEnable(enable: Boolean, callback: EduCallback<Unit>) = offline(callback)
    fun handsUp(callback: EduCallback<Unit>) = offline(callback)
    fun handsWave(duration: Int, callback: EduCallback<Unit>) = offline(callback)
    fun handsDown(callback: EduCallback<Unit>) = offline(callback)
    /**
     * Fails synchronously, before the call returns, with code -1; the SDK instead sends the
     * request to the classroom service and calls back later.
     */
    fun offline(callback: EduCallback<Unit>) = callback.onFailure(EduError(-1, "classroom service not available"))
}
