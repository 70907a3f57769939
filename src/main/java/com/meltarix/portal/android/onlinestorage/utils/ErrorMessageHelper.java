/*
 * Maps each ErrorType to a localized message resource so the UI can show one user-facing text per
 * failure kind. A static map built once by initErrorMap holds the explicit pairs;
 * getErrorMessage(ErrorType) looks up the id and falls back to the generic HTTP error text, and
 * the Context overload turns that id into a string. Several types deliberately share a message, so
 * the map is many-to-one.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;

import java.util.HashMap;
import java.util.Map;

public class ErrorMessageHelper {
    /**
     * No instances; all access is through the static methods.
     */
    private ErrorMessageHelper() {}

    /**
     * Built during class initialization, before any lookup, and never changed afterwards.
     */
    private static final Map<ErrorType, Integer> errorMap = initErrorMap();

    public static String getErrorMessage(Context context, ErrorType errorType) {
       // Resolves the string with the given context's resources, so the text follows that
       // context's locale.
       return context.getString(getErrorMessage(errorType));
    }

    /**
     * Never returns null despite the boxed type, because of the fallback below.
     */
    public static Integer getErrorMessage(ErrorType errorType) {
        // HashMap accepts a null key, so a null errorType simply misses and ends at the generic
        // message rather than throwing.
        Integer stringId = errorMap.get(errorType);

        if (stringId != null) {
            return stringId;
        }

        // Any type without an entry, such as a newly added ErrorType nobody mapped yet, gets this
        // generic text.
        return R.string.cloud_error_http_generic;
    }

    /**
     * Each key may be put only once; a second put for the same type would silently replace the
     * earlier message.
     */
    private static Map<ErrorType, Integer> initErrorMap() {
        Map<ErrorType, Integer> resultMap = new HashMap<>();
        resultMap.put(ErrorType.GENERAL_FILENAME_TOO_LONG, R.string.cloud_error_filename_too_long);
        resultMap.put(ErrorType.GENERAL_NAME_NOT_VALID, R.string.cloud_error_invalid_filename);
        resultMap.put(ErrorType.GENERAL_FILE_NAME_CONFLICT, R.string.cloud_error_filename_conflict);
        resultMap.put(ErrorType.GENERAL_NOT_ENOUGH_DISK_SPACE, R.string.cloud_error_disk_full);
        resultMap.put(ErrorType.TRANSFER_STORAGE_ACCESS_DENIED, R.string.cloud_error_storage_permission_denied);
        resultMap.put(ErrorType.GENERAL_MISSING_PERSISTABLE_URI_PERMISSION, R.string.cloud_error_file_permission_denied);
        resultMap.put(ErrorType.GENERAL_ROAMING_NOT_ALLOWED, R.string.cloud_error_http_roaming);
        // Bad credentials are reported as being logged out, which is what the user has to act on.
        resultMap.put(ErrorType.GENERAL_BAD_CREDENTIALS, R.string.cloud_error_logged_out);
        resultMap.put(ErrorType.GENERAL_NETWORK_CONNECTION_ERROR, R.string.alert_text_connection_unsuccessful);
        resultMap.put(ErrorType.GENERAL_REQUEST_URI_TOO_LONG, R.string.cloud_error_request_uri_too_long);
        resultMap.put(ErrorType.GENERAL_MULTIPART_PARTIAL_ERROR, R.string.cloud_error_multipart_partial_error);
        // Inconsistent data and a not-found response both show the sync message, since both mean
        // the local view is out of date.
        resultMap.put(ErrorType.GENERAL_DATA_INCONSISTENT, R.string.cloud_error_http_sync);
        resultMap.put(ErrorType.NETWORK_RESPONSE_NOT_FOUND, R.string.cloud_error_http_sync);
        resultMap.put(ErrorType.NETWORK_RESPONSE_CONFLICT, R.string.cloud_error_item_name);
        // Insufficient storage keeps the general quota message, while each QUOTA_EXCEEDED type
        // below names the specific limit that was hit.
        resultMap.put(ErrorType.NETWORK_RESPONSE_INSUFFICIENT_STORAGE, R.string.cloud_error_http_quota);
        resultMap.put(ErrorType.QUOTA_EXCEEDED_RESOURCE_COUNT, R.string.cloud_error_http_quota_exceeded_resource_count);
        resultMap.put(ErrorType.QUOTA_EXCEEDED_FOLDER_COUNT, R.string.cloud_error_http_quota_exceeded_folder_count);
        resultMap.put(ErrorType.QUOTA_EXCEEDED_RESOURCE_SIZE, R.string.cloud_error_http_quota_exceeded_resource_size);
        resultMap.put(ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE, R.string.cloud_error_http_quota_exceeded_content_size);
        resultMap.put(ErrorType.QUOTA_EXCEEDED_TRAFFIC_GUEST, R.string.cloud_error_http_quota_exceeded_traffic_guest);
        resultMap.put(ErrorType.QUOTA_EXCEEDED_TRAFFIC_DOWNLOAD, R.string.cloud_error_http_quota_exceeded_traffic_download);
        resultMap.put(ErrorType.QUOTA_EXCEEDED_TRAFFIC_UPLOAD, R.string.cloud_error_http_quota_exceeded_traffic_upload);
        resultMap.put(ErrorType.GENERAL_DUPLICATE_FOLDER, R.string.cloud_error_folder_name);
        resultMap.put(ErrorType.NETWORK_RESPONSE_UNAUTHORIZED, R.string.cloud_error_http_unauthorized);
        resultMap.put(ErrorType.NETWORK_RESPONSE_LOCKED, R.string.cloud_error_http_locked);
        resultMap.put(ErrorType.NETWORK_RESPONSE_TOO_MANY_REQUESTS, R.string.cloud_error_http_too_many_requests);
        // Transfer conditions that are not met produce messages about waiting for charging or
        // Wi-Fi rather than a network error.
        resultMap.put(ErrorType.TRANSFER_CONDITIONS_MISMATCH_CHARGING_REQUIRED, R.string.cloud_error_condition_mismatch_charging);
        resultMap.put(ErrorType.TRANSFER_CONDITIONS_MISMATCH_WAITING_FOR_WIFI, R.string.cloud_error_condition_mismatch_wifi);
        // A recoverable HTTP failure and an unavailable service share one message.
        resultMap.put(ErrorType.NETWORK_RESPONSE_RECOVERABLE_HTTP_EXCEPTION, R.string.cloud_error_service_unavailable);
        resultMap.put(ErrorType.GENERAL_NETWORK_SERVICE_UNAVAILABLE, R.string.cloud_error_service_unavailable);
        resultMap.put(ErrorType.QUOTA_EXCEEDED_TRASH_COUNT, R.string.cloud_error_trash_full);
        // SSL handshake and certificate failures get separate texts.
        resultMap.put(ErrorType.GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION, R.string.cloud_ssl_handshake_failed);
        resultMap.put(ErrorType.GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION, R.string.cloud_ssl_certificate_exception);
        // Share errors map to existing dialog and empty-state texts rather than dedicated error
        // strings.
        resultMap.put(ErrorType.SHARE_WRONG_PIN, R.string.cloud_external_share_dialog_wrong_pin);
        resultMap.put(ErrorType.SHARE_EXPIRED, R.string.cloud_sharing_label_is_expired);
        resultMap.put(ErrorType.SHARE_NOT_FOUND, R.string.cloud_empty_state_share_not_found_title);
        return resultMap;
    }
}
