/*
 * Tracks whether the app is in the foreground. Once a patch has been applied, it kills the process
 * the next time the app goes to the background, so the patch loads on restart.
 */
package com.bratador.hotfix

import android.os.Process
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ProcessLifecycleObserver private constructor() : DefaultLifecycleObserver {

    private var isHotfixSuccess = false
    /**
     * Starts true, so before any lifecycle callback the app counts as visible and
     * CustomResultService defers the kill to onStop.
     */
    private var isAppVisibility = true

    fun checkAppVisibility() = isAppVisibility

    fun changeHotfixSuccess(){
        isHotfixSuccess = true
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isAppVisibility = true
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isAppVisibility = false
        if(isHotfixSuccess){
            isHotfixSuccess = false
            Process.killProcess(Process.myPid())
        }
    }

    companion object{
        /**
         * A lazy singleton behind a private constructor; HotFixManager and CustomResultService
         * share this one instance.
         */
        val instance by lazy{
            ProcessLifecycleObserver()
        }
    }
}
