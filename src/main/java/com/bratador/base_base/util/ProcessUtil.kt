/*
 * Finds the running process whose pid matches this one through ActivityManager, then compares that
 * process's name with the package name to tell whether this is the main process.
 */
package com.bratador.base_base.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * 获取当前进程名
 */
object ProcessUtil {

    fun isMainProcess(context: Context): Boolean {
        return context.packageName == getCurrentProcessName(context)
    }

    fun getCurrentProcessName(context: Context): String {
        try {
            // A missing service, an empty process list, no matching pid, a null name or any
            // exception all end in the empty string.
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return ""
            val runningApps = manager.runningAppProcesses
            if (runningApps.isNullOrEmpty()) {
                return ""
            }
            val pid = Process.myPid()
            for (procInfo in runningApps) {
                if (procInfo.pid == pid) {
                    if (procInfo.processName != null) {
                        return procInfo.processName
                    }
                }
            }
        } catch (e: Exception) {
            // 获取失败时返回空字符串
        }
        return ""
    }
}
