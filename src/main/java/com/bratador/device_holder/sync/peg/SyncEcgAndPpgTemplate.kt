/*
 * Writes a byte array to a named file inside a named directory below the app's compatible storage
 * directory, creating the directory if it is missing. The callback receives 0 on success and 1
 * when creating, opening or writing the file throws.
 */
package com.bratador.device_holder.sync.peg

import com.elvishew.xlog.XLog
import com.bratador.base.util.FileUtil

import java.io.File
import java.io.FileOutputStream

fun saveFileUtil(
    dirName: String,
    fileName: String,
    data: ByteArray,
    callback: (Int) -> Unit // 0 success，1 failed
) {
    val dir = File(FileUtil.getFilesDir4CompatibleStorageDir(), dirName)
    if (!dir.exists()) {
        dir.mkdirs()
    }
    val file = File(dir, fileName)
    var fos: FileOutputStream? = null
    try {
        // createNewFile keeps an existing file, and outputStream then truncates it, so the new
        // data replaces any earlier content.
        file.createNewFile()
        fos = file.outputStream()
    } catch (e: Exception) {
        callback(1)
        XLog.tag("save_file").e("save failed -> ${e}")
        return
    }

    try {
        fos.write(data)
        fos.flush()
        callback(0)
    } catch (e: Exception) {
        callback(1)
        XLog.tag("save_file").e("save failed -> ${e}")
    } finally {
        fos?.close()
    }
}
