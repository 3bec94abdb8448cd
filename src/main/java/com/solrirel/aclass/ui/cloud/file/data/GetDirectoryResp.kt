/*
 * Returns a directory listing split into directory records and file records.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class GetDirectoryResp(
    var directoryRecords: List<DirectoryBean>,
    var fileRecords: List<DirectoryFileBean>
)
