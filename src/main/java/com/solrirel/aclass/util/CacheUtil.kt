/*
 * Formats byte counts, and measures or empties the app's cache directories.
 */
package com.solrirel.aclass.util

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * 字节数显示为 B/KB/MB/GB/TB，如 1536 -> "1.50KB"
 */
fun getFormateSize(size: Long): String {
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    var value = size.toDouble()
    var i = 0
    // Divides by 1024 until the value is below 1024 or the unit reaches TB: 1048576 stops at 1.0
    // with i = 2, giving "1.00MB".
    while (value >= 1024 && i < units.lastIndex) {
        value /= 1024
        i++
    }
    // Below 1024 the raw count shows with no decimals, e.g. 512 -> "512B".
    return if (i == 0) "${size}B" else String.format(Locale.US, "%.2f%s", value, units[i])
}

@JvmName("formateSize")
fun Long.getFormateSize(): String = getFormateSize(this)

private fun Context.cacheDirs() = listOfNotNull(cacheDir, externalCacheDir)

/**
 * 内部和外部缓存目录的总大小
 */
fun Context.getCacheSize(): String = getFormateSize(cacheDirs().sumOf { dir -> dir.walk().filter(File::isFile).sumOf { it.length() } })

/**
 * Deletes each directory's contents but keeps the directories themselves.
 */
fun Context.clearCache() = cacheDirs().forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
