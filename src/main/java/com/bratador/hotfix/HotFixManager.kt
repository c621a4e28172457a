/*
 * Drives the hotfix flow on top of Tinker. init builds and installs Tinker with the custom
 * reporter and result service, and it must run first because the other methods read its lateinit
 * fields. checkAndInstallPatch asks the server for a patch for the current versionName, downloads
 * it to the external cache as fileName.apk, stores its id and calls installPatch. installPatch
 * hands that file to Tinker's patch listener. Results come back later through CustomPatchReporter
 * and CustomResultService.
 */
package com.bratador.hotfix

import android.net.Uri
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.tencent.tinker.entry.ApplicationLike
import com.tencent.tinker.lib.patch.UpgradePatch
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.lib.util.TinkerServiceInternals
import com.tencent.tinker.lib.util.UpgradePatchRetry
import com.bratador.downloader.DownloadConfig
import com.bratador.downloader.DownloadManager
import com.bratador.downloader.IDownloadListener
import com.bratador.hotfix.api.CheckPatchResp
import com.bratador.hotfix.api.PatchAPI
import com.bratador.network.NetworkManager
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object HotFixManager {

    private lateinit var mApplicationLike: ApplicationLike
    private lateinit var api: PatchAPI

    private lateinit var versionName: String
    /**
     * versionName with dots turned into underscores, e.g. 1.2.3 becomes 1_2_3. The patch always
     * lives at <externalCacheDir>/<fileName>.apk, so download and install must agree on this
     * value.
     */
    internal lateinit var fileName: String


    fun init(applicationLike: ApplicationLike){
        mApplicationLike = applicationLike
        api = NetworkManager.getApi(PatchAPI::class.java)
        //开启补丁升级重试
        UpgradePatchRetry.getInstance(applicationLike.application).setRetryEnable(true)
        val application = applicationLike.application
        val tinkerBuild = Tinker.Builder(application)
            .tinkerFlags(applicationLike.tinkerFlags)
            .patchReporter(CustomPatchReporter(application))
            .tinkerLoadVerifyFlag(applicationLike.tinkerLoadVerifyFlag)
            .build()
        // Registers the built instance so later Tinker.with calls return it. install then makes
        // CustomResultService the receiver of patch results.
        Tinker.create(tinkerBuild)
        tinkerBuild
            .install(
                applicationLike.tinkerResultIntent,
                CustomResultService::class.java,
                UpgradePatch()
            )
        // The installed versionName keys both the server query and the patch file name.
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        versionName = packageInfo.versionName
        fileName = versionName.replace(".", "_")
        // Observes the whole-process lifecycle, so onResume and onStop track foreground state for
        // the kill-after-patch logic.
        ProcessLifecycleOwner.get().lifecycle.addObserver(ProcessLifecycleObserver.instance)
    }


    /**
     * 加载补丁
     */
    @JvmOverloads
    fun installPatch(sourceName: String? = null) {
        // Returns silently if there is no external cache dir or the patch file is absent. Any
        // exception is caught and dropped, so the caller gets no signal either way.
        try {
            val appContext = mApplicationLike.application
            val externalCacheDir = appContext.externalCacheDir
            if(externalCacheDir?.absolutePath == null){
                return
            }
            if(!File("${externalCacheDir.absolutePath}/$fileName.apk").exists()){
                return
            }
            // Starts Tinker's patch processing on the file path. The outcome arrives later via
            // CustomPatchReporter and CustomResultService, not here.
            Tinker.with(appContext).patchListener
                .onPatchReceived("${externalCacheDir.absolutePath}/$fileName.apk")
        }catch (e: Exception){
        }
    }


    fun checkAndInstallPatch() {
        val application = mApplicationLike.application
        // Only the main process runs the check, so other processes of the app do not query or
        // download as well.
        if (!TinkerServiceInternals.isInMainProcess(application)) {
            return
        }
        // The Retrofit callback runs asynchronously. Every rejection below funnels through
        // onFailure, which only logs.
        api.checkPatchByVersion(versionName).enqueue(object : Callback<CheckPatchResp> {
            override fun onResponse(call: Call<CheckPatchResp?>, response: Response<CheckPatchResp?>) {
                if (!response.isSuccessful || response.body() == null) {
                    onFailure(call, Throwable("response.body is null"))
                    return
                }
                val data = response.body()
                // Server-side success is signalled by the string "200" in the body, which is
                // separate from the HTTP status checked above.
                if (data?.code != "200") {
                    onFailure(call, Throwable("request error -> ${data?.message ?: "未知错误"}"))
                    return
                }
                val patchInfo = data.data
                if (patchInfo == null || patchInfo.fileUrl.isEmpty()) {
                    onFailure(call, Throwable("request error -> patch info - fileUrl is empty"))
                    return
                }
                // A matching stored id means this patch was downloaded before. The download is
                // skipped and the cached file is reinstalled; the onFailure call here only logs.
                if(patchInfo.id == HotfixSPUtil.getPatchId(application)){
                    onFailure(call, Throwable("patch is all ready"))
                    installPatch()
                    return
                }
                //下载补丁包
                val config = DownloadConfig(patchInfo.fileUrl, application.externalCacheDir?.absolutePath!!).apply {
                    this.fileName = "${HotFixManager.fileName}.apk"
                    this.isForceCover = true
                }
                DownloadManager.instance.start(application, config, object:IDownloadListener{
                    override fun onSuccess(url: String?, savePath: Uri?) {
                        super.onSuccess(url, savePath)
                        Log.e("hotfix", "download success -> ${patchInfo.id}")
                        //保存当前安装的补丁ID
                        HotfixSPUtil.setPatchId(application, patchInfo.id)
                        // The id is saved before installing, so CustomPatchReporter can read it
                        // when reporting the result and reset it to -1 on failure.
                        installPatch()
                    }

                    // Failure, progress and start just defer to the listener defaults, so a failed
                    // download is not retried here.
                    override fun onFailed(url: String?, throwable: Throwable) {
                        super.onFailed(url, throwable)
                    }

                    override fun onProgress(url: String?, progress: Long, total: Long) {
                        super.onProgress(url, progress, total)
                    }

                    override fun onStart(url: String?, length: Long) {
                        super.onStart(url, length)
                    }
                })
            }

            // Nothing is rescheduled; another attempt happens only on the next call to
            // checkAndInstallPatch.
            override fun onFailure(call: Call<CheckPatchResp?>, t: Throwable) {
                Log.e("hotfix", "download error -> $t")
            }
        })
    }

}
