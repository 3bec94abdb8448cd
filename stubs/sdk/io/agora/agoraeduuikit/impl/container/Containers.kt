// Stand-in for the Agora classroom SDK: classroom UI containers (nothing rendered).
package io.agora.agoraeduuikit.impl.container

import android.view.ViewGroup
import io.agora.agoraeducore.core.context.EduContextPool
import io.agora.agoraeduuikit.interfaces.protocols.IAgoraUIContainer

class AgoraContainerConfig
enum class AgoraContainerType { OneToOne, SmallClass, SmallClassArt, LargeClass, Debug }

abstract class AbsUIContainer(val eduContext: EduContextPool, val config: AgoraContainerConfig) : IAgoraUIContainer {
    /**
     * Ignores layout and bounds, leaving the ViewGroup empty; the SDK's containers place the
     * classroom views there.
     */
    fun init(layout: ViewGroup, left: Int, top: Int, width: Int, height: Int) = Unit
}

class AgoraUI1v1Container(c: EduContextPool, f: AgoraContainerConfig) : AbsUIContainer(c, f)
class AgoraUISmallClassContainer(c: EduContextPool, f: AgoraContainerConfig) : AbsUIContainer(c, f)
class AgoraUISmallClassArtContainer(c: EduContextPool, f: AgoraContainerConfig) : AbsUIContainer(c, f)
class AgoraUILargeClassContainer(c: EduContextPool, f: AgoraContainerConfig) : AbsUIContainer(c, f)
class AgoraDebugContainer(c: EduContextPool, f: AgoraContainerConfig) : AbsUIContainer(c, f)
