/*
 * An empty, column-less cursor that carries a Bundle: getExtras returns it, and respond swaps in
 * any non-null replacement.
 */
package com.bratador.hotfix

import android.database.MatrixCursor
import android.os.Bundle

internal class BundleCursor(var bundle: Bundle) : MatrixCursor(arrayOf<String>(),0) {

    override fun getExtras(): Bundle {
        return bundle
    }

    override fun respond(extras: Bundle?): Bundle {
        if(extras != null){
            bundle = extras
        }
        return bundle
    }

}
