/*
 * Checked exception that tags each failure with an ErrorType. Static factories turn an HTTP
 * status, reason phrase and response body into an exception through one private constructor. That
 * constructor maps the status code to a type, and for 400 and 507 it refines the type from the
 * body text. The other constructors either take the type directly or fix it to
 * GENERAL_COMMAND_FAILED_EXCEPTION or UNKNOWN, and setType lets callers replace it later. toString
 * reports the class, the type and either the cause or the message.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request;

import com.google.common.base.Strings;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions.PrepareOperationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class SmartDriveException extends Exception {

    private static final long serialVersionUID = 1552748643074927389L;
    /**
     * Maps the exact body text of a 507 response to a specific quota type. The lookup is
     * case-sensitive, so a body with any extra text, such as a trailing newline, misses and falls
     * back to NETWORK_RESPONSE_INSUFFICIENT_STORAGE.
     */
    private static final Map<String, ErrorType> QUOTA_EXCEEDED_RESPONSE_TO_ERROR_TYPE = new HashMap<String, ErrorType>() {
        {
            put("LIMIT_MAX_RESOURCE_COUNT", ErrorType.QUOTA_EXCEEDED_RESOURCE_COUNT);
            put("LIMIT_MAX_RESOURCE_SIZE", ErrorType.QUOTA_EXCEEDED_RESOURCE_SIZE);
            put("LIMIT_MAX_FOLDER_COUNT", ErrorType.QUOTA_EXCEEDED_FOLDER_COUNT);
            put("LIMIT_MAX_CONTENT_SIZE", ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE);
            put("LIMIT_MAX_TRAFFIC_GUEST", ErrorType.QUOTA_EXCEEDED_TRAFFIC_GUEST);
            put("LIMIT_MAX_TRAFFIC_DOWNLOAD", ErrorType.QUOTA_EXCEEDED_TRAFFIC_DOWNLOAD);
            put("LIMIT_MAX_TRAFFIC_UPLOAD", ErrorType.QUOTA_EXCEEDED_TRAFFIC_UPLOAD);
            put("TOTAL_RESOURCES_IN_TRASH", ErrorType.QUOTA_EXCEEDED_TRASH_COUNT);
        }
    };

    /**
     * Matched as a substring against the lower-cased body of a 400 response, so this constant must
     * stay lower case.
     */
    private static final String MAX_PATH_LENGTH_EXCEEDED = "max path length exceeded";

    private ErrorType mType;

    public SmartDriveException(ErrorType type) {
        super();
        mType = type;
    }

    public SmartDriveException(ErrorType type, Exception detailed) {
        super(detailed);
        mType = type;
    }

    public SmartDriveException(ErrorType type, String message) {
        super(message);
        mType = type;
    }

    /**
     * Overload resolution picks this over the (String, Throwable) constructor only when the
     * cause's static type is PrepareOperationException; a PrepareOperationException passed as a
     * plain Throwable gets UNKNOWN instead.
     */
    public SmartDriveException(String message, PrepareOperationException cause) {
        super(message, cause);
        mType = ErrorType.GENERAL_COMMAND_FAILED_EXCEPTION;
    }

    public SmartDriveException(String message, Throwable throwable) {
        super(message, throwable);
        mType = ErrorType.UNKNOWN;
    }

    public SmartDriveException(ErrorType type, Throwable throwable) {
        super(throwable);
        mType = type;
    }

    /**
     * For multipart (batch) operations, where the status and entity of a single part are known
     * but its headers are not.
     */
    public static SmartDriveException createFromMultiPartResponseWhenHeadersUnknown(int statusCode,
            String statusMessage, String entity) {
        return new SmartDriveException(statusCode, statusMessage, entity);
    }

    /**
     * Reads the whole body as a string, which consumes it. If reading fails, the body is treated
     * as empty, so the status code alone decides the type.
     */
    public static SmartDriveException createFromOkHttpResponse(Response response) {
        String entity;
        try {
            entity = response.body().string();
        } catch (IOException e) {
            Timber.e(e, "Error while converting OkHtttp response entity to string");
            entity = "";
        }
        return new SmartDriveException(response.code(), response.message(), entity);
    }

    public static SmartDriveException createFromApacheResponse(Response response) {
        int statusCode = response.code();
        String entity;
        ResponseBody body = response.body();

        // A status of zero or below has no mapping, so the exception gets
        // NETWORK_RESPONSE_UNKNOWN_ERROR and no message.
        if (statusCode > 0) {
            if (body != null) {
                try {
                    entity = IOUtils.toString(body.byteStream());
                } catch (IOException e) {
                    Timber.e(e, "Error while converting response entity to string");
                    entity = "";
                }
            } else {
                entity = "";
            }

            return new SmartDriveException(statusCode, response.message(), entity);
        }

        return new SmartDriveException(ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR);
    }

    public static SmartDriveException createFromApacheMultiResponse(int statusCode,
            String statusMessage, String entity) {
        return new SmartDriveException(statusCode, statusMessage, entity);
    }

    /**
     * The body is passed as null, so HashMap.get finds no quota entry and a 507 always becomes
     * NETWORK_RESPONSE_INSUFFICIENT_STORAGE. For the same reason a 400 always becomes
     * NETWORK_RESPONSE_BAD_REQUEST.
     */
    public static SmartDriveException createFromStatusCode(int statusCode, String statusReason) {
        return new SmartDriveException(statusCode, statusReason, null);
    }

    private SmartDriveException(int status, String reason, String entity) {
        super(reason);

        // The reason phrase has already become the exception message. Status codes not listed,
        // including other 5xx codes such as 503, fall to NETWORK_RESPONSE_UNKNOWN_ERROR, while
        // 500, 502, 408 and 504 share the recoverable type.
        switch (status) {
        case 401:
            mType = ErrorType.NETWORK_RESPONSE_UNAUTHORIZED;
            break;
        case 500:
        case 502:
        case 408:
        case 504:
            mType = ErrorType.NETWORK_RESPONSE_RECOVERABLE_HTTP_EXCEPTION;
            break;
        case 403:
            mType = ErrorType.NETWORK_RESPONSE_FORBIDDEN;
            break;
        case 412:
            mType = ErrorType.NETWORK_RESPONSE_PRECONDITION_FAILED;
            break;
        case 404:
            mType = ErrorType.NETWORK_RESPONSE_NOT_FOUND;
            break;
        case 501:
            mType = ErrorType.NETWORK_RESPONSE_NOT_IMPLEMENTED;
            break;
        case 507:
            ErrorType quotaError = QUOTA_EXCEEDED_RESPONSE_TO_ERROR_TYPE.get(entity);
            if (quotaError != null) {
                mType = quotaError;
            } else {
                mType = ErrorType.NETWORK_RESPONSE_INSUFFICIENT_STORAGE;
            }
            break;
        case 405:
            mType = ErrorType.GENERAL_NETWORK_NOT_ALLOWED;
            break;
        case 423:
            mType = ErrorType.NETWORK_RESPONSE_LOCKED;
            break;
        case 429:
            mType = ErrorType.NETWORK_RESPONSE_TOO_MANY_REQUESTS;
            break;
        case 400:
            // Example: the body "Max Path Length Exceeded for /a/b" lower-cases to contain the
            // marker and yields GENERAL_FILENAME_TOO_LONG; a null or unrelated body yields
            // NETWORK_RESPONSE_BAD_REQUEST.
            if (entity != null && entity.toLowerCase().contains(MAX_PATH_LENGTH_EXCEEDED)) {
                mType = ErrorType.GENERAL_FILENAME_TOO_LONG;
            } else {
                mType = ErrorType.NETWORK_RESPONSE_BAD_REQUEST;
            }
            break;
        case 409:
            mType = ErrorType.NETWORK_RESPONSE_CONFLICT;
            break;
        case 414:
            mType = ErrorType.GENERAL_REQUEST_URI_TOO_LONG;
            break;
        default:
            mType = ErrorType.NETWORK_RESPONSE_UNKNOWN_ERROR;
        }

        // Logged at warning level with the full body text when the exception is constructed, not
        // when it is thrown.
        Timber.w("SmartDriveException: type: " + mType + " entity: " + entity);
    }

    public ErrorType getType() {
        return mType;
    }

    public void setType(ErrorType type) {
        mType = type;
    }

    @Override
    public String toString() {
        String message = null;
        // A cause takes precedence over the message. With no cause, status 404 and reason "Not
        // Found" print as "SmartDriveException[NETWORK_RESPONSE_NOT_FOUND]: Not Found".
        Throwable cause = getCause();
        if (cause != null) {
            message = cause.toString();
        } else {
            message = getLocalizedMessage();
        }
        if (Strings.isNullOrEmpty(message)) {
            message = "";
        } else {
            message = ": " + message;
        }
        return getClass().getSimpleName() + "[" + mType + "]" + message;
    }
}
