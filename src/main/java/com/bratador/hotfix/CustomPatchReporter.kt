/*
 * Extends Tinker's default reporter so every patch attempt is reported by its stored id through
 * Reporter. On failure, the id is reset to -1 after being read, so the next checkAndInstallPatch
 * no longer treats that patch as present.
 */
package com.bratador.hotfix

import android.content.Context
import android.util.Log
import com.tencent.tinker.lib.reporter.DefaultPatchReporter
import java.io.File

class CustomPatchReporter(context: Context) : DefaultPatchReporter(context) {

    override fun onPatchResult(patchFile: File?, success: Boolean, cost: Long) {
        super.onPatchResult(patchFile, success, cost)
        val patchId = HotfixSPUtil.getPatchId(context)
        if (!success) {
            Log.e("hotfix", "hotfix fail -> $patchId")
            HotfixSPUtil.setPatchId(context, -1)
            Reporter.reportFail(patchId)
        } else {
            Reporter.reportSuccess(patchId)
        }
    }

}
