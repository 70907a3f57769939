/*
 * Creates a new AdvertisementHelper for the given account id on each call.
 */
package com.meltarix.portal.helper

import dagger.Reusable
import javax.inject.Inject

/**
 * Provider that serves [AdvertisementHelper] instances.
 */
@Reusable
class AdvertisementHelperProvider @Inject constructor() {
    fun provideAdvertisementHelper(accountUid: String?): AdvertisementHelper =
            AdvertisementHelper(accountUid)
}
