package com.bratador.bundle_flutter

import android.content.Context
import io.flutter.embedding.android.FlutterActivity

/** Opens a page of the Flutter module by its route name, e.g. "points_detail", on a new engine. */
object FlutterManager {
    @JvmStatic
    fun intent2Flutter(context: Context, route: String) {
        context.startActivity(FlutterActivity.withNewEngine().initialRoute(route).build(context))
    }
}
