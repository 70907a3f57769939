/*
 * Stands in for androidx.legacy:legacy-support-v13 (androidx.legacy.app.FragmentCompat), which Maven
 * serves (1.0.0) but the build does not declare yet; delete this file once android-libs/pom.xml
 * declares that AAR. Only the permission calls the app makes, forwarded to the framework fragment
 * as the library does on API 23 and later.
 */
package androidx.legacy.app;

import android.app.Fragment;

import androidx.annotation.NonNull;

public class FragmentCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public static void requestPermissions(@NonNull Fragment fragment, @NonNull String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(@NonNull Fragment fragment, @NonNull String permission) {
        return fragment.shouldShowRequestPermissionRationale(permission);
    }
}
