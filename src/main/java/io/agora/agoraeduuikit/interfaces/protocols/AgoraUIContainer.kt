/*
 * Builds a classroom UI container from an AgoraContainerType and sets it up inside a given parent
 * layout. The toast helper is initialized first from the layout's context. The container is then
 * chosen by type, given the edu context pool and config, and initialized with the layout and
 * bounds. It is returned to the caller as an IAgoraUIContainer.
 */
package io.agora.agoraeduuikit.interfaces.protocols

import android.view.ViewGroup
import io.agora.agoraeducore.core.context.EduContextPool
import io.agora.agoraeduuikit.component.toast.AgoraUIToast
import io.agora.agoraeduuikit.impl.container.AbsUIContainer
import io.agora.agoraeduuikit.impl.container.AgoraContainerConfig
import io.agora.agoraeduuikit.impl.container.AgoraContainerType
import io.agora.agoraeduuikit.impl.container.AgoraDebugContainer
import io.agora.agoraeduuikit.impl.container.AgoraUI1v1Container
import io.agora.agoraeduuikit.impl.container.AgoraUILargeClassContainer
import io.agora.agoraeduuikit.impl.container.AgoraUISmallClassArtContainer
import io.agora.agoraeduuikit.impl.container.AgoraUISmallClassContainer

object AgoraUIContainer {
    fun create(
        layout: ViewGroup, left: Int, top: Int, width: Int, height: Int,
        type: AgoraContainerType, eduContext: EduContextPool,
        config: AgoraContainerConfig
    ): IAgoraUIContainer {
        // This runs on every create call, before any container is constructed.
        AgoraUIToast.init(layout.context)
        // The when has no else branch, so it covers every AgoraContainerType value, and each value
        // maps to exactly one container class.
        val container: AbsUIContainer = when (type) {
            AgoraContainerType.OneToOne -> {
                AgoraUI1v1Container(eduContext, config)
            }
            AgoraContainerType.SmallClass -> {
                AgoraUISmallClassContainer(eduContext, config)
            }
            AgoraContainerType.SmallClassArt -> {
                AgoraUISmallClassArtContainer(eduContext, config)
            }
            AgoraContainerType.LargeClass -> {
                AgoraUILargeClassContainer(eduContext, config)
            }
            AgoraContainerType.Debug ->{
                AgoraDebugContainer(eduContext, config)
            }
        }
        // The left, top, width and height passed in go to the container unchanged.
        container.init(layout, left, top, width, height)
        // This is a checked cast, so a container class that does not implement IAgoraUIContainer
        // fails here with a ClassCastException.
        return container as IAgoraUIContainer
    }
}
