/*
 * Builds the extras Bundle for ad requests, adding the npa flag only when no TCF consent string is
 * stored.
 */
package com.meltarix.portal.consents

import android.os.Bundle
import dagger.Reusable
import javax.inject.Inject

@Reusable
class GooglePersonalizedAdsStatusProvider @Inject constructor(
    private val consentStatusProvider: ConsentStatusProvider,
    private val googleConsentStorage: GoogleConsentStorage,
) {
    // 1 requests non-personalized ads, 0 personalized ones
    private val optOutStatus get() = run {
        when (consentStatusProvider.hasAnyUserTgpOptedOut()) {
            true -> 1
            else -> 0
        }
    }

    fun getPersonalizedAdsBundle() = Bundle().also {
        if (!googleConsentStorage.hasConsentString()) {
            // Without a stored TC or AC string, any opted-out account yields "1", otherwise "0".
            it.putString("npa", optOutStatus.toString())
        }
    }
}
