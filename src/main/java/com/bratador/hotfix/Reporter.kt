/*
 * Sends patch success or failure for an id to the server using blocking execute calls. The id -1
 * means no stored patch and is skipped.
 */
package com.bratador.hotfix

import com.bratador.hotfix.api.PatchAPI
import com.bratador.network.NetworkManager

object Reporter {

    private val api = NetworkManager.getApi(PatchAPI::class.java)

    fun reportSuccess(patchId:Int){
        if(patchId == -1) return
        api.totalSuccess(patchId).execute()
    }

    fun reportFail(patchId:Int){
        if(patchId == -1) return
        api.failReport(patchId).execute()
    }
}
