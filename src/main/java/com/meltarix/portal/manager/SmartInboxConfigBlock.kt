/*
 * Copies the smart inbox section of a config document into shared preferences as fourteen boolean
 * flags and exposes one getter per flag. persistConfiguration writes all flags in one editor
 * batch, and each getter reads its own key with false as the default, so a flag reads false until
 * a document carrying it has been stored. The preferences come through dagger.Lazy, so the
 * instance is only obtained on the first get() and is then reused by both the writer and the
 * getters. The keys are file-private constants shared by the writer and the getters.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences

import androidx.core.content.edit

import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument

import dagger.Lazy
import dagger.Reusable

import timber.log.Timber
import javax.inject.Inject

/**
 * Coco configuration manager for smart inbox settings
 */
@Reusable
@SuppressLint("ApplySharedPref")
class SmartInboxConfigBlock @Inject constructor(
    val preferences: Lazy<SharedPreferences>
) : ConfigBlock<ConfigDocument> {

    /**
     * Writes nothing when the document's smartInbox is null, unlike RatingTypeConfigBlock, which
     * clears its key in that case; a document without the section therefore leaves the last stored
     * flags in force.
     */
    override fun persistConfiguration(configDocument: ConfigDocument) {

        val smartInboxSettings = configDocument.smartInbox
        if (smartInboxSettings != null) {
            Timber.d("Got track and trace configuration: %s", smartInboxSettings.toString())
            // edit without commit = true ends with apply, so the new values are in memory at once
            // and reach disk in the background; getters called right afterwards already see them.
            preferences.get().edit {
                putBoolean(SETTING_FEATURE_TNT_MY_ORDERS_ENABLED, smartInboxSettings.tntMyOrdersEnabled)
                putBoolean(SETTING_FEATURE_TNT_SMART_VIEW_ENABLED, smartInboxSettings.tntSmartViewEnabled)
                putBoolean(SETTING_FEATURE_ENERGY_SMART_VIEW_ENABLED, smartInboxSettings.energySmartViewEnabled)
                putBoolean(SETTING_FEATURE_ENERGY_SMART_VIEW_LINK_ENABLED, smartInboxSettings.energySmartViewLinkEnabled)
                putBoolean(SETTING_FEATURE_NEWSLETTER_SMART_VIEW_ENABLED, smartInboxSettings.newsletterSmartViewEnabled)
                putBoolean(
                    SETTING_FEATURE_NEWSLETTER_TEASER_SMART_VIEW_ENABLED,
                    smartInboxSettings.newsletterTeaserSmartViewEnabled
                )
                // The newsletter, general, conversations and social category flags are copied one
                // to one from the document.
                putBoolean(SETTING_FEATURE_NEWSLETTER_SMART_VIEW_CATEGORY_ENABLED, smartInboxSettings.newsletterCategoryEnabled)
                putBoolean(SETTING_FEATURE_GENERAL_SMART_VIEW_CATEGORY_ENABLED, smartInboxSettings.generalCategoryEnabled)
                putBoolean(SETTING_FEATURE_CONVERSATIONS_SMART_VIEW_CATEGORY_ENABLED, smartInboxSettings.conversationsCategoryEnabled)
                putBoolean(SETTING_FEATURE_SOCIAL_SMART_VIEW_CATEGORY_ENABLED, smartInboxSettings.socialCategoryEnabled)
                // This flag is stored and read independently of the others; turning it off does
                // not clear or override any other flag in this class.
                putBoolean(SETTING_FEATURE_SMART_INBOX_ENABLED, smartInboxSettings.smartInboxSettingsEnabled)
                putBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_ENABLED, smartInboxSettings.smartInboxWizardEnabled)
                putBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_DRAWER_ENTRY_ENABLED, smartInboxSettings.smartInboxWizardDrawerEntryEnabled)
                putBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_SHOW_ON_APPSTART_ENABLED, smartInboxSettings.smartInboxWizardShowOnAppStart)
            }
        }
    }

    /**
     * Each getter reads its key on every call rather than caching, so a newly persisted document
     * takes effect on the next call; the false default covers both a fresh install and a document
     * that never carried the section.
     */
    fun isSmartInboxSettingsEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_SMART_INBOX_ENABLED, false)
    }

    fun isTntMyOrdersViewEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_TNT_MY_ORDERS_ENABLED, false)
    }

    fun isTntSmartViewEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_TNT_SMART_VIEW_ENABLED, false)
    }

    fun isEnergySmartViewEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_ENERGY_SMART_VIEW_ENABLED, false)
    }

    fun isEnergySmartViewLinkEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_ENERGY_SMART_VIEW_LINK_ENABLED, false)
    }

    fun isNewsletterSmartViewEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_NEWSLETTER_SMART_VIEW_ENABLED, false)
    }

    fun isNewsletterTeaserSmartViewEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_NEWSLETTER_TEASER_SMART_VIEW_ENABLED, false)
    }

    fun isNewsletterCategoryEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_NEWSLETTER_SMART_VIEW_CATEGORY_ENABLED, false)
    }

    fun isGeneralCategoryEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_GENERAL_SMART_VIEW_CATEGORY_ENABLED, false)
    }

    fun isConversationsCategoryEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_CONVERSATIONS_SMART_VIEW_CATEGORY_ENABLED, false)
    }

    fun isSocialCategoryEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_SOCIAL_SMART_VIEW_CATEGORY_ENABLED, false)
    }

    fun isSmartInboxWizardEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_ENABLED, false)
    }

    fun isSmartInboxWizardDrawerEntryEnabled(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_DRAWER_ENTRY_ENABLED, false)
    }

    /**
     * Reads the flag written from smartInboxWizardShowOnAppStart; it is the only getter not
     * prefixed with is, though it works like the others.
     */
    fun showSmartInboxWizardOnAppStart(): Boolean {
        return preferences.get().getBoolean(SETTING_FEATURE_SMART_INBOX_WIZARD_SHOW_ON_APPSTART_ENABLED, false)
    }

    /**
     * Nothing runs after persisting, because the getters read every value from preferences on
     * demand.
     */
    override fun postConfigHook() {
        // Do nothing
    }
}

/**
 * Key names have to stay stable: renaming one makes its getter return false until the next
 * document is persisted.
 */
private const val SETTING_FEATURE_TNT_MY_ORDERS_ENABLED = "feature.smartinbox.tnt.my.orders.enabled"
private const val SETTING_FEATURE_TNT_SMART_VIEW_ENABLED = "feature.smartinbox.tnt.smartview.enabled"
private const val SETTING_FEATURE_ENERGY_SMART_VIEW_ENABLED = "feature.smartinbox.energy.smartview.enabled"
private const val SETTING_FEATURE_ENERGY_SMART_VIEW_LINK_ENABLED = "feature.smartinbox.energy.smartview.link.enabled"
private const val SETTING_FEATURE_NEWSLETTER_SMART_VIEW_ENABLED = "feature.smartinbox.newsletter.smartview.enabled"
private const val SETTING_FEATURE_NEWSLETTER_TEASER_SMART_VIEW_ENABLED = "feature.smartinbox.newsletter.teaser.smartview.enabled"
private const val SETTING_FEATURE_NEWSLETTER_SMART_VIEW_CATEGORY_ENABLED = "feature.smartinbox.newsletter.category.enabled"
private const val SETTING_FEATURE_GENERAL_SMART_VIEW_CATEGORY_ENABLED = "feature.smartinbox.general.category.enabled"
private const val SETTING_FEATURE_CONVERSATIONS_SMART_VIEW_CATEGORY_ENABLED = "feature.smartinbox.conversations.category.enabled"
private const val SETTING_FEATURE_SOCIAL_SMART_VIEW_CATEGORY_ENABLED = "feature.smartinbox.social.category.enabled"
private const val SETTING_FEATURE_SMART_INBOX_ENABLED = "feature.smartinbox.settings.enabled"
private const val SETTING_FEATURE_SMART_INBOX_WIZARD_ENABLED = "feature.smartinbox.wizard.enabled"
private const val SETTING_FEATURE_SMART_INBOX_WIZARD_DRAWER_ENTRY_ENABLED = "feature.smartinbox.wizard.drawer.entry.enabled"
private const val SETTING_FEATURE_SMART_INBOX_WIZARD_SHOW_ON_APPSTART_ENABLED =
    "feature.smartinbox.wizard.show.on.appstart.enabled"
