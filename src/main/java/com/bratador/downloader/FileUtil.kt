/*
 * Deletes single files and whole directory trees, reporting success as a Boolean. deleteDirectory
 * walks depth-first, calling deleteSingleFile for files and itself for subdirectories, then
 * removes the emptied directory.
 */
package com.bratador.downloader

import java.io.File

object FileUtil {



    /**
     * 删除目录及目录下的文件

     * @param filePath 要删除的目录的文件路径
     * *
     * @return 目录删除成功返回true，否则返回false
     */
    fun deleteDirectory(filePath: String): Boolean {
        // File drops a trailing separator, so "a/b" and "a/b/" name the same directory.
        val filePath = if (filePath.endsWith(File.separator)) filePath else filePath + File.separator
        val dirFile = File(filePath)
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        var flag = true
        // A null from listFiles, for example on an I/O error, counts as failure.
        val files = dirFile.listFiles() ?: return false
        for (file in files) {
            if (file.isFile) {
                flag = deleteSingleFile(file.absolutePath)
                // Stops at the first failed deletion, leaving the remaining entries in place, and
                // the result is false.
                if (!flag) break
            } else if (file.isDirectory) {
                flag = deleteDirectory(file
                        .absolutePath)
                if (!flag)
                    break
            }
        }
        return if (flag) dirFile.delete() else false
    }


    /**
     * 删除单个文件

     * @param filePathName 要删除的文件的文件名
     * *
     * @return 文件删除成功返回true，否则返回false
     */
    fun deleteSingleFile(filePathName: String?): Boolean {
        val file = File(filePathName)
        return if (file.exists() && file.isFile) {
            file.delete()
        } else false
    }
}
