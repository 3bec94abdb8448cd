/*
 * Holds one file entry of a directory listing, with its object-storage location and size.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class DirectoryFileBean(var fileId: Int,
    var directoryId: Int,
    var fileName: String,
    var ossFileSize: String,
    var ossFileSuffix: String,
    var ossBucketName: String,
    var ossFileObjectKey: String,
    var createdTime: Long)
