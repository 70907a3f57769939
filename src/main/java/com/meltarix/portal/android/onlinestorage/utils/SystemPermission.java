/*
 * Answers whether the app holds the external storage read or write permission, checked against the
 * Context passed in at injection. Both public checks go through hasPermission.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import javax.inject.Inject;

public class SystemPermission {

    private final Context appContext;

    @Inject
    public SystemPermission(Context appContext) {
        this.appContext = appContext;
    }

    @SuppressLint("InlinedApi")
    public boolean isReadPermissionGranted() {
        return hasPermission(READ_EXTERNAL_STORAGE);
    }

    @SuppressLint("InlinedApi")
    public boolean isWritePermissionGranted() {
        return hasPermission(WRITE_EXTERNAL_STORAGE);
    }

    private boolean hasPermission(String permissionString) {
        // Only PERMISSION_GRANTED yields true; a denied result gives false.
        return ContextCompat.checkSelfPermission(appContext, permissionString) == PackageManager.PERMISSION_GRANTED;
    }

}
