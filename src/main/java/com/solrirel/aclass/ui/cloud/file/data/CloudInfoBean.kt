/*
 * Holds four non-null Long values and a non-null Boolean launchedFlag.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class CloudInfoBean(
    var userCloudLevel: Long,
    var userOssSize: Long,
    var userOssUsedSize: Long,
    var userOssFreeSize: Long,
    var launchedFlag: Boolean
)
