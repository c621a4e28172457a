/*
 * Declares a contract through which implementers report a page's type string and extra string
 * key-value pairs.
 */
package com.youzan.mobile.growinganalytics

/**
 * 用于无埋点事件采集标准化
 */
interface PageInfoCollectHelper {

    fun onPageType() : String

    fun onExtras() : Map<String, String>

}
