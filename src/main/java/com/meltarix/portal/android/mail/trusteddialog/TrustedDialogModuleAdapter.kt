/*
 * The host app implements this. The DI module reads the HTTP client from it only once per
 * component and keeps that client as a singleton.
 */
package com.meltarix.portal.android.mail.trusteddialog

import okhttp3.OkHttpClient

/**
 * What the host app hands the trusted dialog module: where and how to ask Cocos for the trusted
 * dialog configuration. Values are read on each request.
 */
interface TrustedDialogModuleAdapter {
    val cocosBucket: Float
    val endpointUrl: String
    val deviceClass: String
    val trustedDialogCocosBundleId: String
    val okHttpClient: OkHttpClient
}
