package com.jalmetra.filepicker

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.jalmetra.filepicker.filter.entity.BaseFile
import java.io.File

object FilePickerUtil {
    /** The FileProvider through which picked and downloaded files are shared with other apps. */
    const val AUTHORITY = "com.jalmetra.filepicker.provider"

    /** Whether some activity can handle the intent. */
    fun detectIntent(context: Context, intent: Intent): Boolean =
        context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()

    fun <T : BaseFile> fill(item: T, file: File, mimeType: String?): T = item.apply {
        name = file.nameWithoutExtension
        path = file.path
        size = file.length()
        this.mimeType = mimeType
    }
}
