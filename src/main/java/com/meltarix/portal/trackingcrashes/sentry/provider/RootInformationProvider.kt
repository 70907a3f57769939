/*
 * Checks two signs of root on every read: build tags containing test-keys, or an su binary or
 * Superuser app at one of the listed paths.
 */
package com.meltarix.portal.trackingcrashes.sentry.provider

import android.os.Build
import java.io.File

/**
 * Whether the device looks rooted: test-keys build tags or an su binary in the usual places.
 */
class RootInformationProvider {

    val isRooted: Boolean
        get() = Build.TAGS?.contains("test-keys") == true || SU_PATHS.any { File(it).exists() }

    private companion object {
        val SU_PATHS = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk", "/data/local/xbin/su"
        )
    }
}
