/*
 * Persists feature flags from the features section of a config document in shared preferences and
 * offers one getter per flag. persistConfiguration writes all flags in a single synchronous
 * commit. postConfigHook then reads the stored compose flag to switch the compose toggle and
 * schedules the news push subscription worker, so it must run after persisting to see the new
 * values. The keys are the top-level constants in FeaturesConfigBlockKt.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.jobs.JobScheduler
import com.meltarix.portal.util.ComposeToggle
import dagger.Lazy
import dagger.Reusable
import timber.log.Timber
import javax.inject.Inject

@Reusable
@SuppressLint("ApplySharedPref")
class FeaturesConfigBlock @Inject constructor(
    val preferences: Lazy<SharedPreferences>,
    private val composeToggle: ComposeToggle
) : ConfigBlock<ConfigDocument> {

    override fun persistConfiguration(configDocument: ConfigDocument) {
        // If the features section is missing nothing is written, and each getter keeps returning
        // the earlier stored value or its default.
        configDocument.features?.let {
            // commit = true writes synchronously, so postConfigHook, which reads these keys, sees
            // the new values.
            preferences.get().edit(commit = true) {
                Timber.d("Got features settings configuration: %s", it.toString())
                putBoolean(FEATURE_MAIL_COMPOSE_NEW, it.newComposeEnabled)
                putBoolean(FEATURE_ATTACHMENT_PREVIEW, it.attachmentPreview)
                putBoolean(FEATURE_POST_AVISE, it.postAviseEnabled)
                putBoolean(FEATURE_DRAFT_SYNC_NEW, it.newDraftSyncEnabled)
                putBoolean(FEATURE_HIGHLIGHT_MODULE, it.highlightModule)
                putBoolean(FEATURE_BREAKING_NEWS_ALWAYS_SUBSCRIBED, it.breakingNewsAlwaysSubscribed)
                putBoolean(FEATURE_PDF_PREVIEW, it.pdfAttachmentPreview)
            }
        }
    }

    override fun postConfigHook() {
        // Reads the flag back from preferences rather than the document, so it also works when no
        // features section arrived.
        composeToggle.toggleCompose(isNewComposeEnabled())
        // The news push subscription follows the freshly stored breaking news flag.
        JobScheduler.scheduleNewsPushSubscriptionWorker(ComponentProvider.getApplicationComponent().applicationContext)

    }

    fun isNewComposeEnabled(): Boolean {
        // This is the only flag that defaults to true. All other flags default to false until a
        // value is stored.
        return preferences.get().getBoolean(FEATURE_MAIL_COMPOSE_NEW, true)
    }

    fun isNewDraftSyncEnabled(): Boolean {
        return preferences.get().getBoolean(FEATURE_DRAFT_SYNC_NEW, false)
    }

    fun isAttachmentPreviewEnabled(): Boolean {
        return preferences.get().getBoolean(FEATURE_ATTACHMENT_PREVIEW, false)
    }

    fun isPdfAttachmentPreviewEnabled(): Boolean {
        return preferences.get().getBoolean(FEATURE_PDF_PREVIEW, false)
    }

    fun isPostAviseEnabled(): Boolean {
        return preferences.get().getBoolean(FEATURE_POST_AVISE, false)
    }

    fun isHighlightModuleEnabled(): Boolean {
        return preferences.get().getBoolean(FEATURE_HIGHLIGHT_MODULE, false)
    }

    fun isBreakingNewsAlwaysSubscribed(): Boolean {
        return preferences.get().getBoolean(FEATURE_BREAKING_NEWS_ALWAYS_SUBSCRIBED, false)
    }

}
