/*
 * Runs the slim client's two requests over a SmartDriveCommunicator: fetching one resource, and
 * uploading content read from a content URI. The upload reads the whole content into memory first.
 * It then asks the server for an upload address through CreateSingleFileOperation, picking a new
 * name after each conflict. Next it computes a checksum over the bytes and posts them directly
 * with OkHttp. Every step reports failure as SmartDriveException, so toSlimErrorType can classify
 * it.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient

import android.net.Uri
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.CDashCalculatorInputStream
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateSingleFileOperation
import com.meltarix.portal.android.onlinestorage.utils.FilenameConflictResolver
import java.io.ByteArrayInputStream
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceOperation

/**
 * The few RestFS requests of the slim client, sent through the given communicator.
 */
class SlimRestFSClientImpl(private val communicator: SmartDriveCommunicator) {

    /**
     * Loads one resource with its links (download and thumbnail URI) and stores it locally.
     *
     * @return the resource, or null when the server answered "not modified"
     */
    @Throws(SmartDriveException::class)
    fun performResourceSync(accountUuid: String?, resourceId: String, eTag: String?): ResponseInfo? {
        // The eTag lets the server answer "not modified". The account and cache dir come from the
        // communicator.
        val operation = GetResourceOperation(resourceId, eTag, communicator.accountId, communicator.context.cacheDir)
        communicator.performOperation(operation)
        // performOperation throws on error answers, so reaching this line means the operation has
        // read an answer.
        return operation.result
    }

    /**
     * Stores the content behind the uri as a new file in the folder; a taken name gets a free one.
     */
    @Throws(SmartDriveException::class)
    fun performUploadByUri(containerId: String, uri: Uri, fileName: String) {
        val context = communicator.context
        val content = try {
            // Reading everything up front gives the size for the create request, and the same
            // bytes feed both the checksum and the body. A null stream falls through to the elvis
            // below.
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: IOException) {
            // Read failures are reported as data inconsistency, not as network, so toSlimErrorType
            // turns them into UNKNOWN.
            throw SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, e)
        } ?: throw SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, "Nothing to read at $uri")
        var name = fileName
        var operation: CreateSingleFileOperation
        // Each pass asks for the current name. The loop repeats until the server no longer reports
        // a conflict.
        do {
            operation = CreateSingleFileOperation(containerId, name, content.size.toLong(), false, false, false, communicator.accountId)
            communicator.performOperation(operation)
            if (operation.isConflicted) {
                // The next name is derived from the name just refused, not from the original
                // fileName, so each retry builds on the previous try.
                name = FilenameConflictResolver().getNonConflictingFileName(name)
            }
        } while (operation.isConflicted)
        // The upload resource is read only from the final, non-conflicted create.
        val uploadUri = operation.uploadResource?.uploadUri
            ?: throw SmartDriveException(ErrorType.GENERAL_DATA_INCONSISTENT, "No upload address for $name")
        // Reading the bytes through the stream is what feeds the calculation. finalizeCalculation
        // has to run after all bytes are read and before cDashResult is taken.
        val cDash = CDashCalculatorInputStream(ByteArrayInputStream(content), CHUNK_SIZE).use {
            it.readBytes()
            it.finalizeCalculation()
            it.cDashResult.cDash64
        }
        // Size and checksum are appended with "&", so uploadUri must already carry a query part.
        val request = Request.Builder()
            .url("$uploadUri&x_size=${content.size}&x_cdash64=$cDash")
            .post(content.toRequestBody("application/octet-stream".toMediaType()))
            .addHeader("X-UI-API-KEY", context.getString(R.string.cloud_restfs_api_key))
            .build()
        try {
            // A new OkHttp client is built for each upload, and use closes the response on every
            // path.
            SmartDriveCommunicator.OkHttpCreator.createOkHttpClient(context).newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // Non-2xx answers become a SmartDriveException built from the response.
                    throw SmartDriveException.createFromOkHttpResponse(response)
                }
            }
        } catch (e: IOException) {
            // Connection failures become GENERAL_NETWORK_CONNECTION_ERROR, which toSlimErrorType
            // reports as NETWORK.
            throw SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, e)
        }
    }

    private companion object {
        /**
         * 4 × 1024 × 1024 = 4,194,304 bytes, held as a Long.
         */
        const val CHUNK_SIZE = 4L * 1024 * 1024
    }
}
