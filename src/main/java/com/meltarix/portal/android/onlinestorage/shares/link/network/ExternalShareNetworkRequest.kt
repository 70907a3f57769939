/*
 * Wraps the external-share REST interface so callers can trash, inspect, create and rename
 * resources in a share identified by owner id and share hash, optionally protected by a PIN. Each
 * public method builds a Retrofit call and passes it to runRequest, which executes it
 * synchronously and hands the response to validateResponse; the method then reads the body, which
 * is often a multi-status map of per-resource results. Transport failures and non-success HTTP
 * codes all surface as SmartDriveException or one of its nested subclasses, so callers need to
 * catch only that type. The REST interface is created once, on first use, and shared by all calls.
 */
package com.meltarix.portal.android.onlinestorage.shares.link.network

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter.ToResourceConverter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadResource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UploadType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.PropertyUpdateBuilder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThrowableHelper
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContext
import java.io.IOException
import java.net.HttpURLConnection
import java.security.cert.CertificateException
import javax.net.ssl.SSLHandshakeException
import okhttp3.Credentials
import okhttp3.Headers
import retrofit2.Call
import retrofit2.Response
import javax.inject.Inject

class ExternalShareNetworkRequest @Inject constructor(
    private val externalShareRestApiBuilder: ExternalShareRestApiBuilder
) {

    /**
     * Built on the first request rather than at injection, then reused for every later call.
     */
    private val externalShareRestInterface: ExternalShareRestInterface by lazy {
        externalShareRestApiBuilder.buildRestInterface()
    }

    @Throws(SmartDriveException::class)
    fun moveResourcesToTrash(ownerId: String, shareHash: String, resourceIds: List<String>, pin: String?) {
        // Records a partial failure so the remaining chunks are still sent; it is thrown only
        // after every chunk has been processed.
        var exception: SmartDriveException? = null
        // resources are trashed in chunks of 100 per request
        resourceIds.chunked(100).forEach { resourcesChunk ->
            val authHeader = if (pin != null) Credentials.basic(shareHash, pin) else null
            // With 250 ids this sends three requests of 100, 100 and 50 ids. Each request carries
            // a Basic header only when a PIN exists, with the share hash as user name and the PIN
            // as password.
            val response = runRequest(
                externalShareRestInterface.moveResourcesToTrash(
                    ownerId,
                    shareHash,
                    resourcesChunk.toTypedArray(),
                    authHeader
                ),
                pin
            )
            // 207 Multi-Status: per-resource results are in the body
            if (response.code() == 207) {
                val resources = response.body()
                // A missing or empty multi-status body throws at once, so later chunks are never
                // sent.
                if (resources.isNullOrEmpty()) {
                    throw SmartDriveException(
                        ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR,
                        "Unknown failure while trashing resources in external share"
                    )
                }
                for (resource in resources.values) {
                    // Any per-resource status other than 200 marks the whole operation as
                    // partially failed; the break stops scanning only this chunk.
                    if (resource.statusCode != HttpURLConnection.HTTP_OK) {
                        exception = SmartDriveException(
                            ErrorType.GENERAL_MULTIPART_PARTIAL_ERROR,
                            "Move to trash partially failed"
                        )
                        break
                    }
                }
            }
        }

        if (exception != null) {
            // The cast is needed because the variable is reassigned inside the lambda, which
            // prevents a smart cast.
            throw exception as SmartDriveException
        }
    }

    @Throws(SmartDriveException::class)
    fun getShareDetails(ownerId: String, shareHash: String, resourceId: String, pin: String?): ResponseInfo? {
        // A PIN selects the overload that carries the Basic header. The body may be null, and it
        // is returned to the caller as is.
        return runRequest(
            if (pin == null) {
                externalShareRestInterface.getResource(ownerId, shareHash, resourceId)
            } else {
                externalShareRestInterface.getResource(ownerId, shareHash, resourceId, Credentials.basic(shareHash, pin))
            },
            pin
        ).body()
    }

    @Throws(SmartDriveException::class)
    fun createFilesForSharedResource(
        targetFolderResourceId: String,
        context: ExternalShareContext,
        pin: String?,
        fileName: String,
        fileSize: Long,
        uploadType: UploadType
    ): UploadResource {
        // Asks the server to create one file entry of the given size and upload type in the target
        // folder; the reply maps each entry to its own result.
        val response = runRequest(
            externalShareRestInterface.createFileResources(
                context.ownerId,
                context.shareHash,
                targetFolderResourceId,
                arrayOf(
                    CreateResourceBody(
                        fileName,
                        ResourceType.FILE.value,
                        isContainerResourceHidden = false,
                        uploadType = uploadType,
                        size = fileSize
                    )
                ),
                if (pin != null) Credentials.basic(context.shareHash, pin) else null
            ),
            pin
        )

        val resources = response.body()
        if (resources.isNullOrEmpty()) {
            throw SmartDriveException(ErrorType.UNKNOWN, "Response Body is empty")
        } else {
            // Only the first entry is read, because exactly one resource is requested.
            val multiPartResponse = resources.values.first()
            // Success needs 201 Created plus both an upload URI and a Location header. Anything
            // else, including a 201 that lacks either of them, becomes an exception built from the
            // entry's status, reason and entity text.
            if (multiPartResponse.statusCode == HttpURLConnection.HTTP_CREATED &&
                multiPartResponse.entity != null && multiPartResponse.entity!!.uploadURI != null &&
                multiPartResponse.headers != null && multiPartResponse.headers!!.location != null
            ) {
                // The new resource id is derived from the Location URI, and the upload target
                // comes from the entity.
                return UploadResource(
                    ToResourceConverter.convertResourceUriToResourceId(multiPartResponse.headers!!.location!!),
                    multiPartResponse.entity!!.uploadURI,
                    fileName
                )
            } else {
                throw SmartDriveException.createFromMultiPartResponseWhenHeadersUnknown(
                    multiPartResponse.statusCode,
                    multiPartResponse.reason,
                    multiPartResponse.entityString
                )
            }
        }
    }

    @Throws(SmartDriveException::class)
    fun createContainerResource(ownerId: String, shareHash: String, targetResourceId: String, resourceName: String, pin: String?) {
        // An empty name is rejected before any network call is made.
        if (resourceName.isEmpty()) {
            throw SmartDriveException(ErrorType.GENERAL_NAME_NOT_VALID, "Resource name can not be empty")
        } else {
            val response = runRequest(
                externalShareRestInterface.createContainerResources(
                    ownerId,
                    shareHash,
                    targetResourceId,
                    arrayOf(CreateResourceBody(resourceName, ResourceType.CONTAINER.value)),
                    if (pin != null) Credentials.basic(shareHash, pin) else null
                ),
                pin
            )
            val resources = response.body()
            // The result map is keyed by the requested name; a missing entry for that name counts
            // as an unknown failure.
            if (resources == null || resources[resourceName] == null) {
                throw SmartDriveException(
                    ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR,
                    "Unknown failure while creating a new folder in external share"
                )
            } else {
                when {
                    resources[resourceName]!!.statusCode == HttpURLConnection.HTTP_CREATED -> return
                    // A 200 instead of 201 means a folder with this name already existed, so it is
                    // reported as a duplicate.
                    resources[resourceName]!!.statusCode == HttpURLConnection.HTTP_OK -> {
                        throw SmartDriveException(
                            ErrorType.GENERAL_DUPLICATE_FOLDER,
                            "Resource with this name already exists"
                        )
                    }
                    else -> {
                        throw SmartDriveException.createFromMultiPartResponseWhenHeadersUnknown(
                            resources[resourceName]!!.statusCode,
                            resources[resourceName]!!.reason,
                            resources[resourceName]!!.entityString
                        )
                    }
                }
            }
        }
    }

    @Throws(SmartDriveException::class)
    fun renameResource(ownerId: String, shareHash: String, resourceId: String, name: String, pin: String?) {
        // The rename is sent as a property update that sets "name" under "ui:fs".
        val builder = PropertyUpdateBuilder()
        builder.setPropertyTo("ui:fs", "name", name)

        val response = runRequest(
            externalShareRestInterface.renameResource(
                ownerId,
                shareHash,
                resourceId,
                builder.build(),
                if (pin != null) Credentials.basic(shareHash, pin) else null
            ),
            pin
        )
        // 207 Multi-Status means the rename was not applied
        if (response.code() == 207) {
            // Any other successful code returns normally. A 207 always throws, using the first
            // entry's status when the body has entries.
            val resources = response.body()
            if (resources.isNullOrEmpty()) {
                throw SmartDriveException(ErrorType.GENERAL_NAME_NOT_VALID, "Unknown resource name issue")
            } else {
                throw SmartDriveException.createFromMultiPartResponseWhenHeadersUnknown(
                    resources.values.first().statusCode,
                    resources.values.first().reason,
                    resources.values.first().entityString
                )
            }
        }
    }

    @Throws(SmartDriveException::class)
    private fun <T> runRequest(call: Call<T>, pin: String?): Response<T> {
        val response: Response<T> = try {
            call.execute()
        } catch (exception: IOException) {
            when (exception) {
                is SSLHandshakeException -> {
                    val certificateErrorType: ErrorType = if (ThrowableHelper.containsCause(exception, CertificateException::class.java)) {
                        ErrorType.GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION
                    } else {
                        ErrorType.GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION
                    }
                }
            }
            throw SmartDriveException(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, exception)
        }
        return validateResponse(response, pin)
    }

    private fun <T> validateResponse(response: Response<T>, pin: String?): Response<T> {
        // Every 2xx code passes, including 207, so multi-status bodies reach the callers for their
        // own checks.
        if (response.isSuccessful) return response

        when {
            response.code() == HttpURLConnection.HTTP_UNAUTHORIZED -> {
                // A 401 is split by whether a PIN was sent: without one the share needs a PIN, and
                // with one the PIN was rejected.
                if (pin == null) {
                    throw PinMissingException()
                } else {
                    throw WrongPinException()
                }
            }
            // A 403 counts as expired only when the enhanced status header matches; any other 403
            // falls through to the generic status-code mapping.
            response.code() == HttpURLConnection.HTTP_FORBIDDEN && hasShareExpiredStatus(response.headers()) -> {
                throw ExpiredShareException()
            }
            response.code() == HttpURLConnection.HTTP_NOT_FOUND -> throw NotFoundException()
            else -> throw SmartDriveException.createFromStatusCode(response.code(), response.message())
        }
    }

    private fun hasShareExpiredStatus(responseHeaders: Headers): Boolean {
        // A missing header gives null, and comparing null with equals returns false.
        return responseHeaders["X-UI-Enhanced-Status"].equals(SHARE_EXPIRED_STATUS)
    }

    /**
     * Both PIN exceptions carry the same error type, so callers tell them apart by class.
     */
    class PinMissingException : SmartDriveException(ErrorType.SHARE_WRONG_PIN)
    class WrongPinException : SmartDriveException(ErrorType.SHARE_WRONG_PIN)
    class ExpiredShareException : SmartDriveException(ErrorType.SHARE_EXPIRED)
    class NotFoundException : SmartDriveException(ErrorType.SHARE_NOT_FOUND)

    companion object {
        const val SHARE_EXPIRED_STATUS = "SHARE_EXPIRED"
    }
}
