/*
 * Runs a firmware update for the connected watch from check to flash. requestDeviceInfo reads the
 * version and battery over BLE, then asks the device service whether an upgrade exists and keeps
 * its download URL. startDownload needs that URL, fetches the image, and on success calls dfuInit,
 * which builds a GATT DFU adapter and its config. The helper callback then carries the adapter
 * through connect and OTA start. Each stage is reported to observers through downloadResult.
 */
package com.bratador.device_holder.operate.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.realsil.sdk.dfu.image.BinFactory
import com.realsil.sdk.dfu.image.LoadParams
import com.realsil.sdk.dfu.model.DfuConfig
import com.realsil.sdk.dfu.model.DfuProgressInfo
import com.realsil.sdk.dfu.model.OtaDeviceInfo
import com.realsil.sdk.dfu.model.Throughput
import com.realsil.sdk.dfu.utils.BaseDfuAdapter
import com.realsil.sdk.dfu.utils.DfuAdapter
import com.realsil.sdk.dfu.utils.GattDfuAdapter
import com.bratador.base.util.FileUtil
import com.bratador.bluetooth.IBleService
import com.bratador.device_holder.IDeviceService
import com.bratador.device_holder.bean.WatchVersion
import com.bratador.downloader.DownloadConfig
import com.bratador.downloader.DownloadManager
import com.bratador.downloader.IDownloadListener
import java.io.File
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DfuUpdateViewModel : ViewModel() {
    private val bleService = IBleService.impl
    private val deviceService = IDeviceService.impl

    private val _deviceInfo = MutableLiveData<DfuDeviceInfo>()
    val deviceInfo: LiveData<DfuDeviceInfo> = _deviceInfo

    /**
     * Despite its name, this carries every stage: DownloadFailed or DownloadSuccess,
     * UpgradePrepare, Upgrading with progress, and UpgradeSuccess or UpgradeFailed.
     */
    private val _downloadResult = MutableLiveData<UpgradeStateInfo>()
    val downloadResult: LiveData<UpgradeStateInfo> = _downloadResult

    /**
     * Created in dfuInit and released in onCleared; null until a download has succeeded.
     */
    private var mDfuAdapter: DfuAdapter? = null
    /**
     * Set as a side effect of checkDeviceUpgrade; it stays null when no new version is returned,
     * which makes startDownload a no-op.
     */
    private var mDownloadUrl: String? = null
    private var mDfuConfig: DfuConfig? = null
    private var mOtaDeviceInfo: OtaDeviceInfo? = null

    override fun onCleared() {
        super.onCleared()
        // Aborting before closing stops any transfer in progress before the adapter is released;
        // the safe calls do nothing if dfuInit never ran.
        mDfuAdapter?.abort()
        mDfuAdapter?.close()
    }

    fun requestDeviceInfo() {
        viewModelScope.launch {
            // Suspends until the BLE callback fires; its first argument is dropped, leaving
            // Pair(version, battery).
            val deviceInfo = suspendCoroutine<Pair<String, Int>> { continuation ->
                bleService.getDeiceInfo { _, version, battery ->
                    continuation.resume(Pair(version, battery))
                }
            }
            // Starts only after device info has arrived, so the two requests run one after the
            // other, never in parallel.
            val checkUpdateResult = suspendCoroutine<Pair<Boolean?, WatchVersion?>> {continuation ->
                deviceService.checkDeviceUpgrade { needsUpdate, newWatchVersion ->
                    mDownloadUrl = newWatchVersion?.sourceUrl
                    continuation.resume(Pair(needsUpdate, newWatchVersion))
                }
            }
            // isNeedUpgrade is true only for an explicit true; a null answer counts as no upgrade.
            _deviceInfo.value = DfuDeviceInfo(
                version = deviceInfo.first,
                battery = deviceInfo.second,
                isNeedUpgrade = checkUpdateResult.first == true,
                upgradeData = checkUpdateResult.second
            )
        }
    }

    fun startDownload(context: Context) {
        if (mDownloadUrl == null) return
        // The target directory is created on demand before the downloader is given its path.
        val dirPath = "${FileUtil.getFilesDir4CompatibleStorageDir()}/zqh/file/"
        val file = File(dirPath)
        if (!file.exists()) {
            file.mkdirs()
        }
        val config = DownloadConfig(mDownloadUrl!!, file.absolutePath)
        // A fixed name means every download targets the same file in that directory.
        config.fileName = "SHW.bin"

        viewModelScope.launch {
            // Resumes with the path of the saved file's URI from onSuccess, or with null from
            // onFailed.
            val path = suspendCoroutine<String?> { continuation ->
                DownloadManager.getInstance()
                    .start(context, config, object : IDownloadListener {
                        // The start and progress hooks only delegate, so no download progress
                        // reaches LiveData.
                        override fun onStart(url: String?, totalSize: Long) {
                            super.onStart(url, totalSize)
                        }

                        override fun onSuccess(url: String?, fileUri: Uri?) {
                            super.onSuccess(url, fileUri)
                            continuation.resume(fileUri?.path)
                        }

                        override fun onProgress(url: String?,totalSize: Long,writeSize: Long) {
                            super.onProgress(url, totalSize, writeSize)
                        }

                        override fun onFailed(url: String?,exception: Throwable) {
                            super.onFailed(url, exception)
                            continuation.resume(null)
                        }
                    })
            }
            // A reported success still counts as a failure when the file is missing on disk.
            if (path == null || !File(path).exists()) {
                _downloadResult.value = UpgradeStateInfo(UpgradeState.DownloadFailed)
            } else {
                _downloadResult.value = UpgradeStateInfo(UpgradeState.DownloadSuccess)
                dfuInit(context, path)
            }
        }
    }

    /**
     * Registered with the adapter in dfuInit. It reacts to adapter states by connecting and then
     * starting OTA with mDfuConfig, and it turns process, progress and error events into
     * downloadResult values.
     */
    private var mDfuHelperCallback = object : BaseDfuAdapter.DfuHelperCallback() {
        override fun onStateChanged(state: Int) {
            super.onStateChanged(state)
            // Adapter state 258: connect to the configured device
            if (state == 258) {
                mDfuAdapter?.connectDevice(mDfuConfig?.address)
            }
            // Adapter state 1024: set work mode 16 and start the OTA procedure
            if (state == 1024) {
                mDfuConfig?.otaWorkMode = 16
                mDfuAdapter?.startOtaProcedure(mDfuConfig)
            }
        }

        override fun onProcessStateChanged(state: Int, throughput: Throughput?) {
            super.onProcessStateChanged(state, throughput)
            // Process state 258 marks a finished upgrade
            if (state == 258) {
                _downloadResult.value = UpgradeStateInfo(UpgradeState.UpgradeSuccess)
            }
        }

        override fun onProgressChanged(dfuProgressInfo: DfuProgressInfo) {
            super.onProgressChanged(dfuProgressInfo)
            _downloadResult.value = UpgradeStateInfo(UpgradeState.Upgrading, dfuProgressInfo.progress)
        }

        override fun onError(type: Int, code: Int) {
            super.onError(type, code)
            // The third argument is true only when the error type equals 65536; no progress is
            // passed.
            _downloadResult.value = UpgradeStateInfo(UpgradeState.UpgradeFailed, null, type == 65536)
        }
    }

    private fun dfuInit(context: Context, path: String) {
        _downloadResult.value = UpgradeStateInfo(UpgradeState.UpgradePrepare)
        // Takes the part after the first "/" of the device name as the address, e.g. "abc/xyz/w"
        // gives "xyz"; a name without "/" throws an IndexOutOfBoundsException.
        val s = bleService.getCurrentDeviceName().split("/")[1]
        mDfuAdapter = GattDfuAdapter.getInstance(context)
        mDfuAdapter?.initialize(mDfuHelperCallback)

        mDfuConfig = DfuConfig().apply {
            address = s
        }
        // Falls back to protocol 0 when mOtaDeviceInfo is null.
        mDfuConfig?.protocolType = mOtaDeviceInfo?.protocolType ?: 0
        // Parses the downloaded file with IC and version checks on and the section-size check off;
        // its path is used for the config.
        val binInfo = BinFactory.loadImageBinInfo(LoadParams.Builder()
            .with(context)
            .setFilePath(path)
            .setFileSuffix("bin")
            .setOtaDeviceInfo(mOtaDeviceInfo)
            .setIcCheckEnabled(true)
            .setSectionSizeCheckEnabled(false)
            .setVersionCheckEnabled(true)
            .build())

        mDfuConfig?.breakpointResumeEnabled = true
        mDfuConfig?.automaticActiveEnabled = true
        mDfuConfig?.batteryCheckEnabled = false
        mDfuConfig?.lowBatteryThreshold = 30
        mDfuConfig?.versionCheckEnabled = false
        mDfuConfig?.icCheckEnabled = true
        mDfuConfig?.sectionSizeCheckEnabled = true
        mDfuConfig?.waitActiveCmdAckEnabled = false
        mDfuConfig?.fileLocation = 0
        mDfuConfig?.fileSuffix = "bin"
        mDfuConfig?.speedControlEnabled = false
        mDfuConfig?.controlSpeed = 0
        // startOtaProcedure reads this config once the adapter reaches its start state, so every
        // field must be set by then.
        mDfuConfig?.filePath = binInfo.path
    }
}
