/*
 * Builds a MonitoringContextBuilder that describes the device, the app and the installation for
 * one monitoring event. getContextBuilder fills device fields from Build and app fields from
 * PackageInformation and HostBuildConfig. It then adds the installation id, an ISO creation time
 * and the caller's payload. Last, it refines the brand from the package name when package info
 * exists. The app name is resolved once per instance and reused for every later call.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import android.os.Build
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.DateFormatUtils
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig
import com.meltarix.portal.android.onlinestorage.monitoring.Installation
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation
import java.util.Locale
import javax.inject.Inject

class MonitoringContextProvider @Inject constructor(
    private val packageInformation: PackageInformation,
    private val installation: Installation
) {

    /**
     * Computed on first access and cached for this instance, so ComponentProvider's application
     * component must be available by the first getContextBuilder call.
     */
    private val appName: String by lazy {
        when (ComponentProvider.getApplicationComponent().hostApi.isAllInOne()) {
            true -> APP_NAME_AIO
            false -> APP_NAME_FILE
        }
    }

    fun getContextBuilder(deviceClass: String, data: Any): MonitoringContextBuilder {
        val monitoringContextBuilder = MonitoringContextBuilder()
        monitoringContextBuilder.setDeviceType(deviceClass)
        monitoringContextBuilder.setOsVersion(Build.VERSION.SDK_INT)
        monitoringContextBuilder.setManufacturer(Build.MANUFACTURER)
        monitoringContextBuilder.setModel(Build.MODEL)
        monitoringContextBuilder.setAppName(appName)
        monitoringContextBuilder.setVersionName("5.10.0")
        monitoringContextBuilder.setVersionCode(packageInformation.versionCode)
        monitoringContextBuilder.setLanguage(Locale.getDefault().language)
        // UNKNOWN stays only when packageInfo is null or the detected id has no mapping; otherwise
        // it is overwritten below.
        monitoringContextBuilder.setAppBrand(AppBrand.UNKNOWN)
        monitoringContextBuilder.setDebug(HostBuildConfig.isDebug())
        monitoringContextBuilder.setInstallationId(installation.getId())
        // Read at build time, so each call stamps its own creation time rather than a shared one.
        monitoringContextBuilder.setCreationTime(DateFormatUtils.formatToIsoString(System.currentTimeMillis()))
        monitoringContextBuilder.setData(data)

        val packageInfo = packageInformation.packageInfo
        // apply runs only for non-null package info, and inside it this is the package info, so
        // packageName comes from it.
        packageInfo?.apply {
            val brand = BrandHelper.detectBrand(this.packageName)
            monitoringContextBuilder.setAppBrand(getAppBrand(brand))
        }

        return monitoringContextBuilder
    }

    // Maps the brand id returned by BrandHelper.detectBrand to the monitoring brand
    private fun getAppBrand(brand: Int): AppBrand {
        // Any id outside 0..3, for example -1, falls through to UNKNOWN.
        return when (brand) {
            0 -> AppBrand.GMX
            1 -> AppBrand.WEBDE
            2 -> AppBrand.MAILCOM
            3 -> AppBrand.EUE
            else -> AppBrand.UNKNOWN
        }
    }

    private companion object {
        const val APP_NAME_AIO = "allinone"
        const val APP_NAME_FILE = "file"
    }
}
