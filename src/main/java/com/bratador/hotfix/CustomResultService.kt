/*
 * Handles Tinker's patch result by first stopping the patch process and, on success, deleting the
 * downloaded patch file.
 */
package com.bratador.hotfix

import android.os.Process
import com.tencent.tinker.lib.service.DefaultTinkerResultService
import com.tencent.tinker.lib.service.PatchResult
import com.tencent.tinker.lib.util.TinkerServiceInternals
import java.io.File

class CustomResultService : DefaultTinkerResultService() {

    override fun onPatchResult(result: PatchResult) {
        TinkerServiceInternals.killTinkerPatchServiceProcess(applicationContext)
        if (result.isSuccess) {
            deleteRawPatchFile(File(result.rawPatchFilePath))
            // When a restart is needed, the process is killed at once if the app is in the
            // background. Otherwise ProcessLifecycleObserver is flagged to kill it at the next
            // onStop.
            if (checkIfNeedKill(result)) {
                ProcessLifecycleObserver.instance.changeHotfixSuccess()
                if (!ProcessLifecycleObserver.instance.checkAppVisibility()) {
                    Process.killProcess(Process.myPid())
                }
            }
        }
    }
}
