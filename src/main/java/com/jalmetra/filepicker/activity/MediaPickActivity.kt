/*
 * Picks from the MediaStore files table, keeping only image and video rows. query() fills duration
 * from that table's duration column.
 */
package com.jalmetra.filepicker.activity

import android.provider.MediaStore.Files
import android.provider.MediaStore.Files.FileColumns
import com.jalmetra.filepicker.filter.entity.MediaFile

/**
 * Picks images and videos together; videos come with their duration.
 */
class MediaPickActivity : BasePickActivity<MediaFile>() {
    override val resultKey = RESULT_PICK_MEDIA

    /**
     * The selection is built from the platform constants and keeps image and video rows only.
     */
    override fun load() = query(Files.getContentUri("external"),
        "${FileColumns.MEDIA_TYPE} IN (${FileColumns.MEDIA_TYPE_IMAGE},${FileColumns.MEDIA_TYPE_VIDEO})") { MediaFile() }

    companion object {
        const val RESULT_PICK_MEDIA = "ResultPickMedia"
    }
}
