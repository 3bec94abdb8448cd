/*
 * Carries a directory id, file id and file name for renaming a file.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class RenameDirectoryFileReq(
    var directoryId: Int,
    var fileId: Int,
    var fileName: String
)
