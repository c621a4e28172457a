/*
 * Starts the combined ECG-and-PPG upload of locally stored data, then the single-PPG upload.
 */
package com.bratador.device_holder.sync

import com.bratador.device_holder.sync.peg.UploadEcgAndPpg2Server

object UploadLocalFile {

    fun upload() {
        UploadEcgAndPpg2Server.startUploadEcgAndPpg()
        UploadEcgAndPpg2Server.startUploadSinglePpg()
    }

}
