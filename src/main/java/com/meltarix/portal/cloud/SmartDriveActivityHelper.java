/*
 * Opens the cloud drive screen for a result, in one of two ways: file selection from an Activity,
 * or insertion of an uploaded file from a Fragment. Both ways build an intent with the same action
 * and add the mode, account and endpoint extras through one shared private method. Each uses the
 * mode value as its request code, so the two kinds of result can be told apart by request code.
 */
package com.meltarix.portal.cloud;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public abstract class SmartDriveActivityHelper {

    /**
     * Each mode value is used twice: as the key_mode extra and as the request code passed to
     * startActivityForResult.
     */
    public static final int MODE_SELECT = 666;
    public static final int MODE_INSERT = 777;

    public static final String KEY_RESULT_ERROR = "key_result_error";
    public static final String KEY_RESULT_FILE_SIZE = "key_result_file_size";
    public static final String KEY_RESULT_THUMBNAIL_URL = "key_result_thumbnail_url";
    public static final String KEY_RESULT_NAME = "key_result_name";
    public static final String KEY_RESULT_RESOURCE_KEY = "key_result_resource_key";

    /**
     * With a private constructor, the abstract class cannot be instantiated or subclassed, and all
     * of its members are static.
     */
    private SmartDriveActivityHelper() {
    }

    public static void startSmartDriveActivityInFileSelectMode(Activity activity, SmartDriveCredentials credentials) {
        Intent intent = new Intent("de.web.mobile.android.mail.ACTION_UPLOAD_BY_URI");
        setSmartDriveActivtyStandardParameters(credentials, intent, SmartDriveActivityHelper.MODE_SELECT);
        activity.startActivityForResult(intent, MODE_SELECT);
    }

    public static void startSmartDriveActivityInInsertMode(Fragment fragment, SmartDriveCredentials credentials, String fileName, Long fileId, String uri) {
        Intent intent = new Intent("de.web.mobile.android.mail.ACTION_UPLOAD_BY_URI");
        setSmartDriveActivtyStandardParameters(credentials, intent, SmartDriveActivityHelper.MODE_INSERT);

        intent.putExtra("key_uploaded_file_name", fileName);
        // fileId is a boxed Long, so Java picks putExtra(String, Serializable) over the
        // primitive-long overload, and a null id is stored as a null extra.
        intent.putExtra("key_uploaded_file_id", fileId);
        intent.putExtra("key_uploaded_file_uri", uri);

        fragment.startActivityForResult(intent, MODE_INSERT);
    }

    /**
     * The credentials must be non-null, because their getters are called here with no check.
     */
    private static void setSmartDriveActivtyStandardParameters(SmartDriveCredentials credentials, Intent intent, int mode) {
        intent.putExtra("key_mode", mode);
        intent.putExtra("key_account_id", credentials.getAccountUuid());
        intent.putExtra("key_android_account", credentials.getAccount());
        intent.putExtra("key_context_endpoint", credentials.getContextEndpoint());
    }


}
