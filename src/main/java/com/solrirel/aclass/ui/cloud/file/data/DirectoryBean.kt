/*
 * Holds a directory's ids, name, Long counts and createdTime as mutable properties.
 */
package com.solrirel.aclass.ui.cloud.file.data

data class DirectoryBean(
    var directoryId: Int ,
    var parentDirectoryId: Int ,
    var directoryName: String ,
    var subdirectoryCount: Long ,
    var fileCount: Long ,
    var createdTime: Long
)
