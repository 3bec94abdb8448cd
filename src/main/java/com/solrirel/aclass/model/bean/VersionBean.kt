/*
 * Describes a newer version, its download address and whether the current version is supported.
 */
package com.solrirel.aclass.model.bean

data class VersionBean(
	val newVersion: String,
	val newVersionNumber: Int,
	val newVersionDescription: String,
	val currentSupported: Boolean,
	val newDownloadUrl: String
)
