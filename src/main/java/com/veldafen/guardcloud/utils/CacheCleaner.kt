/*
 * Deletes plain files older than a fixed age from two directories, the crash directory in
 * cleanCacheDir and the log directory in cleanTempDir, with the same steps in each method;
 * subdirectories are skipped and never entered.
 */
package com.veldafen.guardcloud.utils

import java.io.File

/**
 * 缓存清理器
 */
object CacheCleaner {
    /**
     * 删除日志文件
     */
    fun cleanCacheDir() {
        val cacheDir = File(PathUtils.getCrashDir())
        if (!cacheDir.exists()) {
            return
        }
        val fileList = cacheDir.listFiles()
        // listFiles returns null when the path is not a directory or cannot be read, so that case
        // and an empty directory both end the run early.
        if (fileList == null || fileList.isEmpty()) {
            return
        }
        // The time is read once, so every file is checked against the same cutoff; for example, a
        // file last modified five days before it is deleted, while one modified three days before
        // is kept.
        val currentTime = DateUtils.currentTimeMillis()
        for (file in fileList) {
            if (file.isDirectory) {
                continue
            }
            // 4天以前的文件删除
            if (currentTime - 345600000L > file.lastModified()) {
                file.delete()
            }
        }
    }

    /**
     * 删除日志文件
     */
    fun cleanTempDir() {
        val cacheDir = File(PathUtils.getLogDir())
        if (!cacheDir.exists()) {
            return
        }
        val fileList = cacheDir.listFiles()
        if (fileList == null || fileList.isEmpty()) {
            return
        }
        val currentTime = DateUtils.currentTimeMillis()
        for (file in fileList) {
            if (file.isDirectory) {
                continue
            }
            // 4天以前的文件删除
            if (currentTime - 345600000L > file.lastModified()) {
                file.delete()
            }
        }
    }

}
