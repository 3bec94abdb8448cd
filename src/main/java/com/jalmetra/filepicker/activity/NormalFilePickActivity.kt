/*
 * Walks shared external storage up to six levels deep, skipping folders whose names start with a
 * dot. It lists the files whose extension is in Suffix, compared without regard to case. Results
 * are sorted newest first by last-modified time. Each carries the MIME type the platform maps its
 * extension to, or null.
 */
package com.jalmetra.filepicker.activity

import android.os.Environment
import android.webkit.MimeTypeMap
import com.jalmetra.filepicker.FilePickerUtil
import com.jalmetra.filepicker.filter.entity.NormalFile

/**
 * Picks documents from the shared storage folders, limited to the Suffix extensions when given.
 */
class NormalFilePickActivity : BasePickActivity<NormalFile>() {
    override val resultKey = RESULT_PICK_FILE

    override fun load(): List<NormalFile> {
        // Lowercased so that PDF and pdf match; with no Suffix, every file is listed.
        val suffix = intent.getStringArrayExtra(SUFFIX)?.map { it.lowercase() }
        // Depth counts from the storage root, which is depth 0.
        return Environment.getExternalStorageDirectory().walkTopDown().maxDepth(6)
            .onEnter { !it.name.startsWith(".") }
            .filter { it.isFile && (suffix == null || it.extension.lowercase() in suffix) }
            .sortedByDescending { it.lastModified() }
            .map { FilePickerUtil.fill(NormalFile(), it, MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.extension.lowercase())) }
            .toList()
    }

    companion object {
        const val RESULT_PICK_FILE = "ResultPickFILE"
    }
}
