/*
 * Serves as the CocosConfiguration for app settings. The endpoint, bundle id and device class come
 * from string resources, while the user agent and app header come from WebSettings and
 * HeaderProvider. The context comes from the inherited provider, so the accounts and package data
 * passed in here feed every CocosContext it builds.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.setup

import android.content.Context
import android.webkit.WebSettings

import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.config.cocos.ModuleCocosContextProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation

class AppSettingsCocosSetup(private val context: Context,
                            accounts: Array<OnlineStorageAccount>,
                            packageInformation: PackageInformation) : ModuleCocosContextProvider(
        context.resources.getString(R.string.cloud_device_class), accounts, packageInformation.packageInfo, packageInformation), CocosConfiguration {

    override fun getDefaultUserAgent(): String = WebSettings.getDefaultUserAgent(context)

    override fun getXUiAppHeader(): String = HeaderProvider(context).xuiAppHeader

    /**
     * A new context is built on each call, so the elapsed install and update times are recomputed
     * every time.
     */
    override fun getCocosContext(): CocosContext = getPreFilledBuilder().build()

    override fun getCocosEndpointUrl(): String = context.getString(R.string.cloud_generic_cocos_lookup_url)

    override fun getCocosBundleId(): String = context.getString(R.string.cloud_app_settings_cocos_bundle_id)
}
