/*
 * Reads this app's own version code from the package manager and returns it as a long. On API 28
 * and later it uses getLongVersionCode; before that it widens the int field. A missing package is
 * logged and reported as 0.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Reads the installed app's version code from the package manager.
 */
public class VersionCodeProvider {

    private final Context context;

    @Inject
    public VersionCodeProvider(Context context) {
        this.context = context;
    }

    /**
     * The app's version code, or 0 when the package manager does not know the package.
     */
    @SuppressWarnings("deprecation")
    public long provideVersionCode() {
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From P on, getLongVersionCode also carries versionCodeMajor in the upper 32 bits, so
            // a value read here can be larger than the int field alone.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Package %s not found", context.getPackageName());
            return 0;
        }
    }
}
