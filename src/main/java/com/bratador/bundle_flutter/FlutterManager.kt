package com.bratador.bundle_flutter

import android.content.Context
import android.widget.Toast

/**
 * Opens a page of the Flutter module by its route name, e.g. "points_detail". The Flutter engine
 * is not part of this build, so the user is told the page is not available.
 */
object FlutterManager {
    @JvmStatic
    fun intent2Flutter(context: Context, route: String) {
        Toast.makeText(context, "该页面暂不可用（$route）", Toast.LENGTH_SHORT).show()
    }
}
