/*
 * Feature toggle that is enabled only when the crash tracking config names Sentry as its type. Any
 * other type turns it off, the override is always off, and every account qualifies.
 */
package com.meltarix.portal.featuretoggle.features

import com.meltarix.portal.account.Account
import com.meltarix.portal.featuretoggle.Feature
import com.meltarix.portal.trackingcrashes.CrashTrackingConfigBlock
import com.meltarix.portal.trackingcrashes.CrashTrackingType

/**
 * Crash reports go to Sentry when the config selects it as the crash tracking service.
 */
class SentryFeature(private val crashTrackingConfigBlock: CrashTrackingConfigBlock) : Feature {

    override fun isEnabledByConfig() = crashTrackingConfigBlock.crashTrackingType == CrashTrackingType.SENTRY

    override fun isAvailableForAccount(account: Account): Boolean = true

    override fun isEnabledByOverride(): Boolean = false
}
