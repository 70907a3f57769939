/*
 * Reads and writes the module's shared settings file, which the other config classes also open by
 * APPLICATION_PREFERENCES; writes use apply, so they show in memory at once and reach disk later.
 * The push registrations are kept as one JSON string of a map from account id value to details,
 * rebuilt with AccountId keys on each read.
 */
package com.meltarix.portal.android.onlinestorage.config

import android.content.Context
import android.content.SharedPreferences
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import io.reactivex.Flowable
import timber.log.Timber
import java.io.IOException
import javax.inject.Inject

/**
 * The cloud module's app-wide settings: the installation id, whether push is on, and when and with
 * which token each account was registered for push.
 */
class AppSettingsPreferences @Inject constructor(context: Context, private val preferencesToRxJavaConverter: PreferencesToRxJavaConverter) {

    private val preferences: SharedPreferences = context.getSharedPreferences(APPLICATION_PREFERENCES, Context.MODE_PRIVATE)
    private val objectMapper = ObjectMapper()

    var installationId: String?
        get() = preferences.getString(KEY_INSTALLATION_ID, null)
        set(value) = preferences.edit().putString(KEY_INSTALLATION_ID, value).apply()

    /**
     * Push counts as on until the user turns it off.
     */
    val pushEnabled: Boolean
        get() = preferences.getBoolean(KEY_PUSH_ENABLED, true)

    fun setPushEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_PUSH_ENABLED, enabled).apply()
    }

    /**
     * Emits through PreferencesToRxJavaConverter with the same default true as pushEnabled.
     */
    val pushEnabledObserver: Flowable<Boolean>
        get() = preferencesToRxJavaConverter.observeBoolean(preferences, KEY_PUSH_ENABLED, true)

    /**
     * A new map on each call: the stored registrations by account.
     */
    val pushRegistrationDetails: MutableMap<AccountId, PushRegistrationDetails>
        get() {
            val result = HashMap<AccountId, PushRegistrationDetails>()
            // No stored JSON gives an empty map.
            val json = preferences.getString(KEY_PUSH_REGISTRATIONS, null) ?: return result
            try {
                val stored: Map<String, PushRegistrationDetails> =
                    objectMapper.readValue(json, object : TypeReference<Map<String, PushRegistrationDetails>>() {})
                stored.forEach { (account, details) -> result[AccountId(account)] = details }
            } catch (e: IOException) {
                Timber.w(e, "Stored push registrations could not be read")
            }
            return result
        }

    fun setPushRegistrationDetails(details: Map<AccountId, PushRegistrationDetails>) {
        // Keys are flattened to their string value because JSON keys are strings; the whole stored
        // map is replaced, so callers pass every registration, not only the changed one.
        val byValue = details.entries.associate { it.key.value to it.value }
        preferences.edit().putString(KEY_PUSH_REGISTRATIONS, objectMapper.writeValueAsString(byValue)).apply()
    }

    /** The app version whose push announcement may show; null while none waits. */
    var pushAnnouncementVersion: String?
        get() = preferences.getString(KEY_PUSH_ANNOUNCEMENT_VERSION, null)
        set(value) = preferences.edit().putString(KEY_PUSH_ANNOUNCEMENT_VERSION, value).apply()

    /** The app version whose push announcement was shown last. */
    var pushAnnouncementShownVersion: String?
        get() = preferences.getString(KEY_PUSH_ANNOUNCEMENT_SHOWN_VERSION, null)
        set(value) = preferences.edit().putString(KEY_PUSH_ANNOUNCEMENT_SHOWN_VERSION, value).apply()

    companion object {
        const val APPLICATION_PREFERENCES = "cloud_application_preferences"
        private const val KEY_INSTALLATION_ID = "installation_id"
        private const val KEY_PUSH_ENABLED = "push_enabled"
        private const val KEY_PUSH_REGISTRATIONS = "push_registration_details"
        private const val KEY_PUSH_ANNOUNCEMENT_VERSION = "push_announcement_version"
        private const val KEY_PUSH_ANNOUNCEMENT_SHOWN_VERSION = "push_announcement_shown_version"
    }
}
