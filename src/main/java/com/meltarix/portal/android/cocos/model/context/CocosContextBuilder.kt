/*
 * Collects app, device and account details through chained setters that each return the builder,
 * then checks them and assembles a CocosContext in build. Setters only record values, and every
 * check runs in build. Build constructs App first and Device second, so a missing app field is
 * reported before any device field. A failed check throws IllegalArgumentException with the given
 * message. The version name is also converted to a numeric form as soon as it is set, and build
 * carries that number into App.
 */
package com.meltarix.portal.android.cocos.model.context

import com.meltarix.portal.android.cocos.model.context.types.AppBrand

class CocosContextBuilder {

    /**
     * App fields stay null until their setter runs. Build rejects a null or blank name, version
     * name or language. Country and both elapsed times may stay null.
     */
    private var appName: String? = null
    private var versionName: String? = null
    private var versionNameInt: Int? = null
    private var appBrand: AppBrand? = null
    private var versionCode: Int? = null
    private var language: String? = null
    private var country: String? = null
    /**
     * Defaults to false, so build succeeds without a call to setDebug.
     */
    private var isDebug = false
    private var elapsedTimeSinceInstall: Long? = null
    private var elapsedTimeSinceUpdate: Long? = null
    /**
     * Putting an existing key into any of the property maps replaces the earlier value.
     */
    private var customAppProps = mutableMapOf<String, Any>()
    private var generalProperties = mutableMapOf<String, Any>()

    private var deviceType: String? = null
    private var osVersion: Int? = null
    private var manufacturer: String? = null
    private var model: String? = null
    private var deviceProperties = mutableMapOf<String, Any>()

    /**
     * Duplicates are kept, and the list size becomes accountsCount in App.
     */
    private val accountList = mutableListOf<Account>()

    fun setAppName(appName: String): CocosContextBuilder {
        this.appName = appName
        return this
    }

    fun setVersionName(versionName: String): CocosContextBuilder {
        this.versionName = versionName
        // Always leaves versionNameInt non-null, because a parse failure yields -1 instead of
        // throwing.
        this.versionNameInt = computeVersionNameInt(versionName)
        return this
    }

    fun setAppBrand(appBrand: AppBrand): CocosContextBuilder {
        this.appBrand = appBrand
        return this
    }

    fun setVersionCode(versionCode: Int): CocosContextBuilder {
        this.versionCode = versionCode
        return this
    }

    fun setLanguage(language: String): CocosContextBuilder {
        this.language = language
        return this
    }

    fun setCountry(country: String): CocosContextBuilder {
        this.country = country
        return this
    }

    fun setDebug(debug: Boolean): CocosContextBuilder {
        isDebug = debug
        return this
    }

    fun setElapsedTimeSinceInstall(elapsedTimeSinceInstall: Long): CocosContextBuilder {
        this.elapsedTimeSinceInstall = elapsedTimeSinceInstall
        return this
    }

    fun setElapsedTimeSinceUpdate(elapsedTimeSinceUpdate: Long): CocosContextBuilder {
        this.elapsedTimeSinceUpdate = elapsedTimeSinceUpdate
        return this
    }

    fun putAppProperty(key: String, value: Any): CocosContextBuilder {
        customAppProps[key] = value
        return this
    }

    fun setDeviceType(deviceType: String): CocosContextBuilder {
        this.deviceType = deviceType
        return this
    }

    fun setOsVersion(osVersion: Int): CocosContextBuilder {
        this.osVersion = osVersion
        return this
    }

    fun setManufacturer(manufacturer: String): CocosContextBuilder {
        this.manufacturer = manufacturer
        return this
    }

    fun setModel(model: String): CocosContextBuilder {
        this.model = model
        return this
    }

    fun addAccount(account: Account): CocosContextBuilder {
        accountList.add(account)
        return this
    }

    fun putGeneralProperty(key: String, value: Any): CocosContextBuilder {
        generalProperties[key] = value
        return this
    }

    fun putDeviceProperty(key: String, value: Any): CocosContextBuilder {
        deviceProperties[key] = value
        return this
    }

    /**
     * Required values are checked in the order listed, so only the first missing one is reported.
     */
    fun build(): CocosContext {
        val app = App(
            name = appName.requireNotNullNotBlank { "AppName must be set" },
            versionName = versionName.requireNotNullNotBlank { "VersionName must be set" },
            versionNameInt = versionNameInt ?: throw IllegalArgumentException("VersionNameInt must be set"),
            versionCode = versionCode.requireLargerThanZero { "VersionCode must be larger than zero" },
            language = language.requireNotNullNotBlank { "Language must be set" },
            country = country,
            brand = appBrand ?: throw IllegalArgumentException("AppBrand must be set"),
            isDebug = isDebug,
            accountsCount = accountList.size,
            elapsedTimeSinceInstall = elapsedTimeSinceInstall,
            elapsedTimeSinceUpdate = elapsedTimeSinceUpdate,
            properties = customAppProps
        )
        val device = Device(
            deviceType = deviceType.requireNotNullNotBlank { "DeviceType must be set" },
            osVersion = osVersion.requireLargerThanZero { "OsVersion must be larger than zero" },
            manufacturer = manufacturer.requireNotNullNotBlank { "Manufacturer must be set" },
            model = model.requireNotNullNotBlank { "Model must be set" },
            properties = deviceProperties
        )
        return CocosContext(
            Client(
                device,
                app,
                accounts = accountList
            ),
            generalProperties
        )
    }

    /**
     * takeIf turns a blank string into null, so blank and null both fail requireNotNull with an
     * IllegalArgumentException carrying the message.
     */
    private fun String?.requireNotNullNotBlank(message: () -> String): String {
        return requireNotNull(this.takeIf { !it.isNullOrBlank() }, message)
    }

    // Only rejects values that are set and not positive; an unset value fails with a NullPointerException
    private fun Int?.requireLargerThanZero(message: () -> String): Int {
        // Zero or negative values such as 0 or -3 throw IllegalArgumentException here.
        require(this == null || this > 0) { message() }
        return this!!
    }

    /**
     * Drops everything from the first hyphen on, splits on dots and weights up to three parts by
     * 100000, 1000 and 10. For example, 2.5.13-beta becomes 200000 + 5000 + 130 = 205130, and 1.2
     * becomes 102000.
     */
    private fun computeVersionNameInt(versionName: String): Int {
        return try {
            fun List<String>.toVersionNameInt(): Int {
                return when (size) {
                    3 -> (this[0].toInt() * 100000) + (this[1].toInt() * 1000) + (this[2].toInt() * 10)
                    2 -> (this[0].toInt() * 100000) + (this[1].toInt() * 1000)
                    1 -> this[0].toInt() * 100000
                    else -> -1
                }
            }

            // Four or more parts give -1 from the when. A non-numeric part such as the x in 1.x
            // makes toInt throw, and the catch maps that to -1 as well.
            versionName.substringBefore("-").split(".").toVersionNameInt()
        } catch (exception: Exception) {
            -1
        }
    }
}
