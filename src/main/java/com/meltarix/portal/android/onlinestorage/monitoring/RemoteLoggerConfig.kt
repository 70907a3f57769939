/*
 * Captures values for remote logging at construction: the X-UI-App header and user agent from the
 * header provider, and the app version code. Construction throws a NullPointerException if either
 * header value is null.
 */
package com.meltarix.portal.android.onlinestorage.monitoring

import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation
import javax.inject.Inject

class RemoteLoggerConfig @Inject constructor(packageInformation: PackageInformation, headerProvider: HeaderProvider) {

    /**
     * The X-UI-App header value.
     */
    val xUiAppHeader: String = headerProvider.xuiAppHeader!!

    /**
     * User Agent string.
     */
    val useAgent: String = headerProvider.userAgent!!

    val appVersionCode: Int = packageInformation.versionCode
}
