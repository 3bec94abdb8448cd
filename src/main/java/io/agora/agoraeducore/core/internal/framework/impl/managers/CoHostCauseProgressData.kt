/*
 * Immutable value pairing a userUuid with a Long ts; data-class equality compares both.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

data class CoHostCauseProgressData(
    val userUuid: String,
    val ts: Long
)
