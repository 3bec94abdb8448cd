/*
 * Mutable value linking a file name and directory id to a bucket and object key.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class AddFileInfoReq(
    var directoryId: Int,
    var fileName: String,
    var bucketName: String,
    var objectKey: String,
)
