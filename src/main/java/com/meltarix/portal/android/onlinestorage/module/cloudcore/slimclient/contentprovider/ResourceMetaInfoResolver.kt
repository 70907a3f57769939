/*
 * Looks up the metadata of one cloud resource and packs the outcome into a one-row cursor.
 * getMetaInfo reads credentials and a resource id from the request Uri, then requestMetaInfo gets
 * a communicator from the SmartDriveProvider and fetches the resource through
 * SlimRestFSClientImpl. On success the download and thumbnail columns are filled. An exception
 * during the request is logged and becomes an error code in the third column instead of
 * propagating.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.contentprovider

import android.accounts.Account
import android.content.Context
import android.database.MatrixCursor
import android.net.Uri

import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveCredentials
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SmartDriveProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.toSlimErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException

import timber.log.Timber

internal class ResourceMetaInfoResolver(private val context: Context) {

    private val smartDriveProvider =
        SmartDriveProvider()

    /**
     * Parsing runs outside the try, so a Uri missing a required parameter throws to the caller
     * instead of producing a row. Example: a resource without a thumbnail yields (url, null,
     * null), while a null resource yields (null, null, the intValue that toSlimErrorType gives for
     * that exception).
     */
    internal fun getMetaInfo(uri: Uri): MatrixCursor {
        val (credentials, resourceId) = parseUriToParameters(uri)
        val matrixCursor =
            MatrixCursor(arrayOf(KEY_RESULT_DOWNLOAD_URL, KEY_RESULT_THUMBNAIL_URL, KEY_RESULT_ERROR), 1)
        var metaInfo: MetaInfo?
        var errorType: SlimErrorType?

        try {
            metaInfo = requestMetaInfo(credentials, resourceId)
            errorType = null
        } catch (exception: Exception) {
            Timber.e(exception)
            metaInfo = null
            errorType = exception.toSlimErrorType()
        }

        matrixCursor.addRow(arrayOf(metaInfo?.downloadUrl, metaInfo?.thumbnailUrl, errorType?.intValue))

        return matrixCursor
    }

    /**
     * Account id, context endpoint and resource id are asserted non-null with !!, while the
     * Android account name and type are passed to Account as given, which rejects empty values
     * itself.
     */
    private fun parseUriToParameters(uri: Uri): Pair<SmartDriveCredentials, String> {
        val androidAccount =
            Account(uri.getQueryParameter(KEY_ANDROID_ACCOUNT_NAME), uri.getQueryParameter(KEY_ANDROID_ACCOUNT_TYPE))
        val credentials = SmartDriveCredentials(
            uri.getQueryParameter(KEY_ACCOUNT_ID)!!,
            androidAccount,
            uri.getQueryParameter(KEY_CONTEXT_ENDPOINT)!!
        )
        val resourceId = uri.getQueryParameter(KEY_RESOURCE_ID)!!

        return Pair(credentials, resourceId)
    }

    @Throws(SmartDriveException::class)
    private fun requestMetaInfo(
        credentials: SmartDriveCredentials,
        resourceId: String
    ): MetaInfo {
        val communicator =
            smartDriveProvider.getSmartDriveCommunicator(context, credentials)
        val slimRestFSClient = SlimRestFSClientImpl(communicator)
        // A null resource becomes a SmartDriveException, so getMetaInfo reports it like any other
        // failure.
        val resource = slimRestFSClient.performResourceSync(null, resourceId, null)
            ?: throw SmartDriveException(ErrorType.NETWORK_RESPONSE_NOT_FOUND)
        val responseMetaInfo = resource.meta
        val downloadUrl = responseMetaInfo?.downloadURI
        val thumbnailURI = responseMetaInfo?.thumbnailURI

        // requireNotNull throws IllegalArgumentException when meta or its download URI is absent,
        // which getMetaInfo also catches. The thumbnail may stay null.
        requireNotNull(responseMetaInfo) { "Response is missing responseMetaInfo" }
        requireNotNull(downloadUrl) { "Response is missing downloadURI" }

        return MetaInfo(downloadUrl, thumbnailURI)
    }

    private data class MetaInfo(val downloadUrl: String, val thumbnailUrl: String?)

    /**
     * The first five keys name query parameters read from the request Uri, and the last three name
     * the columns of the returned cursor.
     */
    companion object {
        const val KEY_ANDROID_ACCOUNT_NAME = "key_android_account_name"
        const val KEY_ANDROID_ACCOUNT_TYPE = "key_android_account_type"
        const val KEY_CONTEXT_ENDPOINT = "key_context_endpoint"
        const val KEY_ACCOUNT_ID = "key_account_id"
        const val KEY_RESOURCE_ID = "key_resource_id"
        const val KEY_RESULT_DOWNLOAD_URL = "key_result_download_url"
        const val KEY_RESULT_THUMBNAIL_URL = "key_result_thumbnail_url"
        const val KEY_RESULT_ERROR = "key_result_error"
    }
}
