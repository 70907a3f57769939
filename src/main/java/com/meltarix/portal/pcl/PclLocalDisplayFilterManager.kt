/*
 * Keeps locally filtered PCL messages of three tags bound to an account that fits them. Each
 * update method loads one tag's messages from PCLProvider and parses their display-filter JSON
 * with the shared objectMapper. It then picks the first matching account from Preferences and
 * either saves the message with a rewritten filter carrying that account's uuid, or deletes it
 * when no account matches. The cleanup method removes upsell and TAN-reminder messages the user
 * already acted on once their referenced account no longer meets the condition. All persistent
 * state lives in PCLProvider and Preferences, and the class itself holds only the mapper.
 */
package com.meltarix.portal.pcl

import android.app.Application
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.KotlinModule
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.brand.Brand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.pcl.local.GenericDisplayFilterProvider
import com.meltarix.portal.ui.post.PostAviseUserState
import timber.log.Timber
import javax.inject.Inject

@Suppress("TooManyFunctions")
class PclLocalDisplayFilterManager @Inject constructor(
    private val pclProvider: PCLProvider,
    private val preferences: Preferences,
    private val application: Application
) {
    companion object {
        /**
         * Tags select message groups in PCLProvider, and each tag pairs with its own account rule
         * and update method below.
         */
        private const val UPSELLING_TAG = "mailUpsell"
        private const val POST_AVISE_TAN_REMINDER_TAG = "postAviseTanReminder"
        private const val POST_AVISE_SUNRISE_TAG = "postAviseSunrise"
    }

    /**
     * Ignoring unknown properties lets stored filter JSON with extra fields still parse into
     * PCLDisplayFilter, and KotlinModule lets Jackson build that Kotlin class through its
     * constructor.
     */
    private val objectMapper: ObjectMapper = ObjectMapper().apply {
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        registerModule(KotlinModule())
    }

    /**
     * Deletes locally filtered pcls the user already acted on
     * whose account no longer matches the pcl's condition
     */
    fun cleanUpLocallyFilteredMailPcls() {
        // An upsell message goes when it has a non-blank user action and its account quota is at
        // or below 0.9. For example, 0.85 is deleted and 0.95 is kept. A missing account counts as
        // 0.0, so it is deleted too.
        pclProvider.getMessagesByTag(UPSELLING_TAG)
            .filter { !it.userAction.isNullOrBlank() }
            .filter { 0.9 >= getAccountMailQuota(it) }
            .forEach { pcl ->
                pclProvider.deleteMessage(pcl.id)
                Timber.d("cleaned message ${pcl.id}")
            }
        // A TAN-reminder message goes when it has a user action and its account is no longer in
        // the reminder state. A missing account maps to UNKNOWN, so the message is deleted as
        // well.
        pclProvider.getMessagesByTag(POST_AVISE_TAN_REMINDER_TAG)
            .filter { !it.userAction.isNullOrBlank() }
            .filter { PostAviseUserState.TAN_REQUESTED_SHOW_REMINDER != getAccountPostAviseState(it) }
            .forEach { pcl ->
                pclProvider.deleteMessage(pcl.id)
                Timber.d("cleaned message ${pcl.id}")
            }
    }

    /**
     * Reads the account uuid from the message's filter JSON, where Jackson throws on malformed
     * JSON. It falls back to 0.0 when the account or its quota is absent, which the cleanup treats
     * as below the threshold.
     */
    private fun getAccountMailQuota(pcl: PCLMessage): Float {
        val pclFilter = objectMapper.readValue(pcl.displayFilter, PCLDisplayFilter::class.java)
        val account = preferences.getAccount(pclFilter.accountUuid)
        return account?.mailaccountQuota?.mailStorageFullPercentage ?: 0.0f
    }

    /**
     * Same lookup as the quota helper, but it returns UNKNOWN for a missing account so the cleanup
     * comparison still has a value.
     */
    private fun getAccountPostAviseState(pcl: PCLMessage): PostAviseUserState {
        val pclFilter = objectMapper.readValue(pcl.displayFilter, PCLDisplayFilter::class.java)
        val account = preferences.getAccount(pclFilter.accountUuid)
        return account?.postAviseUserState ?: PostAviseUserState.UNKNOWN
    }

    /*
     *   PCL PLACEMENT UPSELLING
     */

    /**
     * Updates the stored upsell locally filtered pcl
     * For this purpose this function finds the best fitting account
     * for the pcl. This is done by finding an account of the app's
     * brand and a mail storage quota that is at least 90%
     * full.
     */
    fun updateMailUpsellPclDisplayFilter() {
        // The account choice does not depend on the message, so every upsell message is bound to
        // the same account or every one is deleted.
        pclProvider.getMessagesByTag(UPSELLING_TAG).forEach { pcl ->
            val pclFilter = objectMapper.readValue(pcl.displayFilter, PCLDisplayFilter::class.java)
            val account: Account? = findBestFittingAccountForUpsellingPcl()
            if (account != null) {
                // Copies the parsed filter field by field and replaces only accountUuid with the
                // chosen account's uuid.
                val newFilter = PCLDisplayFilter(
                    maxDisplayCount = pclFilter.maxDisplayCount,
                    currentAccountSupportsCloud = pclFilter.currentAccountSupportsCloud,
                    isAutoUploadEnabled = pclFilter.isAutoUploadEnabled,
                    location = pclFilter.location,
                    configRef = pclFilter.configRef,
                    accountUuid = account.uuid
                )
                // The message must be updated before saveMessage, since saving persists the
                // rewritten filter JSON.
                pcl.displayFilter = GenericDisplayFilterProvider(newFilter).displayFilterJson
                Timber.d("Save Upsell PCL ($pcl) for account ${account.email}")
                pclProvider.saveMessage(pcl)
            } else {
                Timber.d("Delete Upsell PCL $pcl because no matching account was found")
                pclProvider.deleteMessage(pcl.id)
            }
        }
    }

    /**
     * Keeps accounts whose brand name equals the app's detected brand name, then takes the first
     * with quota of at least 0.9. For example, same-brand accounts at 0.5 and 0.93 yield the
     * second one. A null quota counts as 0 and is never chosen.
     */
    private fun findBestFittingAccountForUpsellingPcl(): Account? {
        val appBrandName = Brand.getAppBrandName(BrandHelper.detectBrand(application))
        return preferences.accounts.filter {
            Brand.getAppBrandName(it.brand) == appBrandName
        }.firstOrNull {
            (it.mailaccountQuota?.mailStorageFullPercentage ?: 0f) >= 0.9
        }
    }

    /**
     * Returns the first account in Preferences order whose state asks for a TAN reminder, or null
     * if none does.
     */
    private fun findBestFittingAccountForPostAviseTanReminderPcl(): Account? {
        return preferences.accounts.firstOrNull {
            it.postAviseUserState == PostAviseUserState.TAN_REQUESTED_SHOW_REMINDER
        }
    }

    /**
     * Matches accounts whose post-avise state is still UNKNOWN, returning the first in Preferences
     * order.
     */
    private fun findBestFittingAccountForPostAviseSunrisePcl(): Account? {
        return preferences.accounts.firstOrNull {
            it.postAviseUserState == PostAviseUserState.UNKNOWN
        }
    }

    /*
        PCL POST AVISE TAN REMINDER PLACEMENT
     */

    /**
     * Updates the stored post_avise locally filtered pcl
     * For this purpose this function finds the best fitting account
     * for the pcl. This is done by finding an not verified account
     */
    fun updatePostAviseTanReminderPclDisplayFilter() {
        // Follows the upsell pattern: all TAN-reminder messages go to one account, or all are
        // deleted when none is in the reminder state.
        pclProvider.getMessagesByTag(POST_AVISE_TAN_REMINDER_TAG).forEach { pcl ->
            val pclFilter = objectMapper.readValue(pcl.displayFilter, PCLDisplayFilter::class.java)
            val account: Account? = findBestFittingAccountForPostAviseTanReminderPcl()
            if (account != null) {
                val newFilter = PCLDisplayFilter(
                    maxDisplayCount = pclFilter.maxDisplayCount,
                    currentAccountSupportsCloud = pclFilter.currentAccountSupportsCloud,
                    isAutoUploadEnabled = pclFilter.isAutoUploadEnabled,
                    location = pclFilter.location,
                    configRef = pclFilter.configRef,
                    accountUuid = account.uuid
                )
                pcl.displayFilter = GenericDisplayFilterProvider(newFilter).displayFilterJson
                Timber.d("Save Post Avise PCL ($pcl) for account ${account.email}")
                pclProvider.saveMessage(pcl)
            } else {
                Timber.d("Deleted Post Avise PCL ($pcl) because no matching account was found")
                pclProvider.deleteMessage(pcl.id)
            }
        }
    }

    /*
       PCL POST AVISE SUNRISE PLACEMENT
    */
    fun updatePostAviseSunrisePclDisplayFilter() {
        // Sunrise messages are rebound or deleted only here, since the cleanup method does not
        // check this tag.
        pclProvider.getMessagesByTag(POST_AVISE_SUNRISE_TAG).forEach { pcl ->
            val pclFilter = objectMapper.readValue(pcl.displayFilter, PCLDisplayFilter::class.java)
            val account: Account? = findBestFittingAccountForPostAviseSunrisePcl()
            if (account != null) {
                val newFilter = PCLDisplayFilter(
                    maxDisplayCount = pclFilter.maxDisplayCount,
                    currentAccountSupportsCloud = pclFilter.currentAccountSupportsCloud,
                    isAutoUploadEnabled = pclFilter.isAutoUploadEnabled,
                    location = pclFilter.location,
                    configRef = pclFilter.configRef,
                    accountUuid = account.uuid
                )
                pcl.displayFilter = GenericDisplayFilterProvider(newFilter).displayFilterJson
                Timber.d("Save Post Avise PCL ($pcl) for account ${account.email}")
                pclProvider.saveMessage(pcl)
            } else {
                Timber.d("Deleted Post Avise PCL ($pcl) because no matching account was found")
                pclProvider.deleteMessage(pcl.id)
            }
        }
    }
}
