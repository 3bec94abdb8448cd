/*
 * Asks for the directory listing under the given parent directory id.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class GetDirectoryReq(
    var parentDirectoryId: Int
)
