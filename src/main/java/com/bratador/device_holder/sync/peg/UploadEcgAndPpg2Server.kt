/*
 * Uploads PPG recordings to one server URL, either alone from a "single" folder or paired with ECG
 * from a "double" folder. getFiles first copies the folder's storage files into the files dir,
 * then returns distinct base names. Each start method rebuilds paths from those names with fixed
 * extensions and skips names whose files are missing. upload builds the request params, and the
 * lambda it hands to upload2ServerProxy deletes the files.
 */
package com.bratador.device_holder.sync.peg

import android.text.TextUtils
import com.elvishew.xlog.XLog
import com.lzy.okgo.model.HttpParams
import com.bratador.base.application.MyApplication
import com.bratador.base.comm.http.Urls
import com.bratador.base.util.FileUtil
import com.bratador.base.util.bluetooth.UserSPHelper
import com.bratador.device_holder.sync.common.upload2ServerProxy
import java.io.File

object UploadEcgAndPpg2Server {
    private val TAG = UploadEcgAndPpg2Server::class.java.name
    const val TAG_UPLOAD_ECG_PPG = "sync_single_ecg_ppg"
    const val TAG_UPLOAD_PPG = "sync_single_ppg"

    fun startUploadEcgAndPpg() {
        // Falls back to 0 and "no" when nothing is stored. A stored value of another type makes
        // the cast throw.
        val userId = UserSPHelper.get(MyApplication.getContext(), "userid", 0) as Int
        val token = UserSPHelper.get(MyApplication.getContext(), "token", "no") as String
        val files = getFiles("sungotwo2/double")
        for (fileName in files) {
            val filePath = File(FileUtil.getFilesDir4CompatibleStorageDir(), "sungotwo2/double")
            val fileEcgName = "$fileName.ecg200"
            val filePpgName = "$fileName.ppg200"
            val fileEcg = File(filePath, fileEcgName)
            val filePpg = File(filePath, filePpgName)
            // A pair is uploaded only when both exist, e.g. "a" needs a.ecg200 and a.ppg200.
            if (!fileEcg.exists() || !filePpg.exists()) {
                continue
            }
            // The PPG file is passed first. The ECG file fills the optional last parameter.
            upload(TAG_UPLOAD_ECG_PPG, userId, token, filePpg, fileEcg)
        }
    }

    fun startUploadSinglePpg() {
        val userId = UserSPHelper.get(MyApplication.getContext(), "userid", 0) as Int
        val token = UserSPHelper.get(MyApplication.getContext(), "token", "no") as String
        val files = getFiles("sungotwo2/single")
        for (fileName in files) {
            val filePath = File(FileUtil.getFilesDir4CompatibleStorageDir(), "sungotwo2/single")
            val filePpgName = "$fileName.ppg200"
            val filePpg = File(filePath, filePpgName)
            if (!filePpg.exists()) {
                continue
            }
            upload(TAG_UPLOAD_PPG, userId, token, filePpg)
        }
    }

    private fun upload(
        tag: String,
        userId: Int,
        token: String,
        ppgFile: File,
        ecgFile: File? = null
    ) {
        val paramsDouble = HttpParams()
        paramsDouble.put("userId", userId)
        paramsDouble.put("filePpg200", ppgFile)
        paramsDouble.put("token", token)
        paramsDouble.put("version", "3")
        // The presence of an ECG file picks the upload type: "off-line" for pairs, "noninductive"
        // for PPG only.
        if (ecgFile != null) {
            paramsDouble.put("fileEcg200", ecgFile)
            paramsDouble.put("uploadType", "off-line")
        } else {
            paramsDouble.put("uploadType", "noninductive")
        }
        paramsDouble.put("appVersion", "3.0")
        upload2ServerProxy(Urls.PATH_UPLOAD_PPG_FILE_URL, token, paramsDouble, tag, {
            deleteEcgAndPpgFile(ecgFile, ppgFile)
        })
    }

    /**
     * Any exception during deletion is swallowed, so a file that can't be deleted stays and is
     * found again by the next getFiles.
     */
    private fun deleteEcgAndPpgFile(ecgFile: File? = null, ppgFile: File) {
        try {
            ecgFile?.takeIf {
                it.exists()
            }?.apply {
                delete()
            }
            ppgFile.takeIf {
                it.exists()
            }?.apply {
                delete()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The set merges files of one recording, e.g. "a.ecg200" and "a.ppg200" both give "a".
     */
    private fun getFiles(path: String): List<String> {
        val set = mutableSetOf<String>()
        try {
            FileUtil.copyStorageDirFiles2FilesDir(path)
            File(FileUtil.getFilesDir4CompatibleStorageDir(), path)
                .takeIf {
                    it.exists()
                }?.listFiles()?.forEach { file ->
                    if (file.isDirectory) {
                        return@forEach
                    }
                    val name = file.name
                    if (TextUtils.isEmpty(name)) {
                        return@forEach
                    }
                    // A name without a dot makes substring throw. The catch below logs that, and
                    // the names gathered so far are still returned.
                    set.add(name.substring(0, name.lastIndexOf(".")))
                }
        } catch (e: Exception) {
            XLog.tag(TAG).e("get file path error ($path) --> $e")
        }
        return set.toList()
    }
}
