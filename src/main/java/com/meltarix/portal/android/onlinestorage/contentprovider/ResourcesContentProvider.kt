/*
 * Exposes the local files of cloud resources to other apps through URIs whose query parameters
 * describe the resource: resourceURI, name, mimetype and contentETag. query and openFile rebuild a
 * Resource from those parameters, and FileUtils resolves it to a local file using an AccountId
 * taken from the same URI. getType uses only the mimetype and name parameters. The provider
 * refuses to start unless it is unexported and grants URI permissions, and it rejects inserts and
 * updates.
 */
package com.meltarix.portal.android.onlinestorage.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.text.TextUtils

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.utils.FileUtils

import java.io.FileNotFoundException

class ResourcesContentProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * attachInfo runs before onCreate, so a manifest entry that is exported or lacks
     * grantUriPermissions makes the provider fail at startup, leaving access possible only through
     * granted URIs.
     */
    override fun attachInfo(context: Context, info: ProviderInfo) {
        super.attachInfo(context, info)

        if (info.exported) {
            throw SecurityException("Provider must not be exported")
        }

        if (!info.grantUriPermissions) {
            throw SecurityException("Provider must grant uri permissions")
        }
    }

    /**
     * Ignores the projection, selection and sort order and returns one row holding the display
     * name and size. A URI missing resourceURI or name throws NullPointerException from the size
     * lookup before the row is added.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        val result = MatrixCursor(COLUMNS)
        val data = arrayOf(
                uri.getQueryParameter("name"),
                getFileSizeFromUriOrFile(uri)
        )
        result.addRow(data)

        return result
    }

    private fun getFileSizeFromUriOrFile(uri: Uri): Long {
        val resource = createResourceOutOfUri(uri)
        val file = FileUtils.getFileForUri(AccountId(uri), resource)
        // A resource with no local file reports a size of 0 rather than failing.
        return file?.length() ?: 0L
    }

    override fun getType(uri: Uri): String? {
        val context = context ?: throw NullPointerException()
        val mimeType = FileUtils.tryGettingSystemSupportedMimeType(context, uri.getQueryParameter("mimetype"), uri.getQueryParameter("name"))
        // TextUtils.isEmpty is also true for null, so a null or empty result from the helper falls
        // back to application/octet-stream.
        return if (TextUtils.isEmpty(mimeType)) "application/octet-stream" else mimeType
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException("No external inserts")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        throw UnsupportedOperationException("No external updates")
    }

    @Throws(FileNotFoundException::class)
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val resource = createResourceOutOfUri(uri)
        // Unlike query, a missing local file is an error here, reported as FileNotFoundException
        // naming the resource.
        val file = FileUtils.getFileForUri(AccountId(uri), resource) ?: throw FileNotFoundException(
                "File: ${resource.name} not found")

        return ParcelFileDescriptor.open(file, modeToMode(mode))
    }

    /**
     * resourceURI and name are required and throw NullPointerException when absent, while mimetype
     * and contentETag may be null. The remaining positional arguments are fixed defaults.
     */
    private fun createResourceOutOfUri(uri: Uri): Resource {
        val resourceUri = uri.getQueryParameter("resourceURI") ?: throw NullPointerException()
        val resourceName = uri.getQueryParameter("name") ?: throw NullPointerException()
        val resourcePath = uri.getQueryParameter("name") ?: throw NullPointerException()

        return Resource(
                resourceUri,
                resourceName,
                resourcePath,
                uri.getQueryParameter("mimetype"),
                ResourceType.FILE,
                uri.getQueryParameter("contentETag"),
                null,
                -1,
                false,
                null,
                null,
                0,
                null,
                "",
                false,
                0,
                false,
                "",
                0,
                0
        )

    }

    /**
     * Deletes are accepted but change nothing, and zero rows are always reported.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    companion object {

        private val COLUMNS = arrayOf(
                OpenableColumns.DISPLAY_NAME,
                OpenableColumns.SIZE
        )

        /**
         * Translates the openFile mode string into ParcelFileDescriptor flags; for example, wa
         * gives write-only plus create plus append. Any other string, such as rwa, throws
         * IllegalArgumentException.
         */
        private fun modeToMode(mode: String): Int {
            val modeBits: Int
            when (mode) {
                "r" -> modeBits = ParcelFileDescriptor.MODE_READ_ONLY
                "w", "wt" -> modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE
                "wa" -> modeBits = ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_APPEND
                "rw" -> modeBits = ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE
                "rwt" -> modeBits = ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE
                else -> throw IllegalArgumentException("Invalid mode: $mode")
            }
            return modeBits
        }
    }
}
