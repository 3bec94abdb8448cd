/*
 * Mutable value pairing a parent directory id with a new directory name.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class AddDirectoryReq(var parentDirectoryId: Int,
                           var directoryName: String)
