/*
 * Keeps the upselling URL delivered by remote configuration in the injected SharedPreferences and
 * serves it with a fallback. persistConfiguration stores a URL only when the document has an
 * upselling block with a non-empty url, so otherwise the previously stored URL stays. Both getters
 * return the stored URL, or the given default when none is stored. The Context overload takes its
 * default from a string resource.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import dagger.Lazy
import dagger.Reusable

import de.web.mobile.android.mail.R

import javax.inject.Inject

import timber.log.Timber

/**
 * Handles the upselling configuration.
 * The upselling url can be updated remotely using the cockpit.
 */
@Reusable
@SuppressLint("ApplySharedPref")
class UpsellingConfigBlock
@Inject
constructor(val preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val model = configDocument.upselling
        if (model != null) {
            Timber.d("Got upselling configuration: %s", model.toString())
            // An empty url is skipped, so it never overwrites a stored one.
            if (model.url.isNotEmpty()) {
                val editor = preferences.get().edit()
                editor.putString(SETTING_UPSELLING_URL, model.url)
                editor.commit()
            }
        }
    }

    fun getUpsellingUrl(context: Context): String? {
        val defaultUrl = context.getString(R.string.upselling_url)
        return getUpsellingUrl(defaultUrl)
    }

    // The default is returned only when the key is absent, so a stored URL always takes
    // precedence.
    fun getUpsellingUrl(defaultUrlString: String): String? =
        preferences.get().getString(SETTING_UPSELLING_URL, defaultUrlString)

    override fun postConfigHook() {
        // we don't need any post config hook
    }

    companion object {
        private const val SETTING_UPSELLING_URL = "upselling.url"
    }
}
