/*
 * Builds AboutPreferencesViewModel from the application's configured locale and the injected
 * Preferences, and rejects any other class.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.account.Preferences
import javax.inject.Inject

class AboutPreferencesViewModelFactory @Inject constructor(
    application: Application,
    private val preferences: Preferences
) : ViewModelProvider.Factory {
    /**
     * Read once when the factory is built, so each model it creates gets this same locale.
     */
    private val locale = application.resources.configuration.locale

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A supertype such as ViewModel itself also passes this check.
        val isAboutPreferencesViewModel = modelClass.isAssignableFrom(AboutPreferencesViewModel::class.java)
        return if (isAboutPreferencesViewModel) {
            AboutPreferencesViewModel(locale, preferences) as T
        } else {
            throw IllegalArgumentException("Only AboutPreferencesViewModel can be created by this factory")
        }
    }
}
