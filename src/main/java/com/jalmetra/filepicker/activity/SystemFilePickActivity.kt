/*
 * Opens the system document picker, limited to the MIME types of the Suffix extensions when any
 * are known, and copies the chosen document into cacheDir. The copy, not the original URI, is
 * returned as one NormalFile under ResultSystemPickFILE, so the caller gets a plain path. A failed
 * copy shows a toast and finishes without a result.
 */
package com.jalmetra.filepicker.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.jalmetra.filepicker.FilePickerUtil
import com.jalmetra.filepicker.filter.entity.NormalFile
import java.io.File

/**
 * Lets the system document picker choose one file (of the Suffix types when given), copies it
 * into the cache and returns it as a NormalFile under ResultSystemPickFILE.
 */
class SystemFilePickActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the picker is already open.
        if (savedInstanceState != null) return
        // Extensions without a known type are dropped, and duplicate types, e.g. from jpg and
        // jpeg, collapse to one.
        val types = intent.getStringArrayExtra(BasePickActivity.SUFFIX)
            ?.mapNotNull { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase()) }?.distinct()
        val pick = Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        if (!types.isNullOrEmpty()) pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
        if (FilePickerUtil.detectIntent(this, pick)) {
            startActivityForResult(pick, 1)
        } else {
            Toast.makeText(this, "没有可用的文件选择器", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            // The name comes from the provider's display name, then the URI's last segment, then
            // the word file.
            val name = contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: "file"
            // File(name).name keeps only the last path part, so the copy lands directly in
            // cacheDir. An earlier copy with the same name is overwritten.
            val file = File(cacheDir, File(name).name)
            try {
                // The !! turns a null stream into an exception, which the catch below handles like
                // any read failure.
                contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
                val picked = FilePickerUtil.fill(NormalFile(), file, contentResolver.getType(uri) ?: "application/octet-stream")
                // The cast picks the Parcelable overload of putExtra, because NormalFile is also
                // Serializable.
                setResult(RESULT_OK, Intent().putExtra(RESULT_PICK_FILE, picked as Parcelable))
            } catch (e: Exception) {
                Toast.makeText(this, "文件读取失败", Toast.LENGTH_SHORT).show()
            }
        }
        finish()
    }

    companion object {
        const val RESULT_PICK_FILE = "ResultSystemPickFILE"
    }
}
