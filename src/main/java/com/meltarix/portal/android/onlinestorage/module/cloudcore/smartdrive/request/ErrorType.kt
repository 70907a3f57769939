package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request

import kotlin.jvm.JvmStatic

/**
 * Enum for all possible international errors.
 *
 */
enum class ErrorType(val value: String) {

    /**
     * Unknown error occured.
     */
    UNKNOWN("UNKNOWN"),

    /**
     * Credentials used in URL/HTTP-headers are not valid.
     */
    GENERAL_BAD_CREDENTIALS("BAD_CREDENTIALS"),

    /**
     * Specified resource exists already.
     */
    GENERAL_DUPLICATE_FOLDER("DUPLICATE_FOLDER"),

    /**
     * A method failed due to internal inconsistency.
     *
     */
    GENERAL_DATA_INCONSISTENT("DATA_INCONSISTENT"),

    /**
     * A command failed during execution.
     */
    GENERAL_COMMAND_FAILED_EXCEPTION("COMMAND_FAILED_EXCEPTION"),

    /**
     * Error occurred because we are trying to operate in roaming mode and roaming is not allowed.
     */
    GENERAL_ROAMING_NOT_ALLOWED("ROAMING_NOT_ALLOWED"),

    /**
     * The request URI is too long.
     */
    GENERAL_REQUEST_URI_TOO_LONG("REQUEST_URI_TOO_LONG"),

    /**
     * Operation timed out due to the slow connection or missing communication.
     */
    GENERAL_TIMEOUT("TIMEOUT"),

    /**
     * Error is returned when there is no enough disk space to continue the operation
     */
    GENERAL_NOT_ENOUGH_DISK_SPACE("NOT_ENOUGH_DISK_SPACE"),

    /**
     * FS server does not accept files with empty or null name
     */
    GENERAL_NAME_NOT_VALID("NAME_NOT_VALID"),

    /**
     * Error occurred while trying to create or rename folder to name
     * that is too long for our file system
     */
    GENERAL_FILENAME_TOO_LONG("FILENAME_TOO_LONG"),

    /**
     * Conflict id described in HTTP 409.
     */
    GENERAL_FILE_NAME_CONFLICT("FILE_NAME_CONFLICT"),

    /**
     * Illegal url scheme for android url combination error.
     */
    GENERAL_ILLEGAL_TRANSFER_URL("ILLEGAL_TRANSFER_URL"),

    /**
     * The upload url has expired.
     */
    GENERAL_EXPIRED_UPLOAD_URL("EXPIRED_UPLOAD_URL"),

    /**
     * The url permission is not persistable.
     */
    GENERAL_MISSING_PERSISTABLE_URI_PERMISSION("MISSING_PERSISTABLE_URI_PERMISSION"),

    /**
     * Some parts of multipart transfers have failed to initialize.
     */
    GENERAL_MULTIPART_PARTIAL_ERROR("MULTI_PART_PARTIAL_ERROR"),

    /**
     * Handling of transfer was canceled by the user.
     */
    TRANSFER_CANCELED_BY_USER("ERROR_CANCELED_BY_USER"),

    /**
     * Repeated attempt to pause an already paused transfer.
     */
    TRANSFER_PAUSED_BY_USER("ERROR_PAUSED_BY_USER"),

    /**
     * Transfer respectively destination URIs where not whitelisted for user access.
     */
    TRANSFER_STORAGE_ACCESS_DENIED("STORAGE_ACCESS_DENIED"),

    /**
     * Conditions mismatch. Requiring charging but not connected.
     */
    TRANSFER_CONDITIONS_MISMATCH_CHARGING_REQUIRED("CONDITIONS_MISMATCH_CHARGING_REQUIRED"),

    /**
     * Conditions mismatch. Requiring WiFi, but not connected.
     */
    TRANSFER_CONDITIONS_MISMATCH_WAITING_FOR_WIFI("CONDITIONS_MISMATCH_WAITING_FOR_WIFI"),

    /**
     * The user has exceeded the quota of resources.
     */
    QUOTA_EXCEEDED_RESOURCE_COUNT("QUOTA_EXCEEDED_RESOURCE_COUNT"),

    /**
     * The user has exceeded the size of resource.
     */
    QUOTA_EXCEEDED_RESOURCE_SIZE("QUOTA_EXCEEDED_RESOURCE_SIZE"),

    /**
     * The user has exceeded the quota of folder.
     */
    QUOTA_EXCEEDED_FOLDER_COUNT("QUOTA_EXCEEDED_FOLDER_COUNT"),

    /**
     * The user has exceeded the whole cloud space.
     */
    QUOTA_EXCEEDED_CONTENT_SIZE("QUOTA_EXCEEDED_CONTENT_SIZE"),

    /**
     * The Guest user has exceeded the traffic limit.
     */
    QUOTA_EXCEEDED_TRAFFIC_GUEST("QUOTA_EXCEEDED_TRAFFIC_GUEST"),

    /**
     * The user has exceeded the limit of downloading traffic.
     */
    QUOTA_EXCEEDED_TRAFFIC_DOWNLOAD("QUOTA_EXCEEDED_TRAFFIC_DOWNLOAD"),

    /**
     * The user has exceeded the limit of uploading traffic.
     */
    QUOTA_EXCEEDED_TRAFFIC_UPLOAD("QUOTA_EXCEEDED_TRAFFIC_UPLOAD"),

    /**
     * The user has exceeded the quota of trash.
     */
    QUOTA_EXCEEDED_TRASH_COUNT("QUOTA_EXCEEDED_TRASH_COUNT"),

    /**
     * A user provided a wrong PIN code for a share.
     */
    SHARE_WRONG_PIN("SHARE_WRONG_PIN"),

    /**
     * A user tried to access a share that has been expired.
     */
    SHARE_EXPIRED("SHARE_EXPIRED"),

    /**
     * A user tried to access a share that does not exist any longer.
     */
    SHARE_NOT_FOUND("SHARE_NOT_FOUND"),

    /**
     * The service is unavailable.
     */
    GENERAL_NETWORK_SERVICE_UNAVAILABLE("SERVICE_UNAVAILABLE"),

    /**
     * A generic server error.
     */
    GENERAL_NETWORK_SERVER_ERROR("HTTP_SERVER_ERROR"),

    /**
     * A connection error occurred during HTTP execution.
     */
    GENERAL_NETWORK_CONNECTION_ERROR("HTTP_CONNECTION_ERROR"),

    /**
     * An HTTP method is not allowed.
     */
    GENERAL_NETWORK_NOT_ALLOWED("HTTP_NOT_ALLOWED"),

    /**
     * A SSL Handshake exception error occurred during HTTP execution.
     */
    GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION("SSL_HANDSAKE_EXCEPTION"),

    /**
     * A SSL Certificate exception occurred during HTTP execution.
     */
    GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION("SSL_CERTIFICATE_EXCEPTION"),

    /**
     * Bad HTTP request sent to server.
     */
    NETWORK_RESPONSE_BAD_REQUEST("HTTP_BAD_REQUEST"),

    /**
     * Unauthorized request sent.
     */
    NETWORK_RESPONSE_UNAUTHORIZED("HTTP_UNAUTHORIZED"),

    /**
     * Forbidden operation requested by the user.
     */
    NETWORK_RESPONSE_FORBIDDEN("HTTP_FORBIDDEN"),

    /**
     * Requested resource not found.
     */
    NETWORK_RESPONSE_NOT_FOUND("HTTP_NOT_FOUND"),

    /**
     * The request could not be completed due to a conflict with the current state of the resource.
     */
    NETWORK_RESPONSE_CONFLICT("HTTP_CONFLICT"),

    /**
     * A precondition of the request failed.
     */
    NETWORK_RESPONSE_PRECONDITION_FAILED("HTTP_PRECONDITION_FAILED"),

    /**
     * Requested resource is locket .
     */
    NETWORK_RESPONSE_LOCKED("HTTP_LOCKED"),

    /**
     * Error returned when the HTTP method is not implemented.
     */
    NETWORK_RESPONSE_NOT_IMPLEMENTED("HTTP_NOT_IMPLEMENTED"),

    /**
     * Bad gateway error returned by the server.
     */
    NETWORK_RESPONSE_BAD_GATEWAY("HTTP_BAD_GATEWAY"),

    /**
     * Error when thy storage is full.
     */
    NETWORK_RESPONSE_INSUFFICIENT_STORAGE("HTTP_INSUFFICIENT_STORAGE"),

    /**
     * Unknown HTTP error occurred during execution.
     */
    NETWORK_RESPONSE_UNKNOWN_ERROR("HTTP_UNKNOWN_ERROR"),

    /**
     * The HTTP request can be recovered
     */
    NETWORK_RESPONSE_RECOVERABLE_HTTP_EXCEPTION("RECOVERABLE_HTTP_EXCEPTION"),

    /**
     * To many requests published, slow down your requesting quota.
     */
    NETWORK_RESPONSE_TOO_MANY_REQUESTS("HTTP_TOO_MANY_REQUESTS");

    /**
     * Maps the wire strings carried in each constant's value back to enum constants. The lookup
     * matches on value, not on the constant name, so GENERAL_BAD_CREDENTIALS is found by
     * "BAD_CREDENTIALS" and not by "GENERAL_BAD_CREDENTIALS".
     */
    companion object {

        /**
         * Searches the error type by value.

         * @param errorType as the value of the expected type
         * *
         * @return the found error type or null if no error type with that value was found
         */
        @JvmStatic
        fun fromString(errorType: String?): ErrorType? {
            // Linear scan in declaration order; the first constant whose value matches wins.
            // Values must therefore stay unique, or a later constant could never be returned.
            values().forEach {
                // A null argument never matches, because every value is a non-null string.
                // Matching is case-sensitive, so "timeout" does not find GENERAL_TIMEOUT.
                if (it.value == errorType) {
                    return it
                }
            }
            // Null rather than UNKNOWN for an unmatched string, so callers must pick their own
            // fallback.
            return null
        }
    }

    /**
     * Getter method of the front invariant translation value.
     *
     * @return the front invariant value of the enum and corresponding server errors
     */
    fun value() = this.value

    /**
     * Checks if this error type represents a recoverable HTTP error.

     * @return true or false depending on this conditions.
     */
    fun isRecoverableHttpException(): Boolean {
        // Unauthorized, forbidden, too-many-requests and the SSL errors count as recoverable here,
        // while not-found, conflict, locked and bad-request do not. A new constant is false until
        // it is added to this list.
        var isRecoverableHttpException = false
        // Every constant in this set is also accepted by isNetworkException, so a recoverable
        // error is always a network error too. Keep that true when either list is edited.
        if (this == GENERAL_NETWORK_CONNECTION_ERROR || this == GENERAL_NETWORK_SERVER_ERROR
                || this == GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION
                || this == GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION
                || this == NETWORK_RESPONSE_RECOVERABLE_HTTP_EXCEPTION
                || this == NETWORK_RESPONSE_TOO_MANY_REQUESTS
                || this == NETWORK_RESPONSE_UNAUTHORIZED || this == NETWORK_RESPONSE_FORBIDDEN
                || this == NETWORK_RESPONSE_BAD_GATEWAY || this == GENERAL_NETWORK_SERVICE_UNAVAILABLE) {
            isRecoverableHttpException = true
        }
        return isRecoverableHttpException
    }

    /**
     * Answers if this error is a network error.

     * @return true or false depending on [ErrorType]
     */
    fun isNetworkException(): Boolean {
        // GENERAL_TIMEOUT and NETWORK_RESPONSE_BAD_REQUEST are not in this list, so they return
        // false despite their names.
        var errorOccurred = false
        if (this == GENERAL_NETWORK_SERVICE_UNAVAILABLE || this == GENERAL_NETWORK_SERVER_ERROR
                || this == GENERAL_NETWORK_CONNECTION_ERROR || this == GENERAL_NETWORK_NOT_ALLOWED
                || this == GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION
                || this == GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION
                || this == NETWORK_RESPONSE_UNAUTHORIZED || this == NETWORK_RESPONSE_FORBIDDEN
                || this == NETWORK_RESPONSE_NOT_FOUND || this == NETWORK_RESPONSE_CONFLICT
                || this == NETWORK_RESPONSE_PRECONDITION_FAILED
                || this == NETWORK_RESPONSE_LOCKED || this == NETWORK_RESPONSE_NOT_IMPLEMENTED
                || this == NETWORK_RESPONSE_BAD_GATEWAY
                || this == NETWORK_RESPONSE_INSUFFICIENT_STORAGE
                || this == NETWORK_RESPONSE_UNKNOWN_ERROR
                || this == NETWORK_RESPONSE_RECOVERABLE_HTTP_EXCEPTION
                || this == NETWORK_RESPONSE_TOO_MANY_REQUESTS) {
            errorOccurred = true
        }
        return errorOccurred
    }

    /**
     * Answers, if actual error is a quota exceeded error.

     * @return true or false depending on [ErrorType]
     */
    fun isQuotaExceededException(): Boolean {
        // Covers every QUOTA_EXCEEDED_ constant. A new quota constant must be listed here as well,
        // or it reports false.
        var quotaExceeded = false

        if (this == QUOTA_EXCEEDED_RESOURCE_COUNT || this == QUOTA_EXCEEDED_RESOURCE_SIZE
                || this == QUOTA_EXCEEDED_FOLDER_COUNT || this == QUOTA_EXCEEDED_CONTENT_SIZE
                || this == QUOTA_EXCEEDED_TRAFFIC_GUEST
                || this == QUOTA_EXCEEDED_TRAFFIC_DOWNLOAD || this == QUOTA_EXCEEDED_TRAFFIC_UPLOAD
                || this == QUOTA_EXCEEDED_TRASH_COUNT) {
            quotaExceeded = true
        }
        return quotaExceeded
    }
}
