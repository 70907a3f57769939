/*
 * Stores the newsletter opt-in variant and trusted mail sender from a config document and reads
 * them back. The variant is saved through the enum's toString and parsed with valueOf. That round
 * trip only works while toString returns the constant name.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.cocosconfig.network.NewsletterOptInJson
import com.meltarix.portal.newsletteroptin.NewsletterOptInVariant
import dagger.Lazy
import dagger.Reusable
import timber.log.Timber
import javax.inject.Inject

@Reusable
@SuppressLint("ApplySharedPref")
class NewsletterOptInConfigBlock @Inject constructor(
    val preferences: Lazy<SharedPreferences>,
    private val accountPreferences: Lazy<Preferences>
) : ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {

        // Anything is written only when there is exactly one account. With zero or several
        // accounts the previous values remain.
        if (accountPreferences.get().accounts.size == 1) {

            configDocument.newsletterOptIn?.let {
                preferences.get().edit(commit = true) {
                    Timber.d("Got newsletter opt in settings configuration: %s", it.toString())
                    putString(FEATURE_NEWSLETTER_OPT_IN_VARIANT, it.mapToVariant().toString())
                    putString(FEATURE_NEWSLETTER_OPT_IN_TRUSTED_MAIL_SENDER, it.trustedMailSender)
                }
            }

        }

    }

    override fun postConfigHook() {}

    /**
     * variantA wins when both flags are set. If neither is set, the result is NONE.
     */
    private fun NewsletterOptInJson.mapToVariant(): NewsletterOptInVariant {
        return when {
            variantA -> NewsletterOptInVariant.VARIANT_A
            variantB -> NewsletterOptInVariant.VARIANT_B
            else -> NewsletterOptInVariant.NONE
        }
    }

    fun getActiveVariant(): NewsletterOptInVariant {
        // Falls back to NONE when nothing is stored.
        val savedVariantString =
            preferences.get().getString(
                FEATURE_NEWSLETTER_OPT_IN_VARIANT,
                NewsletterOptInVariant.NONE.toString()
            ) ?: NewsletterOptInVariant.NONE.toString()
        // valueOf throws IllegalArgumentException if the stored text is not a constant name.
        return NewsletterOptInVariant.valueOf(savedVariantString)
    }

    fun getTrustedMailSender(): String {
        // Returns an empty string when nothing has been stored.
        return preferences.get().getString(FEATURE_NEWSLETTER_OPT_IN_TRUSTED_MAIL_SENDER, "")!!
    }

}
