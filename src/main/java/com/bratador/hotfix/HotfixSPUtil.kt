/*
 * Reads and writes the last patch id through SPContentProvider at contentUri instead of touching
 * SharedPreferences directly. The id travels in the cursor's extras Bundle on read and in
 * ContentValues on write, with -1 meaning no patch.
 */
package com.bratador.hotfix

import android.content.ContentValues
import android.content.Context
import android.net.Uri

object HotfixSPUtil {

    const val SP_NAME = "sharedPreferences_hotfix"
    const val LAST_PATCH_ID = "lastPatchId"
    const val AUTHORITY = "com.bratador.hotfix_provider"
    private val contentUri = Uri.parse("content://$AUTHORITY")


    fun getPatchId(context: Context) : Int{
        val cursor = context.contentResolver.query(contentUri,arrayOf<String>(),null,null,null)
        // A null cursor or missing extras yields -1.
        val patchId = cursor?.extras?.getInt(LAST_PATCH_ID, -1) ?: -1
        cursor?.close()
        return patchId
    }

    fun setPatchId(context: Context, value: Int){
        val values = ContentValues()
        values.put(LAST_PATCH_ID, value)
        context.contentResolver.update(contentUri, values,null,null)
    }

}
