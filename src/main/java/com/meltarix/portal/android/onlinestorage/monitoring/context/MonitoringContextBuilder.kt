/*
 * Gathers monitoring values through chained setters, each storing one field and returning the same
 * builder, then turns them into a MonitoringContext wrapping one Client. Setters may run in any
 * order and be repeated, and the last value wins. build() checks fields in the order device, app,
 * event, payload and throws on the first missing or invalid one, so later problems stay unreported
 * until that one is resolved. Each build() call creates new objects from the current field values,
 * so the builder can be reused after further setter calls.
 */
package com.meltarix.portal.android.onlinestorage.monitoring.context

import com.meltarix.portal.android.cocos.model.context.types.AppBrand

/**
 * Default builder for creating [MonitoringContext]s.
 */
class MonitoringContextBuilder {

    private var deviceType: String? = null
    private var osVersion: Int? = null
    private var manufacturer: String? = null
    private var model: String? = null

    private var appName: String? = null
    private var versionName: String? = null
    private var versionCode: Int? = null
    private var language: String? = null
    private var appBrand: AppBrand? = null
    /**
     * Defaults to false, so isDebug never causes build() to fail when setDebug is not called.
     */
    private var isDebug: Boolean = false
    private var installationId: String? = null

    private var creationTime: String? = null

    /**
     * Payload placed in Client.payloadInfo; any non-null object is accepted.
     */
    private var data: Any? = null

    fun setDeviceType(deviceType: String): MonitoringContextBuilder {
        this.deviceType = deviceType
        return this
    }

    fun setOsVersion(osVersion: Int): MonitoringContextBuilder {
        this.osVersion = osVersion
        return this
    }

    fun setManufacturer(manufacturer: String): MonitoringContextBuilder {
        this.manufacturer = manufacturer
        return this
    }

    fun setModel(model: String): MonitoringContextBuilder {
        this.model = model
        return this
    }

    fun setAppName(appName: String): MonitoringContextBuilder {
        this.appName = appName
        return this
    }

    fun setVersionName(versionName: String): MonitoringContextBuilder {
        this.versionName = versionName
        return this
    }

    fun setVersionCode(versionCode: Int): MonitoringContextBuilder {
        this.versionCode = versionCode
        return this
    }

    fun setLanguage(language: String): MonitoringContextBuilder {
        this.language = language
        return this
    }

    fun setAppBrand(appBrand: AppBrand): MonitoringContextBuilder {
        this.appBrand = appBrand
        return this
    }

    fun setDebug(isDebug: Boolean): MonitoringContextBuilder {
        this.isDebug = isDebug
        return this
    }

    fun setInstallationId(installationId: String): MonitoringContextBuilder {
        this.installationId = installationId
        return this
    }

    fun setCreationTime(creationTime: String): MonitoringContextBuilder {
        this.creationTime = creationTime
        return this
    }

    fun setData(data: Any): MonitoringContextBuilder {
        this.data = data
        return this
    }

    /**
     * Throws IllegalArgumentException with the lazily built message only when value is null;
     * otherwise returns it as a non-null Long.
     */
    private fun requireNotNull(value: Long?, lazyMessage: () -> String): Long {
        if (value == null) {
            val message = lazyMessage()
            throw IllegalArgumentException(message)
        } else {
            return value
        }
    }

    /**
     * Rejects null, empty and whitespace-only strings, e.g. "  " fails; the message lambda runs
     * only on failure.
     */
    private fun requireNotNullNotBlank(
        value: String?,
        lazyMessage: () -> String
    ): String {
        return if (value.isNullOrBlank()) {
            val message = lazyMessage()
            throw IllegalArgumentException(message)
        } else {
            value
        }
    }

    /**
     * A null value throws a NullPointerException with no message, while zero or negative throws
     * IllegalArgumentException; for versionCode 0 the message is "Version code must be set".
     */
    private fun requireLargerThanZero(
        value: Int?,
        lazyMessage: () -> String
    ): Int {
        return value?.let {
            if (it <= 0) {
                val message = lazyMessage()
                throw IllegalArgumentException(message)
            }
            value
        } ?: throw NullPointerException()
    }

    fun build(): MonitoringContext {
        // Device fields are checked top to bottom; osVersion 0 throws before manufacturer is
        // looked at.
        val device = Device(
            deviceType = requireNotNullNotBlank(deviceType) { "Device type must be set." },
            osVersion = requireLargerThanZero(osVersion) { "OS version must be larger than zero" },
            manufacturer = requireNotNullNotBlank(manufacturer) { "Manufacturer must be set." },
            model = requireNotNullNotBlank(model) { "Model must be set." }
        )

        // Language must be non-blank here even though App allows a null language.
        val app = App(
            name = requireNotNullNotBlank(appName) { "App name must be set" },
            versionName = requireNotNullNotBlank(versionName) { "Version name must be set" },
            versionCode = requireLargerThanZero(versionCode) { "Version code must be set" },
            language = requireNotNullNotBlank(language) { "Language must be set" },
            brand = appBrand ?: throw IllegalArgumentException("AppBrand must be set"),
            isDebug = isDebug,
            installationId = requireNotNullNotBlank(installationId) { "Installation id must be set" }
        )

        // Only null is rejected, so an empty or malformed time string passes.
        val event = Event(
            creationTime = creationTime ?: throw IllegalArgumentException("Creation time must be set")
        )

        // The payload check runs last, after all device, app and event checks succeed.
        val client = Client(
            device = device,
            app = app,
            event = event,
            payloadInfo = data ?: throw IllegalArgumentException("Data must be set")
        )

        return MonitoringContext(client)
    }
}
