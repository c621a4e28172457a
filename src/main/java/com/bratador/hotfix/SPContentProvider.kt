/*
 * Backs HotfixSPUtil with a content provider that keeps the last patch id in a private
 * SharedPreferences file. query returns the id not as rows but inside the extras of a column-less
 * BundleCursor. update writes every Int in the given ContentValues into that file, and all other
 * operations throw.
 */
package com.bratador.hotfix

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

class SPContentProvider : ContentProvider() {

    private lateinit var mMatcher: UriMatcher

    override fun onCreate(): Boolean {
        mMatcher = UriMatcher(UriMatcher.NO_MATCH)
        // Only URIs matching code 1 are served; query and update throw for anything else.
        mMatcher.addURI(HotfixSPUtil.AUTHORITY, "/", 1)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        if (mMatcher.match(uri) != 1) {
            throw IllegalArgumentException("Unknown URI = $uri")
        }
        // With no context there is no data. A null cursor is read as -1 by
        // HotfixSPUtil.getPatchId.
        val context = this.context ?: return null
        val sp = context.getSharedPreferences(HotfixSPUtil.SP_NAME, Context.MODE_PRIVATE)
        // A missing key gives -1, the same sentinel callers use for no patch.
        val patchId = sp.getInt(HotfixSPUtil.LAST_PATCH_ID, -1)
        val bundle = Bundle()
        bundle.putInt(HotfixSPUtil.LAST_PATCH_ID, patchId)
        // The cursor has no columns, so the id is reachable only through getExtras.
        return BundleCursor(bundle)
    }

    override fun getType(uri: Uri): String? {
        throw UnsupportedOperationException("No external call")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("No external call")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException("No external call")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        if (mMatcher.match(uri) != 1) {
            throw IllegalArgumentException("Unknown URI = $uri")
        }
        // Returns 0 without writing if the context is not yet available.
        val context = this.context ?: return 0
        val sp = context.getSharedPreferences(HotfixSPUtil.SP_NAME, Context.MODE_PRIVATE)
        val editor = sp.edit()
        val entry = values?.valueSet()?.iterator()
        if(entry != null){
            while (entry.hasNext()) {
                val key = entry.next()
                val name = key.key
                val any: Any? = key.value
                // Only Int values are written, and other types are skipped silently: a String put
                // under LAST_PATCH_ID changes nothing.
                if (any is Int) {
                    editor.putInt(name, any)
                }
            }
        }
        // apply commits asynchronously. The returned 1 is fixed and does not reflect how many keys
        // changed.
        editor.apply()
        return 1
    }
}
