/*
 * Immutable value holding one userUuid; data-class equality compares only that field.
 */
package io.agora.agoraeducore.core.internal.framework.impl.managers

data class CoHostCauseRemoveData(
    val userUuid: String
)
