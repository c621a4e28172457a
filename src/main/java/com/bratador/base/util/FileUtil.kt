/*
 * Resolves app storage directories and moves or deletes files on disk.
 * getFilesDir4CompatibleStorageDir returns the app-specific external directory on Android Q and
 * later, and the shared storage root before that. copyStorageDirFiles2FilesDir uses it as the
 * target when moving a folder out of shared storage through the recursive copyDirectory.
 * deleteDirectory and deleteSingleFile form a separate recursive delete that reports success as a
 * boolean.
 */
package com.bratador.base.util

import android.os.Environment
import com.bratador.base.application.MyApplication
import java.io.File
import java.io.IOException

object FileUtil {
    /**
     * Re-read on every access. getExternalFilesDir returns null when external storage is
     * unavailable.
     */
    private val mAppDir: File?
        private get() = MyApplication.context.getExternalFilesDir(null)

    @JvmStatic
    fun getDataDir(subDir: String):File{
        // The result of mkdirs is ignored, so the returned File may not exist if creation failed.
        return File(mAppDir, subDir).apply {
            mkdirs()
        }
    }

    @JvmStatic
    fun getFilesDir4CompatibleStorageDir(): File {
            // Non-null asserted on Q and later, so a missing external files directory throws here.
            val targetCacheDirFile =
                    if (SdkVersionUtils.checkedAndroid_Q()) {
                        MyApplication.context.getExternalFilesDir(null)!!
                    } else {
                        Environment.getExternalStorageDirectory()
                    }
            return targetCacheDirFile
        }

    /**
     * 复制SD卡目录文件到filesDir下面的目录
     */
    @JvmStatic
    fun copyStorageDirFiles2FilesDir(path: String) {
        // Any exception, including FileAlreadyExistsException from copyTo, is swallowed, and files
        // already moved stay moved. Before Q nothing happens. Example: path "logs" moves <storage
        // root>/logs to <external files dir>/logs.
        runCatching {
            if (SdkVersionUtils.checkedAndroid_Q()) {
                val downloadsDirFile = File(Environment.getExternalStorageDirectory(), path)
                val filesDirFile = File(getFilesDir4CompatibleStorageDir(), path)
                if (downloadsDirFile.exists()) {
                    copyDirectory(downloadsDirFile, filesDirFile)
                    // copyDirectory has already deleted each copied file. This step removes the
                    // emptied folder tree left behind.
                    downloadsDirFile.deleteRecursively()
                }
            }
        }
    }

    /**
     * Works as a move. Directories are recreated at the destination and recursed into; plain files
     * are copied, then deleted. copyTo does not overwrite, so an existing target file throws.
     */
    @Throws(IOException::class)
    fun copyDirectory(source: File, destination: File) {
        if (source.isDirectory) {
            if (!destination.exists()) {
                // Uses mkdir, not mkdirs, so the parent must already exist. Below the top level,
                // the recursion has always created it first.
                destination.mkdir()
            }
            val fileArr: Array<out String?> = source.list()
            val fileSize = fileArr.size
            for (i in 0 until fileSize) {
                val sourceFile = File(source, fileArr[i])
                val targetFile = File(destination, fileArr[i])
                copyDirectory(sourceFile, targetFile)
            }
        } else {
            source.copyTo(destination)
            source.deleteRecursively()
        }
    }

    /**
     * 删除整个文件夹内容
     *
     * @param filePath 待删除的文件夹
     *
     * @return true表示成功
     */
    fun deleteDirectory(filePath: String): Boolean {
        var flag = false
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        val trueFilePath =
            if (!filePath.endsWith(File.separator)) filePath + File.separator else filePath
        val dirFile = File(trueFilePath)
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        // flag starts true, so an empty directory falls through to its own delete. If listFiles
        // returns null, the method returns false.
        flag = true
        val files: Array<File> = dirFile.listFiles() ?: return false;
        //删除文件夹下的所有文件(包括子目录)
        for (i in files.indices) {
            //删除子文件
            if (files[i].isFile) {
                // The loop stops at the first failed delete. The remaining entries and the
                // directory itself are left in place.
                flag = deleteSingleFile(files[i].absolutePath)
                if (!flag) break
            } else if (files[i].isDirectory) { //删除子目录
                flag = deleteDirectory(files[i].absolutePath)
                if (!flag) break
            }
        }
        // Children are deleted first because File.delete fails on a non-empty directory.
        if (!flag) return false

        //删除当前目录
        return dirFile.delete()
    }

    /**
     * 删除单个文件
     */
    fun deleteSingleFile(filePathName: String?): Boolean {
        val file = File(filePathName)
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile) return file.delete()
        // A missing path or a directory gives false rather than an exception.
        return false
    }
}
