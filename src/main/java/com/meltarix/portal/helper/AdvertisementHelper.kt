/*
 * Resolves an account for ad requests and builds ad configuration and targeting data from it. The
 * constructor injects its dependencies first, then picks the account from the given id or falls
 * back to the default account, creating a MobsiManager only when an account is known.
 * createAdConfiguration asks the network factory for the placement's network, and getAdTargeting
 * gathers profile, consent and device values into an AdTargeting.
 */
package com.meltarix.portal.helper

import android.app.Activity
import android.text.TextUtils

import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.ads.AdConfiguration
import com.meltarix.portal.ads.AdController
import com.meltarix.portal.ads.AdNetworkFactory
import com.meltarix.portal.ads.AdPlacement
import com.meltarix.portal.ads.AdTargeting
import com.meltarix.portal.ads.ApplicationHelper
import com.meltarix.portal.consents.ConsentStatusProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.MobsiManager

import io.reactivex.Observable

import javax.inject.Inject

class AdvertisementHelper(accountUid: String?) {

    @Inject
    internal lateinit var mailApplication: MailApplication

    @Inject
    internal lateinit var applicationHelper: ApplicationHelper

    @Inject
    internal lateinit var adNetworkFactory: AdNetworkFactory

    @Inject
    internal lateinit var accountPreferences: Preferences

    @Inject
    internal lateinit var consentStatusProvider: ConsentStatusProvider


    /**
     * Stays null when no account could be resolved; every profile value in getAdTargeting then
     * comes out null.
     */
    private var mobsiManager: MobsiManager? = null
    private var account: Account? = null

    init {
        // Must run before the branches below, since the else branch reads the injected
        // accountPreferences.
        ComponentProvider.getApplicationComponent().inject(this)

        // without a concrete account (empty or unified) fall back to the default account
        if (TextUtils.isEmpty(accountUid) || accountUid == "com.meltarix.portal.ui.database.MailProvider.unified_account") {
            val applicationComponent = ComponentProvider.getApplicationComponent()
            val accountPreferences = applicationComponent.preferences
            // May be null when no default account exists, leaving both account and mobsiManager
            // unset.
            account = accountPreferences.defaultAccount
            if (account != null) {
                mobsiManager = MobsiManager(account!!.uuid)
            }
        } else {
            // The non-null assertion holds because TextUtils.isEmpty returns true for null, so a
            // null id takes the first branch.
            mobsiManager = MobsiManager(accountUid!!)
            account = accountPreferences.getAccount(accountUid)
        }
    }

    fun createAdConfigurationObservable(activity: Activity, adPlacement: AdPlacement): Observable<AdConfiguration> =
            Observable.fromCallable { createAdConfiguration(activity, adPlacement) }

    fun createAdConfiguration(activity: Activity, adPlacement: AdPlacement): AdConfiguration {
        val adConfiguration = AdConfiguration()
        adConfiguration.setNetwork(adNetworkFactory.getAdNetwork(activity, adPlacement))
        adConfiguration.probability = adPlacement.probability
        return adConfiguration
    }

    /**
     * JvmOverloads generates Java overloads taking zero to three of these arguments, the missing
     * ones passed as null.
     */
    @JvmOverloads
    fun getAdTargeting(section: String? = null, tagId: String? = null, categoryType: String? = null): AdTargeting {

        val advertisingId = mailApplication.advertisingId
        val birthdate = mobsiManager?.birthdate
        val isAdfree = AdController.isAdfree()
        val countryIso = mobsiManager?.addressCountryIso
        val zip = mobsiManager?.zipCode
        val gender = mobsiManager?.gender
        val accountHashUuid = mobsiManager?.hashedAccountId
        // Falls back to 1 when no MobsiManager exists or it returns null.
        val dpr = mobsiManager?.getTGPOptOut(1) ?: 1
        val brandName = BrandDetector.getAditionBrand(account, mobsiManager?.addressCountryIso)
        val accountId = getAccountId()
        val cnsentString = consentStatusProvider.getAcString(accountId)
        val coppaConsent = consentStatusProvider.getTcString(accountId)
        // Positional arguments: zip, country, gender and birthdate must keep AdTargeting's
        // parameter order.
        return AdTargeting(section,
                categoryType,
                isAdfree,
                accountHashUuid,
                advertisingId,
                tagId,
                dpr,
                brandName,
                cnsentString,
                coppaConsent,
                zip, countryIso, gender, birthdate)
    }

    private fun getAccountId(): Long {
        // Yields -1 when no account was resolved; this value is passed to both consent lookups.
        return account?.id ?: -1L
    }
}
