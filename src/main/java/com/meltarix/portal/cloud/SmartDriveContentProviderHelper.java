/*
 * Queries the cloud drive content provider through a ContentResolver and passes every argument as
 * a URI query parameter, not as a selection argument. requestMetaInfo builds credentials from an
 * account, queries the metainfo URI and returns the download and thumbnail URLs from the first
 * row. It throws when the cursor is null or empty, or when the row carries an error code.
 * deleteCloudDbForAccountId queries the delete_db URI and reports only whether a cursor came back.
 */
package com.meltarix.portal.cloud;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.SmartDriveAttachmentException;

/**
 * Helper class to request meta information for SmartDrive-hosted resources.
 */

public abstract class SmartDriveContentProviderHelper {

    private static final String KEY_RESULT_DOWNLOAD_URL = "key_result_download_url";
    private static final String KEY_RESULT_THUMBNAIL_URL = "key_result_thumbnail_url";

    private static final String KEY_RESULT_ERROR = "key_result_error";

    private static final String SMART_DRIVE_CONTENT_PROVIDER_URI_GET_METAINFO_ACTION = "content://de.web.mobile.android.mail.SmartDriveContentProvider/metainfo";
    
    private static final String SMART_DRIVE_CONTENT_PROVIDER_URI_DELETE_DB_ACTION = "content://de.web.mobile.android.mail.SmartDriveContentProvider/delete_db";

    /**
     * Suppress default constructor for noninstantiability
     */
    private SmartDriveContentProviderHelper() {
    }
    
    /**
     * query() is used here to trigger the deletion. The method returns true whenever the resolver
     * gives back a non-null cursor, whatever it holds, and false when it gives back null.
     */
    public static boolean deleteCloudDbForAccountId(ContentResolver resolver, String accountUuid){
        
        Cursor c = resolver.query(
                appendAccountUuidToUri(Uri.parse(SMART_DRIVE_CONTENT_PROVIDER_URI_DELETE_DB_ACTION), accountUuid),
                null,
                null,
                null,
                null);
        
        boolean temp = false;  

        if(c != null){
            temp = true;
        }
        
        // The cursor is closed at once because no row is read from it.
        if(c != null)
            c.close();
        
        return temp;
    }
    
    /**
     * Only key_account_id is added here. Uri.Builder encodes the value, so reserved characters in
     * the UUID reach the provider intact.
     */
    private static Uri appendAccountUuidToUri(Uri uri, String accountUuid){
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("key_account_id", accountUuid);
        return builder.build();
    }

    /**
     * The account's Android account must be non-null, because its name and type are read while the
     * request URI is built.
     */
    public static SmartDriveResourceMetaInfo requestMetaInfo(ContentResolver resolver,
                                                             Account account,
                                                             String resourceId) throws MessagingException {

        Uri contentUri = Uri.parse(SMART_DRIVE_CONTENT_PROVIDER_URI_GET_METAINFO_ACTION);

        SmartDriveCredentials credentials = new SmartDriveCredentials(account.getUuid(),
                account.getAndroidAccount(),
                account.getMobileContextEndpoint());

        Uri requestUri = appendParametersToUri(contentUri, credentials, resourceId);


        final Cursor cursor = resolver.query(
                requestUri,
                null,
                null,
                null,
                null);

        if (cursor != null) {
            try {
                // An empty result is reported as an UNKNOWN error; the method never returns empty
                // meta info.
                if (!cursor.moveToFirst()) {
                    throw new SmartDriveAttachmentException(SlimErrorType.UNKNOWN);
                }

                // Both URLs are read before the error check, so a row that reports an error may
                // still hold them, but they are dropped when the exception is thrown.
                String downloadUri = cursor.getString(cursor.getColumnIndex(KEY_RESULT_DOWNLOAD_URL));
                String thumbnailUri = cursor.getString(cursor.getColumnIndex(KEY_RESULT_THUMBNAIL_URL));

                // A non-null error column wins over the URLs: that row throws
                // SmartDriveAttachmentException carrying SlimErrorType.fromInt of the column's
                // value, and no meta info is returned.
                if (!cursor.isNull(cursor.getColumnIndex(KEY_RESULT_ERROR))) {
                    SlimErrorType error = SlimErrorType.fromInt(cursor.getInt(cursor.getColumnIndex(KEY_RESULT_ERROR)));
                    throw new SmartDriveAttachmentException(error);
                }

                return new SmartDriveResourceMetaInfo(downloadUri, thumbnailUri);


            } finally {
                // This runs on every exit, including the exceptions thrown above, so the cursor is
                // always released.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            // A null cursor gives the same UNKNOWN error as an empty one, so callers cannot tell
            // the two apart.
            throw new SmartDriveAttachmentException(SlimErrorType.UNKNOWN);
        }
    }

    /**
     * Wraps requestMetaInfo, returning only the download URL and passing its exceptions through
     * unchanged.
     */
    @Deprecated
    public static String requestNewDownloadUriFromContentProvider(ContentResolver resolver,
                                                                  Account account,
                                                                  String resourceId) throws MessagingException {

        SmartDriveResourceMetaInfo metaInfo = requestMetaInfo(resolver, account, resourceId);

        return metaInfo.getDownloadUrl();
    }

    /**
     * A query string carries only text, so the Android account is split into its name and type
     * here, unlike the single account extra that the activity helper puts in its intent.
     */
    private static Uri appendParametersToUri(Uri uri, SmartDriveCredentials credentials, String resourceId) {
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("key_account_id", credentials.getAccountUuid());
        builder.appendQueryParameter("key_android_account_name", credentials.getAccount().name);
        builder.appendQueryParameter("key_android_account_type", credentials.getAccount().type);
        builder.appendQueryParameter("key_context_endpoint", credentials.getContextEndpoint());
        builder.appendQueryParameter("key_resource_id", resourceId);
        return builder.build();
    }
}
