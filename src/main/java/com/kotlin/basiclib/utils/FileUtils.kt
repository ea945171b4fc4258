/*
 * File helpers for cache folders, web view data and single files. The cache helpers act on the
 * internal cache folder and, when it is present, the external one, both listed by cacheDirs.
 */
package com.kotlin.basiclib.utils

import android.content.Context
import java.io.File
import java.io.IOException

object FileUtils {
    fun clearWebViewCache(context: Context?) {
        context ?: return
        context.deleteDatabase("webview.db")
        context.deleteDatabase("webviewCache.db")
        File(context.applicationInfo.dataDir, "app_webview").deleteRecursively()
    }

    fun cleanAppCache(context: Context?) {
        context ?: return
        // Deletes what is inside each folder but keeps the folders themselves.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /** Size of the cache folders, e.g. "1.25M". */
    fun getAppCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { dir -> dir.walkTopDown().filter { it.isFile }.sumOf { it.length() } }
        // Divides the byte count by 1024*1024, so 1310720 bytes gives "1.25M".
        return String.format("%.2fM", size / 1048576.0)
    }

    fun getImageCacheFile(context: Context): String =
            File(context.externalCacheDir ?: context.cacheDir, "image").apply { mkdirs() }.absolutePath

    @JvmStatic
    fun createFileByDeleteOldFile(path: String): Boolean {
        val file = File(path)
        // A file that exists but cannot be deleted returns false before anything is created.
        if (file.exists() && !file.delete()) return false
        file.parentFile?.mkdirs()
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            false
        }
    }

    @JvmStatic
    fun copyFile(src: File, dir: String, name: String): Boolean = try {
        // The true argument overwrites an existing target.
        src.copyTo(File(dir, name), true)
        true
    } catch (e: IOException) {
        false
    }

    private fun cacheDirs(context: Context) = listOfNotNull(context.cacheDir, context.externalCacheDir)
}
