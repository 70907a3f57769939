/*
 * Supplies what a Cocos client needs to fetch the FAQ bundle: the endpoint, bundle id, user agent
 * and app header, plus a context. The context comes from the inherited provider, which is seeded
 * with the device class resource, the accounts and the package information.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help

import android.content.Context
import android.webkit.WebSettings

import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.config.cocos.ModuleCocosContextProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation

class FaqCocosSetup(
    private val context: Context,
    accounts: Array<OnlineStorageAccount>,
    packageInformation: PackageInformation
) : ModuleCocosContextProvider(
    context.resources.getString(R.string.cloud_device_class),
    accounts,
    packageInformation.packageInfo,
    packageInformation
), CocosConfiguration {

    /**
     * The WebView default user agent needs a Context, which is why the constructor keeps it as a
     * field.
     */
    override fun getDefaultUserAgent(): String = WebSettings.getDefaultUserAgent(context)

    override fun getXUiAppHeader(): String = HeaderProvider(context).getXuiAppHeader()

    /**
     * Builds a fresh context on each call from the superclass's pre-filled builder.
     */
    override fun getCocosContext(): CocosContext = getPreFilledBuilder().build()

    override fun getCocosEndpointUrl(): String = context.getString(R.string.cloud_generic_cocos_lookup_url)

    override fun getCocosBundleId(): String = context.getString(R.string.cloud_faq_cocos_bundleid)
}
