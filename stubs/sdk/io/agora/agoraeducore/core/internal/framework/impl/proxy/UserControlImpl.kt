// Stand-in for the Agora classroom SDK: user controls for one room.
package io.agora.agoraeducore.core.internal.framework.impl.proxy

import io.agora.agoraeducore.core.internal.framework.proxy.UserControl

class UserControlImpl(val appId: String, val roomUuid: String) : UserControl
