/*
 * Stores the AGOF survey flag from the config document in shared preferences and reads it back,
 * defaulting to false when it was never stored. A document without an agof section writes nothing,
 * so a previously stored flag stays in effect.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import dagger.Lazy
import dagger.Reusable

import timber.log.Timber
import javax.inject.Inject

@Reusable
@SuppressLint("ApplySharedPref")
class AgofConfigBlock @Inject constructor(val preferences: Lazy<SharedPreferences>):
        ConfigBlock<ConfigDocument> {
    override fun persistConfiguration(configDocument: ConfigDocument) {
        configDocument.agof?.let { agof ->
            Timber.d("Got AGOF configuration: %s", agof.toString())
            preferences.get().edit().run {
                putBoolean(AGOF_SURVEY_ENABLED, agof.surveyEnabled)
            }.commit()
        }

    }

    override fun postConfigHook() {
    }

    fun isSurveyEnabled(): Boolean {
        return preferences.get().getBoolean(AGOF_SURVEY_ENABLED, false)
    }

    private companion object {
        const val AGOF_SURVEY_ENABLED = "agof.survey.enabled"
    }
}
