/*
 * Stores the wizard's config document as JSON in one preferences file, together with a counter of
 * how often the wizard was shown. Saving a document with a new reference name resets the counter.
 * Reads turn missing or unparsable JSON into an empty document, so callers always get a document
 * object.
 */
package com.meltarix.portal.manager

import android.content.Context
import android.content.SharedPreferences

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.meltarix.portal.cocosconfig.onboardingconfig.OnboardingWizardConfigDocument

import javax.inject.Inject

import timber.log.Timber

import java.io.IOException
import javax.inject.Named

/**
 * Keeps the onboarding wizard's config document (as JSON) and how often the wizard was shown, in
 * the wizard's own preferences file.
 */
class OnboardingWizardConfigSharedPrefWrapper @Inject constructor(
    @Named("onboarding_wizard_confighandler") private val preferences: SharedPreferences,
    @Suppress("unused") private val context: Context
) {

    private val objectMapper = ObjectMapper().registerKotlinModule()

    /**
     * Parses the stored JSON again on every read instead of caching it.
     */
    val configReferenceName: String?
        get() = getOnBoardingWizardConfigDocument().configReferenceName

    val shownCount: Int
        get() = preferences.getInt(KEY_SHOWN_COUNT, 0)

    fun resetShownCount() {
        preferences.edit().putInt(KEY_SHOWN_COUNT, 0).apply()
    }

    /**
     * A new configuration (another reference name) counts as not shown yet.
     */
    fun persistConfiguration(configDocument: OnboardingWizardConfigDocument) {
        val editor = preferences.edit()
        // The stored name is read before anything is written. With A stored and a count of 3, a
        // new document B resets the count to 0, while document A again keeps 3.
        if (configDocument.configReferenceName != configReferenceName) {
            editor.putInt(KEY_SHOWN_COUNT, 0)
        }
        // commit writes the counter reset and the document together in one synchronous step.
        editor.putString(KEY_DOCUMENT, objectMapper.writeValueAsString(configDocument)).commit()
    }

    /**
     * The stored document, or an empty one when none (or an unreadable one) is stored.
     */
    fun getOnBoardingWizardConfigDocument(): OnboardingWizardConfigDocument {
        val json = preferences.getString(KEY_DOCUMENT, null) ?: return OnboardingWizardConfigDocument()
        return try {
            // Jackson's parse errors are IOExceptions, so a malformed stored document is caught
            // below.
            objectMapper.readValue(json, OnboardingWizardConfigDocument::class.java)
        } catch (e: IOException) {
            Timber.e(e, "Stored onboarding wizard config unreadable")
            OnboardingWizardConfigDocument()
        }
    }

    companion object {
        private const val KEY_DOCUMENT = "onboarding_wizard_config_document"
        private const val KEY_SHOWN_COUNT = "onboarding_wizard_shown_count"
    }
}
