/*
 * Pairs a required extra map with a cause map that may be null.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

data class AgoraWidgetRoomPropsUpdateReq(
    val extra: Map<String, Any>,
    val cause: Map<String, Any>?
)
