/*
 * Exposes SmartDrive operations to other components through ContentProvider.query, picking the
 * operation from the Uri path. The matcher set up in the companion maps /metainfo to a metadata
 * lookup, handled by the ResourceMetaInfoResolver built in onCreate, and /delete_db to removal of
 * one account's metadata database. Insert, update, delete and getType always throw, so query is
 * the only entry point. Callers read results, or a success signal, from the returned cursor.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSDatabaseHelper

class SmartDriveContentProvider : ContentProvider() {

    companion object {
        /**
         * Authority for this content provider.
         */
        private const val AUTHORITY = "*"

        /**
         * [SmartDriveContentProvider]: `URI_MATCHER.match` operation for [SmartDriveContentProvider.query].
         */
        const val ACTION_GET_METAINFO = 1

        /**
         * [SmartDriveContentProvider]: `URI_MATCHER.match` operation for [SmartDriveContentProvider.query].
         *
         * Delete the metadata database of account given in the uri parameter.
         */
        const val ACTION_DELETE_DB = 2

        /**
         * URI matcher used in [SmartDriveContentProvider].
         */
        val URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)

        /**
         * Register match operations available on [SmartDriveContentProvider] uris using [URI_MATCHER].
         */
        init {
            URI_MATCHER.addURI(AUTHORITY, "/metainfo", ACTION_GET_METAINFO)
            URI_MATCHER.addURI(AUTHORITY, "/delete_db", ACTION_DELETE_DB)
        }
    }

    /**
     * ResourceMetaInfoResolver instance
     */
    private lateinit var resourceMetaInfoResolver: ResourceMetaInfoResolver

    /**
     * Returning true marks the provider as loaded. query reads the lateinit resolver and would
     * fail with UninitializedPropertyAccessException if it ran before this.
     */
    override fun onCreate(): Boolean {
        resourceMetaInfoResolver = ResourceMetaInfoResolver(requireProviderContext())
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        throw UnsupportedOperationException()
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return when (URI_MATCHER.match(uri)) {
            ACTION_GET_METAINFO -> {
                resourceMetaInfoResolver.getMetaInfo(uri)
            }

            ACTION_DELETE_DB -> {
                // This literal equals ResourceMetaInfoResolver.KEY_ACCOUNT_ID, so both actions
                // read the account from the same parameter.
                val accountId = uri.getQueryParameter("key_account_id")
                val removed = accountId?.let {
                    RestFSDatabaseHelper.deleteDatabase(context, AccountId(it))
                }
                // An empty cursor comes back only when deleteDatabase reports true. A missing
                // account id or a false result both give null, which callers have to treat as
                // failure.
                removed?.takeIf { it }?.let {
                    //No results, just signal it was ok
                    MatrixCursor(arrayOf(), 1)
                }
            }
            else -> {
                // Any path that the matcher did not register ends here, for example one with extra
                // segments.
                throw UnsupportedOperationException("This type of uri is not supported:$uri")
            }
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String? {
        throw UnsupportedOperationException()
    }

    /**
     * Returns the Context available after [onCreate].
     *
     * @return
     *  non-null context
     * @throws
     *  IllegalStateException if no context is available.
     */
    private fun requireProviderContext(): Context {
        return context ?: throw IllegalStateException("Context not available before calling onCreate()")
    }
}
