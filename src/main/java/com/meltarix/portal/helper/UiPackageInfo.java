/*
 * Immutable snapshot of the app's package metadata: version code and name, package name, shared
 * user id and label, plus a fixed hash string. fromContext reads these from PackageManager for the
 * running package. If that lookup fails, it returns the shared NULL_INSTANCE, whose fields hold
 * "UNKNOWN", zero and NOGITHASH. toString renders every field, including the ones without getters.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import timber.log.Timber;

public final class UiPackageInfo {

    public static final String NOGITHASH = "nogithash";

    /**
     * A single shared sentinel object; fromContext returns this exact instance when the package
     * cannot be found.
     */
    public static final UiPackageInfo NULL_INSTANCE = new UiPackageInfo(0, "UNKNOWN",
            "UNKNOWN", "UNKNOWN", 0, NOGITHASH);

    private final int versionCode;

    private final String versionName;

    private final String packageName;

    private final String sharedUserId;

    private final int sharedUserLabel;

    private final String gitHash;

    public UiPackageInfo(int versionCode, String versionName,
            String packageName, String sharedUserId, int sharedUserLabel, final String gitHash) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageName = packageName;
        this.sharedUserId = sharedUserId;
        this.sharedUserLabel = sharedUserLabel;
        this.gitHash = gitHash;
    }

    public static UiPackageInfo fromContext(Context context) {
        PackageManager packageManager = context.getPackageManager();

        try {
            // Flags value 0 asks only for the basic package fields, which is all that is read
            // below.
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // The hash is a literal in the code, not a value read from PackageInfo.
            return new UiPackageInfo(packageInfo.versionCode,
                    packageInfo.versionName, packageInfo.packageName,
                    packageInfo.sharedUserId, packageInfo.sharedUserLabel,
                    "afc829");
        } catch (PackageManager.NameNotFoundException exception) {
            Timber.e(exception, "Could not create a legal instance, returning NULL_INSTANCE");

            return UiPackageInfo.NULL_INSTANCE;
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        return "UiPackageInfo [versionCode=" + versionCode + ", versionName="
                + versionName + ", packageName=" + packageName
                + ", sharedUserId=" + sharedUserId + ", sharedUserLabel="
                + sharedUserLabel + ", gitHash=" + gitHash + "]";
    }
}
