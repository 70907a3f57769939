/*
 * Wires one PCLDownloader for the Cocos backend. It builds a request executor that parses the
 * answer as a map from string keys to Response, puts a CocosPCLBackend over it, and adds the
 * shared database for the configured name and the configuration's validation target.
 */
package com.meltarix.android.pcl.controller

import android.content.Context
import com.meltarix.android.pcl.backend.cocos.CocosPCLBackend
import com.meltarix.android.pcl.model.Response
import com.meltarix.android.pcl.persistance.PclDatabaseProvider
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor
import com.meltarix.portal.android.cocos.TypeConstructor
import com.meltarix.portal.android.cocos.configurationtypes.AppConfigurationType
import okhttp3.OkHttpClient

/**
 * Builds a [PCLDownloader] that requests the layers from Cocos and stores them in the database
 * the configuration names.
 */
class PCLDownloaderFactory {

    @JvmOverloads
    fun createCocosInstance(
        configuration: CocosPCLConfiguration,
        context: Context,
        okHttpClient: OkHttpClient = OkHttpClient()
    ): PCLDownloader {
        // The target type HashMap<String, Response> is built through TypeConstructor because
        // generic type arguments are erased at run time.
        val requestExecutor = DefaultCocosRequestExecutor<Map<String, Response>>(
            configuration,
            TypeConstructor.constructMapType(HashMap::class.java, String::class.java, Response::class.java),
            false,
            AppConfigurationType(),
            okHttpClient
        )
        // The database comes from the process-wide PclDatabaseProvider, so two downloaders with
        // the same database name write to the same database.
        return PCLDownloader(
            CocosPCLBackend(requestExecutor),
            PclDatabaseProvider.getInstance().getPclDatabase(context, configuration.getPclDatabaseName()),
            configuration.getPCLValidationTarget()
        )
    }
}
