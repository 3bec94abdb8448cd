/*
 * Base of the list pickers. onCreate reads MaxNumber, builds a single- or multiple-choice ListView
 * and fills it with load() through add(). files, the adapter rows and the list positions grow
 * together, so index i in files is row i on screen. done() relies on that to map checked positions
 * back to items. Subclasses supply load(), usually through query(), and resultKey, and may call
 * add() later to append more items.
 */
package com.jalmetra.filepicker.activity

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.format.Formatter
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.jalmetra.filepicker.FilePickerUtil
import com.jalmetra.filepicker.filter.entity.BaseFile
import com.solrirel.aclass.R
import java.io.File

/**
 * Lists the files of load() and returns the checked ones, at most MaxNumber of them, as a
 * parcelable list under resultKey. Nothing checked counts as cancelled.
 */
abstract class BasePickActivity<T : BaseFile> : Activity() {
    protected abstract val resultKey: String
    protected abstract fun load(): List<T>

    /**
     * Kept in step with the adapter: add() appends to both, so a list position indexes straight
     * into this list.
     */
    private val files = ArrayList<T>()
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var list: ListView
    private var max = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fp_activity_pick)
        // A missing MaxNumber means 9. Zero or a negative value becomes 1, which also switches the
        // list to single choice.
        max = intent.getIntExtra(MAX_NUMBER, 9).coerceAtLeast(1)
        list = findViewById(R.id.fp_list)
        list.choiceMode = if (max == 1) ListView.CHOICE_MODE_SINGLE else ListView.CHOICE_MODE_MULTIPLE
        adapter = ArrayAdapter(this,
            if (max == 1) android.R.layout.simple_list_item_single_choice else android.R.layout.simple_list_item_multiple_choice)
        list.adapter = adapter
        list.emptyView = findViewById(R.id.fp_empty)
        // In multiple mode a click can push the count past max, and then that click is undone. For
        // example, with max 3 a fourth check is unchecked again. Single mode never holds more than
        // one check.
        list.setOnItemClickListener { _, _, position, _ ->
            if (list.checkedItemCount > max) {
                list.setItemChecked(position, false)
                Toast.makeText(this, "最多只能选择${max}个", Toast.LENGTH_SHORT).show()
            }
            updateTitle()
        }
        findViewById<View>(R.id.fp_back).setOnClickListener { finish() }
        findViewById<View>(R.id.fp_done).setOnClickListener { done() }
        // load() runs here, after the adapter and list exist, because add() writes to both.
        add(load(), false)
    }

    /** Appends items to the list, checking them when asked and while there is room. */
    protected fun add(items: List<T>, check: Boolean) {
        val withFolder = intent.getBooleanExtra(IS_NEED_FOLDER_LIST, false)
        for (item in items) {
            files.add(item)
            val folder = if (withFolder) File(item.path).parentFile?.name + "/" else ""
            // The row label is the optional parent folder, the name without extension, two spaces
            // and the short size, e.g. Camera/IMG_1 followed by the size.
            adapter.add(folder + item.name + "  " + Formatter.formatShortFileSize(this, item.size))
            // files.size - 1 is the position of the row just added. In single mode the check
            // always goes ahead and replaces the earlier one; in multiple mode it stops once max
            // items are checked.
            if (check && (max == 1 || list.checkedItemCount < max)) list.setItemChecked(files.size - 1, true)
        }
        updateTitle()
    }

    /** Reads the rows of a MediaStore table, newest first. */
    protected fun query(uri: Uri, selection: String?, make: () -> T): List<T> {
        val out = ArrayList<T>()
        // Rows come newest first. A null cursor yields an empty list, and use closes the cursor.
        contentResolver.query(uri, null, selection, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { c ->
            while (c.moveToNext()) {
                // Rows without a path are skipped.
                val path = c.string(MediaStore.MediaColumns.DATA) ?: continue
                out.add(FilePickerUtil.fill(make(), File(path), c.string(MediaStore.MediaColumns.MIME_TYPE)).apply {
                    // The SIZE column replaces the file length that fill() set;
                    // getColumnIndexOrThrow throws if the table lacks that column.
                    size = c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE))
                    // duration is read only where the table has that column; other tables leave it
                    // at its default.
                    val d = c.getColumnIndex("duration")
                    if (d >= 0) duration = c.getLong(d)
                })
            }
        }
        return out
    }

    /**
     * Returns null when the cursor has no such column.
     */
    private fun Cursor.string(column: String): String? = getColumnIndex(column).let { if (it < 0) null else getString(it) }

    private fun updateTitle() {
        // Shows the checked count over max, e.g. 2/9.
        findViewById<TextView>(R.id.fp_title).text = "已选择 ${list.checkedItemCount}/$max"
    }

    private fun done() {
        val checked = list.checkedItemPositions
        // checked[i] is false for positions never touched, so only checked rows are kept. An
        // ArrayList is what putParcelableArrayListExtra takes.
        val picked = ArrayList(files.filterIndexed { i, _ -> checked[i] })
        // An empty pick is reported as cancelled, not as an empty list.
        if (picked.isEmpty()) setResult(RESULT_CANCELED)
        else setResult(RESULT_OK, Intent().putParcelableArrayListExtra(resultKey, picked))
        finish()
    }

    companion object {
        /**
         * These are intent extra keys. CaptureActivity passes the same names as literals, so they
         * must stay in step.
         */
        const val MAX_NUMBER = "MaxNumber"
        const val IS_NEED_CAMERA = "IsNeedCamera"
        const val IS_NEED_FOLDER_LIST = "isNeedFolderList"
        const val SUFFIX = "Suffix"
    }
}
