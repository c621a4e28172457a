package com.bratador.downloader

data class DownloadConfig(
        //url地址
        var url: String,
        //文件地址
        var path: String) {

    //文件名
    var fileName: String? = null

    /**
     * When true, start() deletes path/fileName before downloading and throws if fileName is empty.
     */
    var isForceCover: Boolean = false //isForceCover设置为true时 必须传fileName

    //notify Def false
    var isShowNotification: Boolean = false

    /**
     * Used only when isShowNotification is true; null becomes icon 0.
     */
    var notificationIcon: Int? = null

}
