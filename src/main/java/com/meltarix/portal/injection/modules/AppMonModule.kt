/*
 * Builds the AppMon client from a base URL resource, several fixed channel names and a map of
 * device and app values passed as common values. It also adds the AppMon config block to the
 * multibound set of ConfigBlock<ConfigDocument>.
 */
package com.meltarix.portal.injection.modules

import android.content.Context
import android.os.Build
import com.meltarix.portal.android.lib.appmon.AppMon
import com.meltarix.portal.android.lib.appmon.AppMonConfiguration
import com.meltarix.portal.android.lib.brand.Brand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.manager.AppMonConfigBlock
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet
import de.web.mobile.android.mail.R
import java.net.URI
import okhttp3.OkHttpClient

@Module
internal class AppMonModule {

    @Provides
    fun provideAppMon(context: Context, okHttpClient: OkHttpClient): AppMon {
        // The brand is detected from the package name, so appbrand depends only on the installed
        // package name.
        val brandDetectedFromPackageName = BrandHelper.detectBrand(context.packageName)
        val detectedAppBrand = Brand.getAppBrandName(brandDetectedFromPackageName)
        val manufacturer = Build.MANUFACTURER
        val device = Build.DEVICE
        val androidSdk = Build.VERSION.SDK_INT
        val androidVersion = Build.VERSION.RELEASE

        // All values are strings: the SDK level is converted with toString, and debug is always
        // the string false.
        val commonValues = mapOf(
            "appbrand" to detectedAppBrand,
            "appversion" to "6.20.2",
            "device" to device,
            "devicemanufacturer" to manufacturer,
            "androidsdk" to androidSdk.toString(),
            "androidversion" to androidVersion,
            "debug" to false.toString(),
            "app" to "mail"
        )

        // The four names are passed positionally after the URI, and their order must match
        // AppMonConfiguration's constructor.
        val configuration = AppMonConfiguration(
            URI.create(context.getString(R.string.appmon_base_url)),
            "app-events",
            "app-errors",
            "app-performance",
            "appmon-mail",
            commonValues
        )

        return AppMon.Builder()
            .build(context, configuration, okHttpClient)
    }

    @Provides
    @IntoSet
    fun provideAppMonConfigBlock(appMonConfigBlock: AppMonConfigBlock): ConfigBlock<ConfigDocument> = appMonConfigBlock
}
